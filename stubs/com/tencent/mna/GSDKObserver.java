// Stand-in for the GSDK's observer interface (a network acceleration service that can't be had
// here): the three callbacks that TencentIno receives.
package com.tencent.mna;

public interface GSDKObserver {

    void OnQueryKartinNotify(String default_country, int free_traffic_flag, String user_country,
                             int free_tab_disp, int client_country, int supp_flow_logo,
                             int kartxinActiveStatus,
                             String errInfoIn, int flag, int mobUseTraffic, String payId,
                             int shouldShowPayIdTips, int need_redirect, String redirect_url,
                             int queryTimeout, int env, String gameIconStr, int iconW,
                             int iconH, int iconFlag,
                             String gameIconExp, int ret_ver, String apnInfo, int sub_channel);

    void OnBatteryChangedNotify(int level, int status);

    void OnStartSpeedNotify(int type, int ret, String msg);
}
