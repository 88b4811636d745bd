/*
 * Starts the Java side of the game and gives the rest of it a way back into JS. onCreate keeps the
 * running activity in a static before PluginManager.create and TencentIno are built. staticCallJs
 * later uses that static to hand scripts to the engine's thread.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.syvovel.manager.PluginManager;
import org.syvovel.manager.TencentIno;

/**
 * The game's activity. It sets up the native bridge and the GSDK observer, and tells the GSDK when
 * the game goes to the front or the back.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // staticCallJs reads this field, so it can only be called after onCreate has run.
        app = this;
        PluginManager.create(this);
        new TencentIno(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TencentIno.GoFront();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TencentIno.GoBack();
    }

    /**
     * Runs the script on the engine's GL thread.
     */
    public static void staticCallJs(final String js) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
