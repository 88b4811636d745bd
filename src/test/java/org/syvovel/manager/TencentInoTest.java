/*
 * Checks that the GSDK start result reaches JS, and that front and back reach the GSDK only after
 * InitGsdk.
 */
package org.syvovel.manager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TencentInoTest extends AppCase {

    @Test
    public void initGsdkReportsTheStartToJs() {
        TencentIno.InitGsdk("app1", 3, "open1");
        TencentIno.InitGsdk("", 3, "open1");
        assertEquals(Arrays.asList("sdkApi.gSDKStartCallBack(0);", "sdkApi.gSDKStartCallBack(1);"), js());
    }

    @Test
    public void frontAndBackReachTheGsdkAfterInit() {
        controller.pause().resume();
        TencentIno.InitGsdk("app1", 3, "open1");
        controller.pause().resume();
        // The setup resume and the first pause and resume log nothing, since InitGsdk had not yet
        // run.
        assertEquals(Arrays.asList("init app1 open1", "back", "front"), logs("GSDK"));
    }
}
