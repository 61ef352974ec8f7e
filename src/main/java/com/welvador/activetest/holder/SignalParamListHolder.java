/*
 * Accumulates cellular and Wi-Fi signal readings as one growable list per parameter. The add
 * methods fill the lists one sample at a time, and the getters read them back. Getters return the
 * live lists rather than copies, so a caller that clears or edits one changes what this holder
 * keeps. The cellular and Wi-Fi groups are emptied separately by clearAllSignalParams and
 * clearAllWifiSignalParams. Setters swap in a caller's list, after which adds go into that list.
 */
package com.welvador.activetest.holder;

import java.util.ArrayList;
import java.util.List;

public class SignalParamListHolder {

	/**
	 * Initialized to null here but replaced in the constructor, so every list is non-null unless a
	 * setter passes null, after which the matching add throws NullPointerException.
	 */
	private List<Double> sinrList = null;
	private List<Integer> rsrpList = null;
	private List<Integer> rsrqList = null;
	private List<Integer> rssiList = null;
	private List<Integer> rxList = null;
	private List<Integer> rxQlList = null;

	private List<Integer> rssiWifiList = null;
	private List<Integer> snrList = null;

	private List<Double> noiseList = null;
	private List<Double> signalList = null;
	private List<Double> linkspeedList = null;

	private List<Integer> ecnoList = null;
	private List<Integer> ecioList = null;
	private List<Integer> cqiList = null;
	private List<Integer> rscpList = null;
	private List<Integer> ssRsrpList = null;
	private List<Integer> ssRsrqList = null;
	private List<Double> ssSinrList = null;

	/**
	 * Creates all eighteen lists empty; nothing is preallocated, so an unused parameter costs only
	 * an empty ArrayList.
	 */
	public SignalParamListHolder() {

		sinrList = new ArrayList<>();
		rsrpList = new ArrayList<>();
		rsrqList = new ArrayList<>();
		rssiList = new ArrayList<>();
		rxList = new ArrayList<>();
		rxQlList = new ArrayList<>();
		ecnoList = new ArrayList<>();
		ecioList = new ArrayList<>();
		cqiList = new ArrayList<>();
		rscpList = new ArrayList<>();
		rssiWifiList = new ArrayList<>();
		snrList = new ArrayList<>();
		noiseList = new ArrayList<>();
		signalList = new ArrayList<>();
		linkspeedList = new ArrayList<>();
		ssRsrpList = new ArrayList<>();
		ssRsrqList = new ArrayList<>();
		ssSinrList = new ArrayList<>();
	}

	/**
	 * Appends in call order with no range check or deduplication; ArrayList also accepts a null
	 * sample, which then sits in the list like any other value.
	 */
	public void addCQIValue(final Integer cqi) {

		cqiList.add(cqi);
	}

	public void addECIOValue(final Integer ecio) {

		ecioList.add(ecio);
	}

	public void addECNOValue(final Integer ecno) {

		ecnoList.add(ecno);
	}

	public void addLinkSpeedValue(final Double linkSpeed) {

		linkspeedList.add(linkSpeed);
	}

	public void addNoiseValue(final Double noise) {

		noiseList.add(noise);
	}

	public void addRSCPValue(final Integer rscp) {

		rscpList.add(rscp);
	}

	public void addRSRPValue(final Integer rsrp) {

		rsrpList.add(rsrp);
	}

	public void addRSRQValue(final Integer rsrq) {

		rsrqList.add(rsrq);
	}

	public void addRSSIValue(final Integer rssi) {

		rssiList.add(rssi);
	}

	public void addRxQlValue(final Integer rxql) {

		rxQlList.add(rxql);
	}

	public void addRxValue(final Integer rx) {

		rxList.add(rx);
	}

	/**
	 * SINR, noise, signal, link speed and ssSinr samples are stored as Double; the other
	 * parameters are Integer.
	 */
	public void addSINRValue(final Double sinr) {

		sinrList.add(sinr);
	}

	public void addSignalValue(final Double signal) {

		signalList.add(signal);
	}

	public void addSnrValue(final Integer snr) {

		snrList.add(snr);
	}

	public void addWifiRssiValue(final Integer rssi) {

		rssiWifiList.add(rssi);
	}

	public void addssRSRPValue(final Integer ssRsrp) {

		ssRsrpList.add(ssRsrp);
	}

