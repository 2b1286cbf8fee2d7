// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the settings of a LocationClient; the stand-in has no GPS, cache or scan timer, so only whether a fix carries its address counts.
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	public enum LocationMode {
		Hight_Accuracy
	}

	String addrType;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	/** The address (country, province, city, street) comes with a fix only when asked for. */
	boolean wantsAddress() {
		return needAddress || "all".equals(addrType);
	}
}
