/*
 * Tests PluginManager's statics on the activity that AppCase builds. Results are checked as return
 * values, as Android state read through Robolectric shadows (memory, network, dialogs, started
 * activities, clipboard, files), or as the scripts sent to the engine.
 */
package org.syvovel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PluginManagerTest extends AppCase {

    @Test
    public void startGivesTheAppVersion() {
        assertEquals("3.8.5", PluginManager.getAppVersion());
        assertEquals(89, PluginManager.getAppVersionCode());
    }

    @Test
    public void javaReachesJs() {
        // sendDataToJs pastes its argument text unchanged between parentheses and adds ";". A
        // string argument must therefore carry its own quotes, as 'hi' does.
        PluginManager.create(activity).sendDataToJs("cc.log", "'hi'");
        AppActivity.staticCallJs("cc.game.pause();");
        // Both scripts are there at once, in call order.
        assertEquals(Arrays.asList("cc.log('hi');", "cc.game.pause();"), js());
    }

    @Test
    public void memoryAndNetwork() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3221225472 bytes / 1048576 = 3072, so getMemory is expected to report available memory
        // in megabytes.
        info.availMem = 3221225472L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(3072, PluginManager.getMemory());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, PluginManager.getNetState());
        assertEquals(ConnectivityManager.TYPE_WIFI, PluginManager.getNetInfo().getType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the state is -1 and the info is null.
        assertEquals(-1, PluginManager.getNetState());
        assertNull(PluginManager.getNetInfo());
    }

    @Test
    public void nativeDialogReportsItsButton() {
        PluginManager.showNativeDialog(4, "", "Update now?", "OK", "Later");
        // An empty title argument gets this default title.
        assertEquals("系统提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        PluginManager.showNativeDialog(5, "Notice", "Done", "OK", "");
        // An empty cancel text hides the negative button.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(AlertDialog.BUTTON_POSITIVE);
        // The callback carries the dialog's id, then 0 for the positive button or 1 for the
        // negative one.
        assertEquals(Arrays.asList("UpdateScene.showNativeDialogCallBack(4,1);",
                "UpdateScene.showNativeDialogCallBack(5,0);"), js());
    }

    @Test
    public void updateFailEndsOrRestartsTheGame() {
        // Mode 2: OK only closes the dialog and sends no script.
        PluginManager.showUpdateFail("failed", 2);
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        PluginManager.showUpdateFail("failed", 1);
        click(AlertDialog.BUTTON_POSITIVE);
        PluginManager.showUpdateFail("failed", 0);
        click(AlertDialog.BUTTON_POSITIVE);
        // Mode 1 sent cc.game.restart(); and mode 0 sent cc.director.end();, after which the SDK's
        // init flag is expected to be cleared.
        assertFalse(PluginManager.hasInitSdk());
        assertEquals(Arrays.asList("cc.game.restart();", "cc.director.end();"), js());
    }

    @Test
    public void restartApplicationRelaunchesTheApp() {
        PluginManager.create(activity).restartApplication();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        // A mask test, since other flags may be set on the intent too.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void createTextMakesTheFileOnce() throws Exception {
        File dir = new File(activity.getFilesDir(), "a/b");
        // The missing a/b directories are created, and the file starts empty.
        PluginManager.createText(dir.getPath(), "log.txt");
        File file = new File(dir, "log.txt");
        assertEquals(0, file.length());
        Files.write(file.toPath(), "kept".getBytes());
        // A second call on an existing file leaves its content alone.
        PluginManager.createText(dir.getPath(), "log.txt");
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void copyToClipboard() {
        // 0 is the success result.
        assertEquals(0, PluginManager.copyToClipboard("code 42"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toUnicodeLogAndServerType() throws Exception {
        // 中 is code point 20013. An ASCII character stays as it is, and a comma comes before the
        // code point only when text precedes it.
        assertEquals("a,20013", PluginManager.toUnicode("a中"));
        assertEquals("20013a", PluginManager.toUnicode("中a"));
        PluginManager.log("hello");
        // log writes under the tag game.
        assertEquals(Arrays.asList("hello"), logs("game"));
        assertEquals("waifang", PluginManager.getServerType());
    }
}
