/*
 * Bridges the Cocos2d-x JavaScript side of the game to Android and to an SDK manager through
 * static methods. create builds one shared instance, stores the AppActivity in a static field and
 * builds the SdkssjjManager. Every static wrapper then reaches the activity, the instance or
 * sdkManager, so create must run first or those calls fail with a NullPointerException. Results go
 * back to JavaScript through sendDataToJs, which hands a call string to AppActivity.staticCallJs.
 * Dialogs, restarts, file creation and clipboard writes are posted to the UI thread with
 * runOnUiThread, while network and memory queries run on the calling thread.
 */
package org.syvovel.manager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ssjj.fnsdk.core.FNInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;

public class PluginManager {
    /**
     * Static so that static methods such as getNetState can reach it; the constructor sets it and
     * every other member reads it.
     */
    static AppActivity activity;
    private static PluginManager instance;
    // sdk manager
    private static SdkssjjManager sdkManager;

    private PluginManager(AppActivity activity) {
        this.activity = activity;
    }
    private void initPlugin(AppActivity activity) {
        sdkManager = new SdkssjjManager(activity);
    }

    /**
     * Builds a JavaScript call of the form key(value); for example, key "cc.director.end" with
     * value "" gives "cc.director.end();". value is inserted verbatim, so it must already be valid
     * JavaScript argument text.
     */
    public void sendDataToJs(final String key,String value){
        AppActivity.staticCallJs(key+"("+value+");");
    }
    /**
     * Gives available memory in MiB by integer division of the byte count, so 2147483648 bytes
     * gives 2048.
     */
    long _getMemery(){
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024*1024);
    }
    /**
     * Reads versionName from this package's own PackageInfo and logs it before returning it.
     */
    String _getAppVersion(){
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo=null;
            e.printStackTrace();
        }

        Log.i("cc.loglogVersion",packageInfo.versionName);

        return packageInfo.versionName;
    }

    /**
     * Works like _getAppVersion but returns the integer versionCode instead of the name.
     */
    public int _getAppVersionCode() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo=null;
            e.printStackTrace();
        }

        Log.i("cc.versionCode->",packageInfo.versionCode+"");

        return packageInfo.versionCode;
    }

    /**
     * Relaunches the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
     * above the launcher activity in the task. The intent is fetched on the caller's thread and
     * started on the UI thread.
     */
    public void restartApplication() {
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Returns the ConnectivityManager type constant of the active network. It returns -1 when
     * there is no activity, no connectivity service or no active network.
     */
    public static int getNetState() {
        if (activity == null) {
            return -1;
        }

        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return -1;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        } else {
            return -1;
        }
    }
    public static NetworkInfo getNetInfo() {
        if (activity == null) {
            return null;
        }

        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return null;
        }

        return connMgr.getActiveNetworkInfo();
    }

    /**
     * Shows a non-cancelable alert with a single OK button, so that button is the only way to
     * close it. Type 0 ends the game, type 1 restarts it, and any other type just closes the
     * dialog.
     */
    public static void showUpdateFail(final String message, final int type) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the activity may have started
                // finishing between posting and running.
                if (activity == null || activity.isFinishing()) return;

                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setTitle("提示");
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            if (type == 0) {
                                PluginManager.endGame();
                            } else if (type == 1) {
                                PluginManager.restart();
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
    }
    //关闭游戏
    public void _endGame() {
        // Destroys the SDK manager first, then asks the JavaScript engine to end through
        // cc.director.end().
        activity.runOnUiThread(new Runnable() {
            public void run() {
                sdkManager.destory();
                sendDataToJs("cc.director.end", "");
            }
        });
    }

    //重启游戏
    void _restart() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Only the JavaScript side restarts, through cc.game.restart(); the Android
                // activity is left running as it is.
                sendDataToJs("cc.game.restart", "");
            }
        });
    }


    //创建文件
    public void _createText(final String path, final String fileName) {
        Log.i("--createText--", "createText");
        // Creates the directory tree and then an empty file inside it, all on the UI thread.
        // Exceptions are swallowed, and an existing directory or file is left untouched.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                File file = new File(path);
                Log.i("createText", path);
                if (!file.exists()) {
                    try {
                        file.mkdirs();
                        Log.i("createText", "create dir success");
                    } catch (Exception e) { }
                }
                file = new File(path + "/" + fileName);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        Log.i("createText", "create file success");
                    } catch (Exception e) {}
                }
            }
        });
    }
    public static void endGame() {
        instance._endGame();
    }

    public static void restart() {
        instance._restart();
    }

    public static int getMemory() {
        // A MiB count fits in an int.
        return (int) instance._getMemery();
    }


    /**
     * Builds "memory|networkType|ip"; for example, "2048|WIFI|" when the IP lookup returns empty.
     * With no active network the type part is "no". Because of getV4IP, this makes a blocking HTTP
     * request on the calling thread.
     */
    public static String getStuckMessage() {
        int memory = (int) instance._getMemery();
        NetworkInfo info = PluginManager.getNetInfo();
        String netTypeName = info != null? info.getTypeName() : "no";
        return memory + "|" + netTypeName + "|" + PluginManager.getV4IP();
    }


    /**
     * 获取外网ip
     */
    public static String getV4IP() {
        // Stays empty on a non-200 response, on an I/O failure, or when the body holds no IPv4
        // address, so callers get "" and never null.
        String ip = "";
        String cityJsonUrl = "http://pv.sohu.com/cityjson?ie=utf-8";

        URL url;
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            url = new URL(cityJsonUrl);
            conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                StringBuilder result = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    result.append(line + "\n");
                }

                // Matches four dot-separated numbers, each in the range 0 to 255; find takes the
                // first such address anywhere in the response body.
                String regex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(result.toString());
                if (matcher.find()) {
                    ip = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing is best effort. A stream or connection that was never opened is skipped.
            try {
                if (stream != null) stream.close();
                if (conn != null) conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("getNetIp", ip);
        return ip;
    }


    /**
     * Shows a non-cancelable dialog and reports the choice to JavaScript as
     * UpdateScene.showNativeDialogCallBack, passing id,0 for OK or id,1 for cancel; id 7 with OK
     * gives "UpdateScene.showNativeDialogCallBack(7,0);". title and btnCancel must not be null
     * because equals is called on them.
     */
    public static void showNativeDialog(final int id, String title, final String text, final String btnOk, final String btnCancel) {
        // An empty title is replaced with a fixed default title string.
        final String tl = title.equals("") ? "系统提示": title;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) return;

                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setTitle(tl);
                dialog.setMessage(text);
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, btnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        instance.sendDataToJs("UpdateScene.showNativeDialogCallBack", id+",0");
                    }
                });
                // An empty btnCancel leaves the dialog with only the OK button.
                if (!btnCancel.equals("")) {
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnCancel, new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            instance.sendDataToJs("UpdateScene.showNativeDialogCallBack", id+",1");
                        }
                    });
                }
                dialog.show();
            }
        });
    }








    static String getAppVersion() {
        return instance._getAppVersion();

    }

    static int getAppVersionCode() {
        return instance._getAppVersionCode();

    }



    /**
     * This and the following account and logging methods forward straight to sdkManager, which
     * exists only after create has run.
     */
    public static void login() {

        sdkManager.login();

    }
    public static void recharge(String orderId,String priceTag,String price,String roleName,String channelId,String gameext,String callbackUrl) {

        sdkManager.recharge(orderId,priceTag,price,roleName,channelId,gameext,callbackUrl);

    }
    public static void logout(){
        sdkManager.logout();
    }

    public static void setServer(String name,String id){ sdkManager.setServer(name,id); }

    public static void checkVersion(){
        sdkManager.checkVersion();
    }

    public static String getNickName() {
        return sdkManager.getLoginNickName();
    }

    public static String getUserName() {
        return sdkManager.getLoginName();
    }

    public static String getUid() {
        return sdkManager.getUid();
    }

    public static String getToken() {
        return sdkManager.getToken();
    }

    public static void logSelectServer(String serverId, String serverName) {
        sdkManager.logSelectServer(serverId, serverName);
    }

    public static void logCreateRole(String roleId, String roleName) {
        sdkManager.logCreateRole(roleId, roleName);
    }

    public static void logEnterGame(String roleId, String roleName, String roleLevel) {
        sdkManager.logEnterGame(roleId, roleName, roleLevel);
    }

    public static void logRoleLevel(String roleLevel) {
        sdkManager.logRoleLevel(roleLevel);
    }

    public static void quitGame() {
        sdkManager.quitGame();
    }

    public static void setUid(String uid) {
        sdkManager.setUid(uid);
    }



    /**
     * Read directly from FNInfo, so unlike the sdkManager wrappers these two do not depend on
     * create.
     */
    public static String getRawPid() {
        return FNInfo.getRawFNPid();
    }

    public static String getPid() {
        return FNInfo.getFNPid();
    }
    public static boolean checkCanSwitchUser() {
        return sdkManager.checkCanSwitchUser();
    }
    /**
     * Keeps characters up to code 128 unchanged and replaces each higher one with its decimal
     * code. A comma goes before each code whenever the output so far is not empty, so "a中" gives
     * "a,20013" and "中中" gives "20013,20013". No encoding is involved, so the declared exception
     * is never thrown here.
     */
    public static String toUnicode(String str) throws UnsupportedEncodingException {
        String returnStr = "";
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch > 128) {
                if (!returnStr.equals("")) returnStr += ",";
                returnStr += (int) ch;
            } else {
                returnStr += ch;
            }
        }
        return returnStr;
    }


    public static void createText(String path, String fileName) {
        instance._createText(path, fileName);
    }
    /**
     * Returns 0 as soon as the copy is posted to the UI thread, not when the copy finishes.
     * Returns -1 when there is no activity or when posting throws.
     */
    public static int  copyToClipboard(final String text){
        if (activity == null) return -1;

        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                }
            };
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
    public static void log(String log) {
        Log.i("game", log);
    }



    public static boolean hasInitSdk() {
        return sdkManager.getHasInitSdk();
    }
    /**
     * Builds the instance only on the first call; later calls ignore their argument and return the
     * same instance. initPlugin receives the static activity, which the constructor has just set.
     */
    public static PluginManager create(AppActivity appActivity) {
        if (instance == null) {
            instance = new PluginManager(appActivity);
            instance.initPlugin(activity);
        }
        return instance;
    }
    /**
     * Fixed channel identifier returned to the JavaScript side.
     */
    public static String getServerType(){
        return "waifang"; // 渠道
    }
}
