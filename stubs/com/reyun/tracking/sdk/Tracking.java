/*
 * Stand-in for Reyun's tracking SDK (an analytics service, not served here): it only logs the activation.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("Tracking", "initWithKeyAndChannelId " + appKey + " " + channelId);
    }
}
