/*
 * Part of the Tencent location stand-in (see TencentLocationManager): how often to report. The
 * stand-in answers from the last known fix, so the request level and direction change nothing.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
