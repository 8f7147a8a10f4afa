/* Part of the Tencent location stand-in (see TencentLocationManager): how often to report. */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private int requestLevel;
    private long interval = 5000;
    private boolean allowDirection;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
