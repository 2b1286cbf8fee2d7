/*
 * Holds one location result: longitude and latitude plus the city, province, country and address
 * text. Its fields are written only through setters, and the class has no logic of its own.
 */
package com.solbeto.haohaoxiuchesf.common.util.baidu.loc;

/**
 * A location fix: coordinates and the address parts LocManager copies from the SDK result.
 */
public class AddressBean {

	private double lng;
	private double lat;
	private String city;
	private String province;
	private String country;
	private String addr;

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
