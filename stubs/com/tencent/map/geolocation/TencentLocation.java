/* Part of the Tencent location stand-in (see TencentLocationManager): one position fix. */
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();
}
