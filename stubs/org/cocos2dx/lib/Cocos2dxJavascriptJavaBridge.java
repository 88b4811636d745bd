// Stand-in for the Cocos2d-x engine's JS bridge, which is not rebuilt here: it runs no script and
// logs each one under the tag "evalString", so that a run and a test can read what JS was asked to do.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("evalString", value);
        // This gives a fixed 0 whatever the script; in Cocos2d-x this method is native.
        return 0;
    }
}
