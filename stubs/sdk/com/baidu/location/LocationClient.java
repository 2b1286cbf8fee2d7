// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: a device stand-in giving one network fix per start()/requestLocation(), its city from the system property app.location.city (default 深圳市), province from app.location.province (default 广东省).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverFix();
	}

	public void stop() {
		started = false;
	}

	/** @return 0 when a fix is on its way, 1 when the client is not started */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliverFix();
		return 0;
	}

	private void deliverFix() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				location.locType = BDLocation.TypeNetWorkLocation;
				// Every fix carries these same coordinates wherever the device is, unlike the
				// Baidu client, which reports the device's real position.
				location.latitude = 22.543099;
				location.longitude = 114.057868;
				if (option.wantsAddress()) {
					location.country = "中国";
					location.province = System.getProperty("app.location.province", "广东省");
					location.city = System.getProperty("app.location.city", "深圳市");
					location.addrStr = location.country + location.province + location.city;
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
