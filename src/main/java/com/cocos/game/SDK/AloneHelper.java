/*
 * Bridges the game's script layer to the account and payment SDK behind SDKAPI, turning each SDK
 * callback into JSON handed to BridgeJS. init must run first: it stores the Context and Activity
 * and builds the login callback that every login reuses, including the login after an account
 * bind. A successful login caches the user JSON in userInfo, and account binding later reads the
 * user id from it. Payment is a chain over static fields: getPayReq stores the request,
 * getChargeType fetches the methods and order info, setPayType picks one when several exist, and
 * pay clears that state once the SDK answers. initProducts caches product details in skuArray, and
 * the two query methods read that cache.
 */
package com.cocos.game.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.calrivik.log.builder.ParamsBuilder;
import com.cocos.game.AppActivity;
import com.cocos.game.BridgeJS;
import com.cocos.lib.Utils;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;
import com.alritra.pushbase.PushSDKManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AloneHelper {

    private static int _bindLoginFlag; //绑定登录标记

    private static Context ctx;
    private static Activity act;
    private static Handler mHandler;
    private static Message mMs;

    private static PayEventData.PayReq mPayReq; //当前支付请求
    private static PayType curPayType; // 选择的 支付方式
    private static JSONArray mTypeArray;
    private static ProductInfo mProInfo = null; // 获取订单返回的 productInfo
    private static JSONArray skuArray; //所有商品的sku详情

    private static String loginToken; //游戏服务器用于和 sdk 服务器同步用户信息的唯一标识
    private static String loginType; //登录方式
    private static String shareUrl = ""; //分享的链接
    private static SnsInfo snsInfo;  //游戏缓存的 用户三方账号信息 ，用于账号转移
    private static JSONObject userInfo; //游戏缓存的 用户信息，用于和游戏服务器同步

    private static final int NOT_OK_LOGIN = 0;

    private static final int OK_LOGIN = 1;

    /**
     * Both stored references are used later: ctx by copyText, and act for toasts, logout and
     * finishing the game.
     */
    public static void init(Context context, Activity activity) {

        Log.e("初始化登录 init", "init()");
        ctx = context;
        act = activity;

        //用户登录的回调参数
        loginCallback = new SDKCallBack.Login() {
            @Override
            public void callback(int code, String data) {
                try {
                    // 回调数据中含有登录凭证，不写入日志
                    Log.e("登录完成 =>" + code, "callback");
                    // Code 0 means a completed login, code 3 a logout, and any other code a
                    // failure that is reported to the game.
                    if (code == 0) {
                        onLoginSuccess(data);
                    } else if (code == 3) {
                        onLoginOut(data);
                    } else {
                        onLoginFailed(data);
                    }

                } catch (Exception e) {
                    SDKLog.i("exception " + e.getMessage());
                }
                // This runs after every outcome, even when handling above threw, so the virtual
                // buttons are hidden again on the UI thread.
                AppActivity.Instance.runOnUiThread(new Runnable(){
                    public void run() {
                        Utils.hideVirtualButton();
                    }
                });
            }
        };
    }

    /**
     * Stays null until init runs; the login methods pass it to SDKAPI as it is.
     */
    private static SDKCallBack.Login loginCallback;

    public static void loginByToken(String token) {
        loginToken = token;
        loginType = "token";
        Log.e("登录loginToken ", "login by token");
        // A null token ends here: the game gets the failure JSON with empty info and no SDK call
        // is made.
        if(loginType == null || loginToken == null){
            onLoginFailed("");
            return;
        }
        SDKAPI.getIns().loginByToken(loginToken, loginCallback);
    }

    /// 一键登录
    public static void loginByYidunLogin(){
        // The typed login methods differ only in the type string passed to loginByType, and all of
        // them share loginCallback.
        loginType = "yidunlogin";
        Log.e("登录开始" , loginType);
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    /// 游客登录
    public static void loginByHwGuestLogin(){
        loginType = "hwGuest";
        Log.e("登录开始" , loginType);
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }
    /// google登录
    public static void loginByHwGoogleLogin(){
        loginType = "hwGoogle";
        Log.e("登录开始" , loginType);
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }
    /// facebook登录
    public static void loginHwFacebook(){
        loginType = "hwFacebook";
        Log.e("登录开始" , "hwGoogle");
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    public static void onLoginSuccess(String data) {
        //得到信息处理等
        JSONObject info = null;
        if (data != null) {
            try {
                // The user is expected inside a "result" object. If it is absent, info becomes
                // null and the next read throws; the catch only logs, so the game gets no login
                // result.
                info = new JSONObject(data);
                info = info.optJSONObject("result");
                // Cached for bindAccountByChanel, which reads userId from it.
                userInfo = info;

                String uid = info.optString("userId", "");
                String authorCode = info.optString("authorCode");
                String name = info.optString("userName");
                String url = info.optString("snsPic");
                String PUrl = info.optString("purl", "");
                String isCreate = info.optString("isCreate", "");
                String phone = info.optString("mobile");
                String snsId = info.optString("snsId");
                String token = info.optString("token");

                //三方头像为空时，记录可替换的头像地址
                if (url == null || "".equals(url)) {
                    Log.d("不存在三方头像", "替换为  " + PUrl);
                }

                // 返回给游戏包
                BridgeJS.onLoginResult(info.toString());
                // The same uid then keys thirdSDK, Firebase, AppsFlyer and push, so every one of
                // them carries the account id the game just received.
                thirdSDK.setUID(uid);
                _setUserInfo();

                //设置fireBase的userId
                BridgeJS.setFireBaseUserId(uid);

                // AF 设置 用户固定 唯一id
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(uid, AppActivity.Instance);
                PushSDKManager.getInstance().setUserId(uid);
                Log.d("AppsFlyerLib", uid);

                // galogsdk may be null. Only when it is present does it get the uid and an
                // af_report event carrying the AppsFlyer device id.
                if(BridgeJS.galogsdk != null){
                    BridgeJS.galogsdk.setUserId(uid);
                    String afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.Instance);
                    BridgeJS.galogsdk.track("af_report", ParamsBuilder.newInstance().append("af_device_id",afDeviceId));
                }

            } catch (Exception e) {
                SDKLog.i("exception " + e.getMessage());
            }
        }
    }

    public static void onLoginFailed(String data) {
        Log.e("登录失败 onLoginFailed", data);
        try {
            boolean tokenfailed = false;
            // Example: data "token失效" gives {"code":-8,"userId":0,"info":"token失效"}, while any
            // other text gives code -1 with the same shape.
            if(data.contains("token失效")){
                tokenfailed = true;
            }
            JSONObject mdata = new JSONObject();
            if(tokenfailed) {
                mdata.put("code", -8);
            }else{
                mdata.put("code", -1);
            }
            mdata.put("userId", 0);
            mdata.put("info", data);

            BridgeJS.onLoginResult(mdata.toString());
        } catch (Exception e) {
            Log.e("onLoginFailed", e.getMessage());
        }
    }

    private static void _setUserInfo() {
    }

    /**
     * Passes the SDK's logout payload to the game unchanged.
     */
    public static void onLoginOut(String data) {
        Log.e("退出登录，onLoginOut", data);
        BridgeJS.onLoginOut(data);
    }

    public static void logoutAccount() {
        // The SDK logout is posted to the UI thread of the Activity stored by init.
        act.runOnUiThread(new Runnable() {
            public void run() {
                SDKAPI.getIns().logout(true);
            }
        });

    }

    public static void getPayReq(String productId, String price, String productName,
                                 String count, String extraInfo, String extraAppInfo) {
        Log.e("getPayReq", "extraAppInfo:" + extraAppInfo);
        mPayReq = null;
        PayEventData.PayReq pay = new PayEventData.PayReq();

        pay.prodId = productId;
        pay.prodName = productName;
        pay.prodCount = count;
        pay.prodPrice = price;

        Log.e("让我看看这些参数都是些什么东西","");
        Log.e("id",productId);
        Log.e("name",productName);
        Log.e("prodCount",count);
        Log.e("prodPrice",price);

        // extraAppInfo travels twice: as appInfo and in the extra map under the key appInfo.
        pay.appInfo = extraAppInfo;

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("appInfo", extraAppInfo);

        pay.extra = extra;
        mPayReq = pay;
        // Each call starts a new charge flow and overwrites any request still pending.
        getChargeType();
    }

    /**
     * 向 SDK 请求当前订单可用的支付方式
     */
    private static void getChargeType() {
        // Requires mPayReq from getPayReq. A single charge answer supplies both the available
        // methods and the order's product info.
        Log.e("进getChargeType()了", mPayReq.toString());
        SDKAPI.getIns().charge(mPayReq, new SDKCallBack.Base1() {
            public void callback(int code, String data) {
                SDKLog.e("getChargeType====> code= " + code + "  msg= " + data);
                if (code == 0) {
                    try {
                        JSONObject result = new JSONObject(data).getJSONObject("result");
                        JSONArray storePay = result.optJSONArray("store_payment");
                        ProductInfoResult p = new ProductInfoResult();
                        // The same answer is parsed again to get the order's productInfo. It is
                        // kept in mProInfo for pay or a later setPayType.
                        p = p.parse(data);

                        //拿到 返回记录
                        mProInfo = p.productInfo;

                        // A null or empty store_payment list, or an answer that cannot be parsed,
                        // ends below with the same toast as a failed request.
                        if (storePay != null && storePay.length() > 0) {
                            Log.d("看看到底走哪个代码块", String.valueOf(storePay.length()));
                            // With several methods the game chooses. Only weixin and ali.cn.app
                            // are mapped, to keys "1" and "2"; for example [weixin, ali.cn.app]
                            // gives {"1":"weixin","2":"ali.cn.app"}. The full array stays in
                            // mTypeArray for setPayType.
                            if (storePay.length() > 1) {
                                mTypeArray = storePay;
                                JSONObject obj = new JSONObject();
                                for (int i = 0; i < mTypeArray.length(); i++) {
                                    PayType pay = Util.fromJson(mTypeArray.optJSONObject(i).toString(), PayType.class);
                                    SDKLog.e("支付paytype "+pay.paytype);
                                    if(pay.paytype.equals("weixin")){
                                        obj.put("1", pay.paytype);
                                    }else if(pay.paytype.equals("ali.cn.app")){
                                        obj.put("2", pay.paytype);
                                    }
                                }
                                BridgeJS.onSelectPayType(obj.toString());
                                return;
                            } else {
                                // A single method is paid at once without asking the game.
                                JSONObject json = storePay.optJSONObject(0);
                                curPayType = Util.fromJson(json.toString(), PayType.class);
                                pay(mPayReq, curPayType, mProInfo);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(act, "获取支付方式失败，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(act, "获取支付方式失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void setPayType(String type) {

        // This works only between a multi-method getChargeType answer and the pay callback, which
        // clears these fields; otherwise a toast is shown.
        if(mTypeArray != null && mPayReq != null && mProInfo != null) {
            for (int i = 0; i < mTypeArray.length(); i++) {
                PayType pay = Util.fromJson(mTypeArray.optJSONObject(i).toString(), PayType.class);
                // The type must equal a paytype string in the stored list. If none matches, the
                // loop ends with no payment and no toast.
                if(pay.paytype.equals(type)) {
                    curPayType = pay;
                    pay(mPayReq, curPayType, mProInfo);
                    return;
                }
            }
        }else{
            Toast.makeText(act, "支付失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    private static void pay(PayEventData.PayReq mPayReq, PayType payType, ProductInfo proInfo) {
        Log.d("进入pay()", payType.toString());
        PayEventData.PayData data = new PayEventData.PayData();
        data.payReq = mPayReq;
        data.productInfo = proInfo;
        SDKCallBack.Pay mPayCallback = new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String data) {

                // State is cleared first on every result, so a later setPayType shows a toast
                // until getPayReq starts a new flow.
                AloneHelper.mPayReq = null;
                mTypeArray = null;
                curPayType = null;
                mProInfo = null;

                SDKLog.e("支付结果 code = " + code + " \n msg = " + data);
                BridgeJS.onPayResponse(data);

                if (code == 0) {
                    // Only code 0 records the purchase, using the price and id from the order's
                    // productInfo and a fixed JPY currency.
                    BridgeJS.postPurchaseEvent(proInfo.prodPrice,proInfo.prodId,"JPY");// 分析，留存统计
                }
            }

        };
        SDKAPI.getIns().payNew(data, payType, mPayCallback);

    }

    /**
     * 查询全部商品服务器从gp端获取的信息
     *
     * @return
     */

    public static JSONArray getAllProducts() {
        // Null until initProducts gets a successful answer.
        return skuArray;
    }

    /**
     * 查询单个商品服务器从gp端获取的信息
     *
     * @param ourProductId
     * @return
     */
    public static JSONObject queryProductDetails(String ourProductId) {
        if (skuArray == null) {
            return null;
        }
        // This is a linear search on the ourProductId field, and the first match wins. Null means
        // the list is not loaded or has no match. An item without that field throws JSONException,
        // which is rethrown unchecked.
        for (int i = 0; i < skuArray.length(); i++) {
            JSONObject item = null;
            try {
                item = skuArray.getJSONObject(i);
                if (ourProductId.equals(item.getString("ourProductId"))) {
                    return item;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * 获取服务器所有商品信息
     */
    public static void initProducts() {
        JSONObject json = new JSONObject();
        try {
            // The SKU list is requested through the SDK's generic extend call with this action
            // string.
            json.put("action", "ACTION_GET_SKU_DETAILS_LIST");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SDKCallBack.Extend mExtendcallback = new SDKCallBack.Extend() {
            @Override
            public void callback(int code, String data) {
                // A non-zero code leaves any earlier skuArray in place, and the game is not told.
                if (code == 0) {
                    try {
                        // The data must be a JSON array; otherwise the JSONException is rethrown
                        // unchecked from the callback.
                        skuArray = new JSONArray(data);
                        BridgeJS.onQueryAllProductDetail(skuArray);
                        Log.d("d", "d");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        SDKAPI.getIns().thirdExtend(json.toString(), mExtendcallback);
    }


    /**
     * 检查三方账号绑定情况
     *
     * @param channel 第三方账号类型
     */
    public static void checkSnsInfo(String channel) {
        final SDKCallBack.Base1 _checkCallback = new SDKCallBack.Base1() {

            @Override
            public void callback(int code, String msg) {
                BridgeJS.checkSnsInfoCallback(msg);
            }

        };

        // The check has two steps: getSnsInfo fetches the channel account, then checkSnsInfo
        // queries its binding and passes the raw message to the game. If the first step fails it
        // is only logged, so the game gets no callback.
        final SDKCallBack snsCallback = new SDKCallBack<SnsInfo>() {

            @Override
            public void call(int code, SnsInfo snsInfoparam, String errmsg) {
                if (code == 0 && snsInfoparam != null) {
                    SDKAPI.getIns().checkSnsInfo(snsInfoparam, _checkCallback);
                } else {
                    SDKLog.i("getSnsInfo fail for " + errmsg);
                }
            }
        };
        SDKAPI.getIns().getSnsInfo(channel, snsCallback);
    }

    /**
     * 绑定三方账号
     *
     * @param channel
     */
    public static void bindAccountByChanel(String channel) {

        //绑定回调
        final SDKCallBack.Login _bindCallback = new SDKCallBack.Login() {

            @Override
            public void callback(int code, String msg) {
                try {
                    JSONObject res = new JSONObject();
                    res.put("code", code);
                    // msg must be JSON; otherwise the catch only logs and the game gets no bind
                    // result.
                    res.put("msg", new JSONObject(msg));
                    // On success the bound account is logged in again through the shared
                    // loginCallback, so the game also receives a fresh login result.
                    if (code == 0) {
                        //绑定完成登录
                        SDKAPI.getIns().loginBySnsInfo(snsInfo, loginCallback);
                    }
                    BridgeJS.onBindResult(res.toString());
                } catch (Exception e) {
                    SDKLog.i("exception " + e.getMessage());
                }
            }
        };

        //三方获取回调
        final SDKCallBack snsCallback = new SDKCallBack<SnsInfo>() {

            @Override
            public void call(int code, SnsInfo snsInfoparam, String errmsg) {
                if (code == 0 && snsInfoparam != null) {
                    //绑定
                    String uid = userInfo.optString("userId");
                    // Stored so that the bind callback can log in with it.
                    snsInfo = snsInfoparam;
                    SDKAPI.getIns().bindBySnsId(snsInfo, uid, _bindCallback);
                } else {
                    SDKLog.i("getSnsInfo fail for " + errmsg);
                    // Failure passes errmsg as raw text, not wrapped in the code/msg JSON used on
                    // the bind path.
                    BridgeJS.onBindResult(errmsg);
                }
            }
        };

        // The channel is logged out before its account info is fetched.
        SDKAPI.getIns().logout(channel);
        SDKAPI.getIns().getSnsInfo(channel, snsCallback);
    }

    /**
     * 复制
     *
     * @param text
     */
    public static void copyText(String text) {
        //1.获取剪贴板管理器
        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        //2.复制文本内容
        ClipData clipData = ClipData.newPlainText(null, text);
        //3.设置携带内容到剪贴板上去
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        SDKAPI.getIns().exit(new SDKCallBack.Exit() {
            @Override
            public void callback(int code) {
                // Only code 0 finishes the Activity; any other code keeps the game running.
                if (code == 0) {
                    act.finish();
                }
            }
        });
    }
}
