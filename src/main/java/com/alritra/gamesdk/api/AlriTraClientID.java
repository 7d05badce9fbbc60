/*
 * Parses a client ID string into its system, version, login-type list, pay-type list, special
 * flag, main channel and sub-channel, and offers static helpers that fill caller-supplied maps
 * keyed by the string constants declared here. The constructor runs parse at once, so the getters
 * return parsed values straight after construction. initSdkLabel fills a map of display labels,
 * and initSDKMap fills a map of SDK name strings. Both use the same constant keys, so one key can
 * look up both a label and an SDK name.
 */
package com.alritra.gamesdk.api;

import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

public class AlriTraClientID {
    /**
     * String keys shared by initSdkLabel and initSDKMap; a key missing from one of those maps
     * simply has no entry there.
     */
    public static final String tyGuest = "tyGuest";

    public static final String tyAccount = "tyAccount";
    public static final String tyProt = "tyProtect";
    public static final String tyOneKey = "tyOneKey";
    public static final String tyGuestPro = "tyGuestPro";


    public static final String hwLogin = "hwLogin";
    public static final String hwVnAuth = "hwVnAuth";
    public static final String hwVnQuickGame = "hwVnQuickGame";
    public static final String hwVnUsernamePwd = "hwVnUsernamePwd";
    public static final String hwGoogle = "hwGoogle";
    public static final String hwGooglePlay = "hwGooglePlay";
    public static final String hwFacebook = "hwFacebook";
    public static final String hwTwitter = "hwTwitter";
    public static final String hwLine = "hwLine";
    public static final String hwHuaWei = "hwHuawei";
    public static final String hwGuest = "hwGuest";
    public static final String hwProxyFacebook = "hwProxyFacebook";
    public static final String hwProxyGoogle = "hwProxyGoogle";
    public static final String hwProxy = "hwProxy";
    public static final String hwTiktok = "hwTiktok";
    public static final String vk = "hwvk";
    public static final String hwJPOrderLimit = "JPOrderLimit";

    public static final String yidunCaptcha = "yidunCaptcha";
    public static final String yidunzhiwen = "yidunzhiwen";
    public static final String yidunLiveDetect= "yidunLiveDetect";

    public static final String appsflyer = "appsflyer";
    public static final String firebaseAttribution = "firebaseAttribution";
    public static final String oaid = "oaid";
    public static final String ysdk = "ysdk";
    public static final String aihelp = "aihelp";

    /**
     * All fields except clientId are set only by parse and stay null if parsing stops early.
     */
    String clientId;
    String[] loginType;
    String[] payType;
    String special;
    String mainChannel;
    String subChannel;
    String sys;
    String version;
    /**
     * parse runs here, so a null clientId throws a NullPointerException from split.
     */
    public AlriTraClientID(String clientId){
        this.clientId = clientId;
        parse();
    }
    /**
     * Adds a label for a subset of the keys and overwrites any label the map already holds for
     * them; other entries in the map are left as they are.
     */
    static public void initSdkLabel(HashMap<String, String> map){
        map.put(tyGuest, "快速开始");
        map.put(tyAccount, getTyAccountLabel());
        map.put(hwHuaWei, "海外华为");
        map.put(hwGuest, "Guest");
        map.put(hwFacebook, "Facebook");
        map.put(hwGoogle, "Google");
        map.put(hwTiktok, "Tiktok Login");
        map.put(vk, "VK登录");
        map.put(appsflyer, "AF归因");
        map.put(firebaseAttribution, "firebase归因");
        map.put(hwTwitter, "Twitter");
        map.put(hwLine, "LINE登录");
    }

