// Stand-in for the AMap location SDK (a device): one fix built from the amap.* system properties.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	private final AMapLocException exception = new AMapLocException();
	private final String province = System.getProperty("amap.province", "北京市"), city = System.getProperty("amap.city", "北京市"),
			district = System.getProperty("amap.district", "东城区");

	AMapLocation() {
		super(LocationProviderProxy.AMapNetwork);
		setLatitude(Double.parseDouble(System.getProperty("amap.lat", "39.9087")));
		setLongitude(Double.parseDouble(System.getProperty("amap.lng", "116.3975")));
		Bundle b = new Bundle();
		b.putString("desc", province + " " + city + " " + district);
		setExtras(b);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return "";
	}

	public static class AMapLocException extends Exception {
		/**
		 * Always 0 here, so every fix reads as a success, while the real AMap SDK reports failures
		 * with nonzero codes.
		 */
		public int getErrorCode() {
			return 0;
		}
	}
}
