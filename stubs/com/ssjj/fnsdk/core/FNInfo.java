// Stand-in for the FN SDK's channel info (a sign-in and payment service that can't be had here):
// both pids come from the system property fnsdk.pid.
package com.ssjj.fnsdk.core;

public class FNInfo {

    public static String getRawFNPid() {
        return System.getProperty("fnsdk.pid", "");
    }

    public static String getFNPid() {
        return getRawFNPid();
    }
}
