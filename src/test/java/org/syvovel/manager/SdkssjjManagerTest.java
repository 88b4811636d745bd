/*
 * Drives SdkssjjManager through PluginManager's statics against the FNService under stubs. The
 * fnsdk.user and fnsdk.pid system properties steer FNService, and the test reads back its FNSDK
 * log lines and the sdkApi scripts.
 */
package org.syvovel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SdkssjjManagerTest extends AppCase {

    @After
    public void clearSettings() {
        // Properties outlive the test in the JVM, so a left-over user or pid would change a later
        // test's login or pids.
        System.clearProperty("fnsdk.user");
        System.clearProperty("fnsdk.pid");
    }

    private static String lastReport() {
        List<String> reports = logs("FNSDK");
        // The latest report is the last FNSDK line; get throws when there is none.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void quitGameEndsTheInitSdk() {
        // The SDK was started when AppCase built the activity.
        assertTrue(PluginManager.hasInitSdk());
        PluginManager.quitGame();
        assertFalse(PluginManager.hasInitSdk());
        assertEquals(Arrays.asList("cc.director.end();"), js());
    }

    @Test
    public void loginKeepsTheUserUntilLogout() {
        System.setProperty("fnsdk.user", "alice");
        PluginManager.login();
        String aliceUid = PluginManager.getUid();
        String aliceToken = PluginManager.getToken();
        System.setProperty("fnsdk.user", "bob");
        PluginManager.login();
        assertEquals("bob", PluginManager.getUserName());
        assertEquals("bob", PluginManager.getNickName());
        // FNService derives the uid from the name and makes a new token on each login, so both
        // change with the account.
        assertNotEquals(aliceUid, PluginManager.getUid());
        assertNotEquals(aliceToken, PluginManager.getToken());

        System.clearProperty("fnsdk.user");
        // With no user the login fails, which reports 1 and keeps bob's account.
        PluginManager.login();
        assertEquals("bob", PluginManager.getUserName());
        PluginManager.logout();
        assertEquals("", PluginManager.getUid() + PluginManager.getUserName() + PluginManager.getNickName() + PluginManager.getToken());
        assertEquals(Arrays.asList("sdkApi.loginCallBack(0);", "sdkApi.loginCallBack(0);",
                "sdkApi.loginCallBack(1);", "sdkApi.logoutCallBack(0);"), js());
    }

    @Test
    public void rechargeCarriesTheUidAndServerAndIsUnpaid() {
        PluginManager.setServer("S7", "7");
        PluginManager.setUid("u9");
        PluginManager.recharge("o1", "gems", "6", "Hero", "c1", "ext", "http://cb");
        // The lookaheads let the keys appear in any order in the logged Bundle.
        assertTrue(lastReport(), lastReport().matches("pay .*(?=.*orderId=o1)(?=.*uid=u9)(?=.*serverId=7)(?=.*serverName=S7).*"));
        // FNService never pays, so JS gets 1.
        assertEquals(Arrays.asList("sdkApi.rechargeCallBack(1);"), js());
    }

    @Test
    public void reportsCarryTheServerAndRole() {
        PluginManager.setServer("S7", "7");
        PluginManager.logSelectServer("8", "S8");
        // The report's own server, 8, wins over the kept 7.
        assertTrue(lastReport(), lastReport().matches("selectServer .*(?=.*serverId=8)(?=.*serverName=S8).*"));
        PluginManager.logCreateRole("r1", "Hero");
        // createRole passes no server, so the kept 7 is sent.
        assertTrue(lastReport(), lastReport().matches("createRole .*(?=.*roleId=r1)(?=.*serverId=7).*"));
        PluginManager.logEnterGame("r1", "Hero", "1");
        PluginManager.logRoleLevel("2");
        // roleLevel gets only the level; the role id and name come from logEnterGame.
        assertTrue(lastReport(), lastReport().matches("roleLevel .*(?=.*roleId=r1)(?=.*roleName=Hero)(?=.*roleLevel=2)(?=.*serverId=7).*"));
    }

    @Test
    public void checkVersionPidsAndSwitchUser() {
        PluginManager.checkVersion();
        assertEquals(Arrays.asList("sdkApi.checkVersionCallBack(0);"), js());
        System.setProperty("fnsdk.pid", "42");
        assertEquals("42", PluginManager.getPid());
        assertEquals("42", PluginManager.getRawPid());
        assertTrue(PluginManager.checkCanSwitchUser());
    }
}
