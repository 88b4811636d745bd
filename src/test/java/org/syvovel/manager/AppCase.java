/*
 * Each test gets a freshly created AppActivity in activity, with its lifecycle controller in
 * controller. Results are read through the log helpers, which collect, in the order written, the
 * messages that the SDK and engine classes log under their tags.
 */
package org.syvovel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Robolectric hosts it. Statics outlive a test in Robolectric's sandbox, so
 * the bridge's are cleared first and each test starts the app afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void start() throws Exception {
        // Cleared before the activity is built, so onCreate's PluginManager.create and TencentIno
        // start without the previous test's values.
        clear(PluginManager.class.getDeclaredField("instance"), null);
        clear(TencentIno.class.getDeclaredField("m_bInitGsdk"), false);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void clear(Field field, Object value) throws Exception {
        // setAccessible lets reflection write fields that are not public; the null target means a
        // static field.
        field.setAccessible(true);
        field.set(null, value);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** The scripts that the engine was asked to evaluate. */
    static List<String> js() {
        // The list is complete when staticCallJs returns: runOnUiThread, called on Robolectric's
        // main thread, runs its action at once.
        return logs("evalString");
    }

    /** Presses a button of the open dialog; its click posts through the main looper. */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Without idling, the listener's JS and the dismissal would not yet have happened when the
        // test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