    /**
     * A numeric appId above 9999 selects the first label, e.g. "10000", while "9999", an empty
     * value or a missing value selects the second. A non-numeric, non-empty value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static String getTyAccountLabel() {
        String appId = ThirdSDKManager.getString("alritra_appId");
        if (!TextUtils.isEmpty(appId) && Integer.parseInt(appId) > 9999) {
            return "手机登录";
        } else {
            return "账号登录";
        }
    }

    /**
     * Maps each key to an SDK name string, overwriting existing values for these keys. A key put
     * twice simply ends with the last value.
     */
    static public void initSDKMap(HashMap<String, String> map){
        map.put(AlriTraClientID.tyGuest, "TyGuestSDK");
        map.put(AlriTraClientID.tyAccount, "TyAccountSDK");
        map.put(AlriTraClientID.hwGoogle, "HwGoogleSDK");
        map.put(AlriTraClientID.hwFacebook, "HwFacebookSDK");
        map.put(AlriTraClientID.hwHuaWei, "HWHuaWeiSDK");
        map.put(AlriTraClientID.hwGuest, "HWGuestSDK");
        map.put(AlriTraClientID.hwGooglePlay, "HwGooglePlaySDK");
        map.put(AlriTraClientID.hwProxy, "HwProxySDK");
        map.put(AlriTraClientID.tyProt, "TyProtSDK");
        map.put(AlriTraClientID.hwTiktok, "HwTiktokSDK");
        map.put(AlriTraClientID.vk, "HwVkSDK");
        map.put(AlriTraClientID.yidunzhiwen, "YiDunZhiWenSDK");
        map.put(AlriTraClientID.hwVnQuickGame, "HwVNQuickGameSDK");
        map.put(AlriTraClientID.hwVnUsernamePwd, "HwVNUsernamePwdSDK");
        map.put(AlriTraClientID.appsflyer, "AppsFlyerSDK");
        map.put(AlriTraClientID.firebaseAttribution, "FirebaseAttributionSDK");
        map.put(AlriTraClientID.yidunzhiwen, "YiDunZhiWenSDK");
        map.put(AlriTraClientID.hwTwitter, "HwTwitterSDK");
        map.put(AlriTraClientID.aihelp, "AiHelpSDK");
        map.put(AlriTraClientID.hwLine, "HWLineSDK");
        map.put(AlriTraClientID.hwVnAuth, "HwVnAuthSDK");
        map.put(AlriTraClientID.hwJPOrderLimit, "HwJPOrderLimitSDK");
        map.put(AlriTraClientID.hwLogin, "HwLoginSDK");

    }


    /**
     * Expected form is sys_version_login.pay.special.main.sub. For example, "a_1_x,y.p.s.m.n"
     * gives sys "a", version "1", loginType [x, y], payType [p], special "s", mainChannel "m" and
     * subChannel "n". An extra underscore, or a trailing empty part that split drops (as in
     * "a_1_"), fails the count check.
     */
    void parse(){
        String [] fields = clientId.split("_");
        if(fields.length !=3){
            SDKLog.e("ClientID Format Err!!!");
            return;
        }
        sys = fields[0];
        version = fields[1];
        // The dot is escaped because split takes a regular expression; an unescaped "." would
        // match every character. If this second check fails, sys and version are already set but
        // the other fields stay null.
        fields = fields[2].split("\\.");
        if(fields.length !=5){
            SDKLog.e("ClientID Format Err!!!");
            return;
        }
        // Login and pay types are comma-separated lists inside their dot-separated fields.
        loginType = fields[0].split(",");
        payType = fields[1].split(",");
        special = fields[2];
        mainChannel = fields[3];
        subChannel = fields[4];
    }
    public String getClientId() {
        return clientId;
    }
    /**
     * Only the stored string changes; parse is not rerun, so the parsed fields keep their earlier
     * values.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public String[] getLoginType() {
        return loginType;
    }
    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }
    public String[] getPayType() {
        return payType;
    }
    public void setPayType(String[] payType) {
        this.payType = payType;
    }
    public String getSpecial() {
        return special;
    }
    public void setSpecial(String special) {
        this.special = special;
    }
    public String getMainChannel() {
        return mainChannel;
    }
    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }
    public String getSubChannel() {
        return subChannel;
    }
    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }
    public String getSys() {
        return sys;
    }
    public void setSys(String sys) {
        this.sys = sys;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

}
