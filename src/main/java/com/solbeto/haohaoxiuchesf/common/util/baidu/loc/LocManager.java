/*
 * Wraps the Baidu location client to report periodic position fixes as AddressBean objects through
 * a LocCallback. locStart builds a new client and registers a listener that turns each fix into an
 * AddressBean. It then sets GPS-enabled high-accuracy mode with a 30-second request interval and
 * starts the client. locStop stops the most recently created client.
 */
package com.solbeto.haohaoxiuchesf.common.util.baidu.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 封装百度定位功能
 */
public class LocManager {
	private static LocManager instance;
	private LocationClient mLocClient;
	
	private LocationClientOption.LocationMode mCurrentMode;
	
	public static LocManager getInstance(){
		if(instance==null){
			instance = new LocManager();
		}
		return instance;
	}
	
	public void locStart(final Context appCtx, 
			final LocCallback callback){
		// Each call makes a new client and overwrites mLocClient, so locStop reaches only the
		// latest one.
		mLocClient = new LocationClient(appCtx);
		mLocClient.registerLocationListener(new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation loc) {
				if(loc!=null){
					if(callback!=null){
						// Only GPS and network fixes count as success, and any other location type
						// is reported as null; a null location or null callback is ignored.
						int resultCode = loc.getLocType();
						
						// GPS定位成功 或 网络定位成功
						if(resultCode==BDLocation.TypeGpsLocation
								|| resultCode==BDLocation.TypeNetWorkLocation){
							AddressBean add = new AddressBean();
							add.setLng(loc.getLongitude());// 经度
							add.setLat(loc.getLatitude());// 纬度
							add.setCity(loc.getCity());// 城市
							add.setProvince(loc.getProvince());// 省份
							add.setCountry(loc.getCountry());// 国家
							add.setAddr(loc.getAddrStr());// 详细地址
							
							callback.locResult(add);
						}else{// 定位失败
							callback.locResult(null);
						}
					}
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述信息
		option.setAddrType("all");// 返回的定位结果包含地址信息
		// 30 * 1000 ms = 30,000 ms, so results keep arriving about every 30 seconds while the
		// client runs.
		option.setScanSpan(30*1000);//设置发起定位请求的间隔时间为30s
		LocationClientOption.LocationMode mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;//高精度定位模式
		option.setLocationMode(mLocationMode);//设置定位模式
		option.disableCache(true);//禁止启用缓存定位
		
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 停止定位
	 */
	public void locStop(){
		if(mLocClient!=null){
			mLocClient.stop();
		}
	}
}
