/*
 * Account, server and role state here is filled by login, setUid, setServer and logEnterGame, and
 * read back by recharge and the log methods through values(). Those calls must therefore come
 * first for a bundle to carry their values. hasInitSdk follows the SDK's init answer until destory
 * clears it. Every SDK answer that JS waits for goes through AppActivity.staticCallJs, either
 * directly or through toJs.
 */
package org.syvovel.manager;

import android.os.Bundle;

import com.ssjj.fnsdk.core.FNCallback;
import com.ssjj.fnsdk.core.FNService;

import org.cocos2dx.javascript.AppActivity;

/**
 * The FN SDK's account, payment and report jobs. It keeps the logged-in user, the server and the
 * role, and passes the SDK's answers on to JS as "sdkApi.xxxCallBack(code);".
 */
public class SdkssjjManager {
    private boolean hasInitSdk = false;
    private String uid = "";
    private String loginName = "";
    private String nickName = "";
    private String token = "";
    private String serverName = "";
    private String serverId = "";
    private String roleId = "";
    private String roleName = "";

    public SdkssjjManager(AppActivity activity) {
        FNService.init(activity, new FNCallback() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                // Any code other than FNService.OK leaves the flag false.
                hasInitSdk = code == FNService.OK;
            }
        });
    }

    /**
     * Builds a callback that passes the SDK's raw code to JS and drops the message and data;
     * toJs("logoutCallBack") answering 0 evaluates sdkApi.logoutCallBack(0);.
     */
    private static FNCallback toJs(final String callBack) {
        return new FNCallback() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                AppActivity.staticCallJs("sdkApi." + callBack + "(" + code + ");");
            }
        };
    }

    /**
     * The kept server, then the given keys and values, which win over it.
     */
    private Bundle values(String... keysAndValues) {
        Bundle values = new Bundle();
        values.putString("serverId", serverId);
        values.putString("serverName", serverName);
        // Keys and values alternate, so the array length must be even, or the i + 1 read runs past
        // its end. Example: with serverId 7 kept, values("serverId", "8") puts 7 and then
        // overwrites it with 8.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    public void login() {
        FNService.login(new FNCallback() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                // The account fields change only on success, so a failed login keeps the last
                // account.
                if (code == FNService.OK) {
                    uid = data.getString("uid");
                    loginName = data.getString("name");
                    nickName = data.getString("nick");
                    token = data.getString("token");
                }
                // JS sees only 0 or 1: every code other than OK becomes 1.
                AppActivity.staticCallJs("sdkApi.loginCallBack(" + (code == FNService.OK ? 0 : 1) + ");");
            }
        });
    }

    public void logout() {
        // Cleared before the SDK is asked, so the getters return empty strings whatever the SDK's
        // logout answers.
        uid = loginName = nickName = token = "";
        FNService.logout(toJs("logoutCallBack"));
    }

    public void recharge(String orderId, String priceTag, String price, String roleName, String channelId, String gameext, String callbackUrl) {
        // The uid sent is the one kept by login or a later setUid, and the server is the one from
        // setServer.
        FNService.pay(values("orderId", orderId, "priceTag", priceTag, "price", price, "roleName", roleName,
                "channelId", channelId, "gameext", gameext, "callbackUrl", callbackUrl, "uid", uid),
                toJs("rechargeCallBack"));
    }

    public void setServer(String name, String id) {
        serverName = name;
        serverId = id;
    }

    public void checkVersion() {
        FNService.checkUpdate(toJs("checkVersionCallBack"));
    }

    public String getLoginNickName() {
        return nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The passed server overrides the kept one in this report only; setServer's values stay for
     * later calls.
     */
    public void logSelectServer(String serverId, String serverName) {
        FNService.report("selectServer", values("serverId", serverId, "serverName", serverName));
    }

    public void logCreateRole(String roleId, String roleName) {
        FNService.report("createRole", values("roleId", roleId, "roleName", roleName));
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel) {
        // Kept so that logRoleLevel, which gets only a level, can name the role.
        this.roleId = roleId;
        this.roleName = roleName;
        FNService.report("enterGame", values("roleId", roleId, "roleName", roleName, "roleLevel", roleLevel));
    }

    public void logRoleLevel(String roleLevel) {
        FNService.report("roleLevel", values("roleId", roleId, "roleName", roleName, "roleLevel", roleLevel));
    }

    /**
     * Ends the game once the SDK confirms leaving.
     */
    public void quitGame() {
        FNService.exit(new FNCallback() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                // Any other answer leaves the game running.
                if (code == FNService.OK) PluginManager.endGame();
            }
        });
    }

    public boolean checkCanSwitchUser() {
        return FNService.canSwitchUser();
    }

    public boolean getHasInitSdk() {
        return hasInitSdk;
    }

    /**
     * Releasing drops the flag, so getHasInitSdk reads false from here on for this instance.
     */
    public void destory() {
        FNService.release();
        hasInitSdk = false;
    }
}
