// Stand-in for the AMap location SDK (a device): the listener a fix is delivered to.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
