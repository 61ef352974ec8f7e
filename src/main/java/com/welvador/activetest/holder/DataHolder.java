/*
 * Carries one measured interval: elapsed duration, bytes moved, and a rate that callers compute
 * elsewhere and store through setRate, since the two-argument constructor leaves the rate at 0.0.
 */
package com.welvador.activetest.holder;

public class DataHolder {

	private double duration;
	private double bytes;
	private double rate;

	public DataHolder(final double duration, final double bytes) {

		this.duration = duration;
		this.bytes = bytes;
	}

	public double getBytes() {

		return bytes;
	}

	public double getDuration() {

		return duration;
	}

	public double getRate() {

		return rate;
	}

	public void setBytes(final double bytes) {

		this.bytes = bytes;
	}

	public void setDuration(final double duration) {

		this.duration = duration;
	}

	public void setRate(final double rate) {

		this.rate = rate;
	}

	@Override
	public String toString() {

		// Only the rate is printed.
		return "FtpDataHolder [rate=" + rate + "]";
	}

	public DataHolder() {}

}
