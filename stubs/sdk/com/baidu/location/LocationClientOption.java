// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;
	boolean cacheDisabled;
	int priority;
	boolean needAddress;
	boolean needLocationDescribe;
	LocationMode locationMode;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
		this.needLocationDescribe = needLocationDescribe;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/** The address (country, province, city, street) comes with a fix only when asked for. */
	boolean wantsAddress() {
		return needAddress || "all".equals(addrType);
	}
}
