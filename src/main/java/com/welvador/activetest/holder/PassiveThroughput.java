/*
 * Estimates device-wide throughput by differencing TrafficStats byte counters and wall-clock time
 * between calls on a lazily created singleton. Each rate getter subtracts a stored baseline from
 * the current readings and converts the difference with calculateRateInMbps. Most getters then
 * advance that baseline, so consecutive calls report back-to-back intervals. The plain, drive and
 * YouTube getters share one start time, while the RF getters keep separate DL and UL start times
 * and their own byte baselines. The RF baselines stay at 0 until initializeRFDLValues or
 * initializeRFULValues runs, so an earlier RF call measures against the raw counters.
 */
package com.welvador.activetest.holder;

import android.net.TrafficStats;

public class PassiveThroughput {

	private static PassiveThroughput passiveThroughput;
	private double mStartRX;
	private double mStartTX;
	private double mRFStartRX;
	private double mRFStartTX;
	private double startTime;
	private double startTimeDL;
	private double startTimeUL;
	/**
	 * Multiplying a byte count by 1/128 yields kilobits, because a byte is 8 bits and a kilobit is
	 * 1024 bits.
	 */
	private static final double BYTE_TO_KILOBIT = 1d / 128d;
	private static final double KILOBIT_TO_MEGABIT = 1d / 1024d;
	private static final String TAG = "PassiveThroughput";

	public static PassiveThroughput getInstance() {

		if (passiveThroughput == null) {
			passiveThroughput = new PassiveThroughput();
		}
		return passiveThroughput;
	}

	/**
	 * Baselining here means the first plain interval starts at construction.
	 */
	private PassiveThroughput() {

		initializeValues();
	}

	public DataHolder getDlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateRX = TrafficStats.getTotalRxBytes();
		double diffTime = stopTime - startTime;
		double diffRXBytes = intermediateRX - mStartRX;
		// Only startTime and the RX baseline advance, so a following UL getter spans the time
		// since this call but the bytes since the last TX baseline.
		startTime = stopTime;
		mStartRX = intermediateRX;
		double dlRate = calculateRateInMbps(diffTime, diffRXBytes);
		dataHolder.setRate(dlRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffRXBytes);
		return dataHolder;
	}

	/**
	 * Reads without moving any baseline, so repeated calls give the average rate since the last
	 * baseline, not since the previous call.
	 */
	public double getDlRateHolderForYoutube() {

		double stopTime = System.currentTimeMillis();
		double intermediateRX = TrafficStats.getTotalRxBytes();
		double diffTime = stopTime - startTime;
		double diffRXBytes = intermediateRX - mStartRX;
		return calculateRateInMbps(diffTime, diffRXBytes);
	}

	public DataHolder getDriveDlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateRX = TrafficStats.getTotalRxBytes();
		double diffTime = stopTime - startTime;
		double diffRXBytes = intermediateRX - mStartRX;
		startTime = stopTime;
		mStartRX = intermediateRX;
		double dlRate = calculateRateInMbps(diffTime, diffRXBytes);
		dataHolder.setRate(dlRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffRXBytes);
		return dataHolder;
	}

	public DataHolder getDriveUlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateTX = TrafficStats.getTotalTxBytes();
		double diffTime = stopTime - startTime;
		double diffTXBytes = intermediateTX - mStartTX;
		startTime = stopTime;
		mStartTX = intermediateTX;
		double ulRate = calculateRateInMbps(diffTime, diffTXBytes);
		dataHolder.setRate(ulRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffTXBytes);
		return dataHolder;
	}

	public DataHolder getRFDlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateRX = TrafficStats.getTotalRxBytes();
		double diffTime = stopTime - startTimeDL;
		double diffRXBytes = intermediateRX - mRFStartRX;
		startTimeDL = stopTime;
		mRFStartRX = intermediateRX;
		double dlRate = calculateRateInMbps(diffTime, diffRXBytes);
		dataHolder.setRate(dlRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffRXBytes);
		return dataHolder;
	}

	public DataHolder getRFUlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateTX = TrafficStats.getTotalTxBytes();
		double diffTime = stopTime - startTimeUL;
		double diffTXBytes = intermediateTX - mRFStartTX;
		startTimeUL = stopTime;
		mRFStartTX = intermediateTX;
		double ulRate = calculateRateInMbps(diffTime, diffTXBytes);
		dataHolder.setRate(ulRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffTXBytes);
		return dataHolder;
	}

	public DataHolder getUlRateHolder() {

		DataHolder dataHolder = new DataHolder();
		double stopTime = System.currentTimeMillis();
		double intermediateTX = TrafficStats.getTotalTxBytes();
		double diffTime = stopTime - startTime;
		double diffTXBytes = intermediateTX - mStartTX;
		startTime = stopTime;
		mStartTX = intermediateTX;
		double ulRate = calculateRateInMbps(diffTime, diffTXBytes);
		dataHolder.setRate(ulRate);
		dataHolder.setDuration(diffTime);
		dataHolder.setBytes(diffTXBytes);
		return dataHolder;
	}

	/**
	 * Re-baselines both RF byte counters but only the DL clock, so it also shifts the starting
	 * point of the next getRFUlRateHolder.
	 */
	public void initializeRFDLValues() {

		mRFStartTX = TrafficStats.getTotalTxBytes();
		mRFStartRX = TrafficStats.getTotalRxBytes();
		startTimeDL = System.currentTimeMillis();
	}

	public void initializeRFULValues() {

		mRFStartTX = TrafficStats.getTotalTxBytes();
		mRFStartRX = TrafficStats.getTotalRxBytes();
		startTimeUL = System.currentTimeMillis();
	}

	public void initializeValues() {

		mStartTX = TrafficStats.getTotalTxBytes();
		mStartRX = TrafficStats.getTotalRxBytes();
		startTime = System.currentTimeMillis();
	}

	/**
	 * Drops the singleton so the next getInstance builds a fresh, re-baselined instance; a caller
	 * still holding this one measures against zeroed baselines.
	 */
	public void reset() {

		mStartTX = 0;
		mStartRX = 0;
		startTime = 0;
		passiveThroughput = null;
	}

	public double calculateRateInMbps(final double time, final double bytes) {

		// Stays 0 when time is zero or negative, so the method returns 0 rather than dividing by
		// zero.
		double bitsPerMillis = 0;

		if (time > 0) {
			// Bytes per millisecond times 1000 gives bytes per second; for example, 1,310,720
			// bytes over 1000 ms is 1,310,720 B/s, which becomes 10240 kbit/s and then 10 Mbit/s.
			bitsPerMillis = (bytes / time) * 1000;
		}
		double kilobits = bitsPerMillis * BYTE_TO_KILOBIT;
		return kilobits * KILOBIT_TO_MEGABIT;
	}
}
