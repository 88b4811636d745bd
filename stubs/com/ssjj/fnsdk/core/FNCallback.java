// Stand-in for the FN SDK (a sign-in and payment service that can't be had here): the answer to a request.
package com.ssjj.fnsdk.core;

import android.os.Bundle;

public interface FNCallback {

    void onResult(int code, String msg, Bundle data);
}
