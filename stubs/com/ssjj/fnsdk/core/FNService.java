// Stand-in for the FN SDK (a sign-in and payment service that can't be had here). It answers at
// once: login as the account that the system property fnsdk.user names (failing when it is unset),
// payment always unpaid, no update, exit confirmed. Requests are logged under the tag "FNSDK".
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class FNService {
    public static final int OK = 0;
    public static final int FAIL = 1;

    public static void init(Activity activity, FNCallback callback) {
        Log.i("FNSDK", "init");
        callback.onResult(OK, "init", null);
    }

    public static void release() {
        Log.i("FNSDK", "release");
    }

    /**
     * Answers with uid, name, nick and token; the uid comes from the account name, the token is new.
     */
    public static void login(FNCallback callback) {
        String user = System.getProperty("fnsdk.user", "");
        Log.i("FNSDK", "login " + user);
        if (user.isEmpty()) {
            callback.onResult(FAIL, "no account", null);
            return;
        }
        Bundle data = new Bundle();
        data.putString("uid", String.valueOf(user.hashCode() & 0x7fffffff));
        data.putString("name", user);
        data.putString("nick", user);
        data.putString("token", UUID.randomUUID().toString());
        callback.onResult(OK, "login", data);
    }

    public static void logout(FNCallback callback) {
        Log.i("FNSDK", "logout");
        callback.onResult(OK, "logout", null);
    }

    public static void pay(Bundle order, FNCallback callback) {
        Log.i("FNSDK", "pay " + order);
        callback.onResult(FAIL, "unpaid", null);
    }

    public static void report(String event, Bundle values) {
        Log.i("FNSDK", event + " " + values);
    }

    public static void checkUpdate(FNCallback callback) {
        Log.i("FNSDK", "checkUpdate");
        callback.onResult(OK, "no update", null);
    }

    public static void exit(FNCallback callback) {
        Log.i("FNSDK", "exit");
        callback.onResult(OK, "exit", null);
    }

    public static boolean canSwitchUser() {
        return true;
    }
}
