// Stand-in for the AMap map SDK (a renderer): a marker or location icon (not drawn).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