	public void addssRSRQValue(final Integer ssRsrq) {

		ssRsrqList.add(ssRsrq);
	}

	public void addssSINRValue(final Double ssSinr) {

		ssSinrList.add(ssSinr);
	}

	/**
	 * Empties only the thirteen cellular lists; the five Wi-Fi lists handled by
	 * clearAllWifiSignalParams keep their samples.
	 */
	public void clearAllSignalParams() {

		sinrList.clear();
		rsrpList.clear();
		rsrqList.clear();
		rssiList.clear();
		rxList.clear();
		rxQlList.clear();

		ecnoList.clear();
		ecioList.clear();
		cqiList.clear();
		rscpList.clear();

		ssRsrpList.clear();
		ssRsrqList.clear();
		ssSinrList.clear();
	}

	/**
	 * Clears the Wi-Fi group in place, so lists earlier handed out by getters are emptied as well.
	 */
	public void clearAllWifiSignalParams() {

		rssiWifiList.clear();
		snrList.clear();
		noiseList.clear();
		signalList.clear();
		linkspeedList.clear();
	}

	// Getters & Setters
	public List<Integer> getCqiList() {

		// Returns the same list object the holder appends to, so later addCQIValue calls appear in
		// a list the caller already holds.
		return cqiList;
	}

	public List<Integer> getEcioList() {

		return ecioList;
	}

	public List<Integer> getEcnoList() {

		return ecnoList;
	}

	public List<Double> getLinkspeedList() {

		return linkspeedList;
	}

	public List<Double> getNoiseList() {

		return noiseList;
	}

	public List<Integer> getRscpList() {

		return rscpList;
	}

	public List<Integer> getRsrpList() {

		return rsrpList;
	}

	public List<Integer> getRsrqList() {

		return rsrqList;
	}

	public List<Integer> getRssiList() {

		return rssiList;
	}

	public List<Integer> getRssiWifiList() {

		return rssiWifiList;
	}

	public List<Integer> getRxList() {

		return rxList;
	}

	public List<Integer> getRxQlList() {

		return rxQlList;
	}

	public List<Double> getSignalList() {

		return signalList;
	}

	public List<Double> getSinrList() {

		return sinrList;
	}

	public List<Integer> getSnrList() {

		return snrList;
	}

	/**
	 * The three ss lists have getters but no setters, so they always remain the lists created in
	 * the constructor.
	 */
	public List<Integer> getSsRsrpList() {

		return ssRsrpList;
	}

	public List<Integer> getSsRsrqList() {

		return ssRsrqList;
	}

	public List<Double> getSsSinrList() {

		return ssSinrList;
	}

	/**
	 * Replaces the reference rather than copying, so the holder and the caller then share one list
	 * and clearAllSignalParams empties the caller's list too.
	 */
	public void setCqiList(final List<Integer> cqiList) {

		this.cqiList = cqiList;
	}

	public void setEcioList(final List<Integer> ecioList) {

		this.ecioList = ecioList;
	}

	public void setEcnoList(final List<Integer> ecnoList) {

		this.ecnoList = ecnoList;
	}

	public void setLinkspeedList(final List<Double> linkspeedList) {

		this.linkspeedList = linkspeedList;
	}

	public void setNoiseList(final List<Double> noiseList) {

		this.noiseList = noiseList;
	}

	public void setRscpList(final List<Integer> rscpList) {

		this.rscpList = rscpList;
	}

	public void setRsrpList(final List<Integer> rsrpList) {

		this.rsrpList = rsrpList;
	}

	public void setRsrqList(final List<Integer> rsrqList) {

		this.rsrqList = rsrqList;
	}

	public void setRssiList(final List<Integer> rssiList) {

		this.rssiList = rssiList;
	}

	/**
	 * A replaced Wi-Fi list is the one clearAllWifiSignalParams later clears.
	 */
	public void setRssiWifiList(final List<Integer> rssiWifiList) {

		this.rssiWifiList = rssiWifiList;
	}

	public void setRxList(final List<Integer> rxList) {

		this.rxList = rxList;
	}

	public void setRxQlList(final List<Integer> rxQlList) {

		this.rxQlList = rxQlList;
	}

	public void setSignalList(final List<Double> signalList) {

		this.signalList = signalList;
	}

	public void setSinrList(final List<Double> sinrList) {

		this.sinrList = sinrList;
	}

	public void setSnrList(final List<Integer> snrList) {

		this.snrList = snrList;
	}

}
