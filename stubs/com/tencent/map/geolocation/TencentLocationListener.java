/* Part of the Tencent location stand-in (see TencentLocationManager). */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error is 0 with a fix, otherwise non-zero with location null. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
