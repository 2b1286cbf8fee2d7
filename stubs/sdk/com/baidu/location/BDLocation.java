// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	/**
	 * Filled only in-package; the SDK has public setters like setLatitude.
	 */
	int locType;
	double latitude;
	double longitude;
	String city;
	String province;
	String country;
	String addrStr;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
