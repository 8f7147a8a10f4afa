/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves.
 * The location service is a device, so it answers from Android's LocationManager: every interval
 * while a listener is registered, the newest last-known fix of any provider, or a non-zero error
 * when there is none.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    /** Error code passed when no provider has a fix or location access is refused. */
    public static final int ERROR_NO_FIX = 1;

    private static TencentLocationManager sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> mUpdates = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mUpdates.get(listener) != this) {
                    return;
                }
                mHandler.postDelayed(this, request.getInterval());
                final Location fix = lastKnownFix();
                if (fix == null) {
                    listener.onLocationChanged(null, ERROR_NO_FIX, "no location fix");
                } else {
                    listener.onLocationChanged(new TencentLocation() {
                        @Override
                        public double getLatitude() {
                            return fix.getLatitude();
                        }

                        @Override
                        public double getLongitude() {
                            return fix.getLongitude();
                        }
                    }, 0, "OK");
                }
            }
        };
        mUpdates.put(listener, report);
        mHandler.post(report);
        // The result is always 0 (registered) here, while the Tencent SDK returns a non-zero code
        // when registration fails, for example on a bad key.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = mUpdates.remove(listener);
        if (report != null) {
            mHandler.removeCallbacks(report);
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
