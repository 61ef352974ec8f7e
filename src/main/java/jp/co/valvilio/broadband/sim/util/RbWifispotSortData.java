/*
 * Holds one Wi-Fi spot row with its distance, for sorting or display; values are plain mutable
 * fields with no validation.
 */
package jp.co.valvilio.broadband.sim.util;

public class RbWifispotSortData {

	private String sortcarrier;
	private String sortspotname;
	private String sortaddress;
	/**
	 * Boxed numeric fields start null and stay null until set.
	 */
	private Double sortlatitude;
	private Double sortlongitude;
	private Float sortdistance;

	public String getCarrier() {
		return sortcarrier;
	}

	public void setCarrier(String sortcarrier) {
		this.sortcarrier = sortcarrier;
	}

	public String getSpotname() {
		return sortspotname;
	}

	public void setSpotname(String sortspotname) {
		this.sortspotname = sortspotname;
	}

	public String getAddress() {
		return sortaddress;
	}

	public void setAddress(String sortaddress) {
		this.sortaddress = sortaddress;
	}

	public Double getLatitude() {
		return sortlatitude;
	}

	public void setLatitude(Double sortlatitude) {
		this.sortlatitude = sortlatitude;
	}

	public Double getLongitude() {
		return sortlongitude;
	}

	public void setLongitude(Double sortlongitude) {
		this.sortlongitude = sortlongitude;
	}

	public Float getDistance() {
		return sortdistance;
	}

	public void setDistance(Float sortdistance) {
		this.sortdistance = sortdistance;
	}

	@Override
	public String toString() {
		// Joins the six fields with commas in carrier, name, address, latitude, longitude,
		// distance order; unset fields print as "null" and commas inside values are not escaped.
		return sortcarrier
				+ "," 		+ sortspotname
				+ "," 		+ sortaddress
				+ "," 		+ sortlatitude
				+ "," 		+ sortlongitude
				+ "," 		+ sortdistance;
	}
}
