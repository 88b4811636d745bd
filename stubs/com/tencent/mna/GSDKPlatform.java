// Stand-in for the GSDK (a network acceleration service that can't be had here): it keeps the
// observer, reports the start of acceleration to it at init, and logs under the tag "GSDK" when the
// game goes to the front or the back.
package com.tencent.mna;

import android.content.Context;
import android.util.Log;

public class GSDKPlatform {
    private static GSDKObserver observer;

    public static void GSDKSetObserver(GSDKObserver gsdkObserver) {
        observer = gsdkObserver;
    }

    /**
     * Acceleration starts (ret 0) when an app id is given, and fails with ret 1 without one.
     */
    public static void GSDKInit(Context context, String appId, boolean debug, int zoneId,
                                boolean testEnv, boolean report, String openId) {
        Log.i("GSDK", "init " + appId + " " + openId);
        if (appId.isEmpty()) {
            observer.OnStartSpeedNotify(0, 1, "no app id");
        } else {
            observer.OnStartSpeedNotify(0, 0, "ok");
        }
    }

    public static void GSDKGoFront() {
        Log.i("GSDK", "front");
    }

    public static void GSDKGoBack() {
        Log.i("GSDK", "back");
    }
}
