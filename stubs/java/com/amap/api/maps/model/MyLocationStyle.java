// Stand-in for the AMap map SDK (a renderer): the look of the my-location dot (not drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}
}
