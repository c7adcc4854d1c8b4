/*
 * Requests network-provider location updates, reverse-geocodes each fix to a locality, caches it
 * in cityName and passes it to the listener. startLocation registers this object and returns
 * whatever city an earlier fix produced. With once set, the first successful lookup unregisters
 * it; otherwise stopLocation ends updates.
 */
package com.elteren.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 定位：用系统的网络定位取得位置，再反查出所在城市（如"北京市"）回调给调用者
 */
public class LocationTools implements LocationListener {

	public interface OnLocationChageListener {
		void OnLocationChageListener(String cityName);
	}

	private final Context context;
	private final LocationManager manager;
	private OnLocationChageListener listener;
	private boolean once;
	private String cityName;

	public LocationTools(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setOnLocationChageListener(OnLocationChageListener listener) {
		this.listener = listener;
	}

	/** 开始定位，once为true时定到一次就停止；返回已知的城市名，还没有时为null */
	public String startLocation(boolean once) {
		this.once = once;
		try {
			// Updates at most every 60 s and only after 1000 m of movement. A failure such as a
			// missing permission is swallowed, so the caller only sees the return value.
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 1000, this);
		} catch (Exception e) {
			// 没有定位权限或定位服务
		}
		// Geocoding happens later in onLocationChanged, so the first call returns null unless a
		// city was already found.
		return cityName;
	}

	public void stopLocation() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			// Asks for a single result, with names in the Chinese locale.
			List<Address> list = new Geocoder(context, Locale.CHINA)
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
				cityName = list.get(0).getLocality();
				// Stops only after a usable city is found, so a failed lookup keeps updates
				// coming.
				if (once) {
					stopLocation();
				}
				if (listener != null) {
					listener.OnLocationChageListener(cityName);
				}
			}
		} catch (Exception e) {
			// 反查城市失败，等下一次定位
		}
	}

	/**
	 * These callbacks are required by LocationListener and do nothing.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
