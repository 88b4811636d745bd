/*
 * Connects the game to GSDKPlatform. The constructor stores the context in a static field and
 * registers the new object as the platform observer. InitGsdk then initialises the platform with
 * that context and sets a flag, and GoFront and GoBack forward foreground and background changes
 * only once that flag is set. The constructor must run before InitGsdk, which reads mContext.
 */
package org.syvovel.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.mna.GSDKObserver;
import com.tencent.mna.GSDKPlatform;

import org.cocos2dx.javascript.AppActivity;

public class TencentIno implements GSDKObserver {

    public static Context mContext;
    private static boolean m_bInitGsdk = false;

    public TencentIno(Context con) {
        mContext = con;
        GSDKPlatform.GSDKSetObserver(this);
    }

    /**
     * arg2 is only logged and is not passed to GSDKInit.
     */
    public static void InitGsdk(String appId,int arg2,String openId)
    {
        GSDKPlatform.GSDKInit(mContext,appId,false,1,true,false,openId);
        Log.i("dalretix_cocos","初始化SDK "+arg2+" "+appId+" "+openId);
        m_bInitGsdk = true;
    }

    public static void GoFront()
    {
        if (m_bInitGsdk) GSDKPlatform.GSDKGoFront();
    }

    public static void GoBack()
    {
        if (m_bInitGsdk) GSDKPlatform.GSDKGoBack();
    }

    @Override
    public void OnQueryKartinNotify(String default_country, int free_traffic_flag, String user_country,
                                    int free_tab_disp, int client_country, int supp_flow_logo,
                                    int kartxinActiveStatus,
                                    String errInfoIn, int flag, int mobUseTraffic, String payId,
                                    int shouldShowPayIdTips, int need_redirect, String redirect_url,
                                    int queryTimeout, int env, String gameIconStr, int iconW,
                                    int iconH, int iconFlag,
                                    String gameIconExp, int ret_ver, String apnInfo, int sub_channel)
    {

    }

    @Override
    public void OnBatteryChangedNotify(int level,int status) {

    }

    // 加速完成时回调，把加速结果传给JS
    @Override
    public void OnStartSpeedNotify(int type,int ret,String msg) {
        Log.i("dalretix_cocos","加速结果:"+ret);
        // Passes the numeric result to JavaScript; for example, ret 0 gives
        // "sdkApi.gSDKStartCallBack(0);".
        AppActivity.staticCallJs("sdkApi.gSDKStartCallBack("+ret+");");
    }

}
