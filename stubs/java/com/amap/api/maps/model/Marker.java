// Stand-in for the AMap map SDK (a renderer): a marker kept in memory with its position and object.
package com.amap.api.maps.model;

public class Marker {
	private final LatLng position;
	private Object object;

	public Marker(MarkerOptions options) {
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
