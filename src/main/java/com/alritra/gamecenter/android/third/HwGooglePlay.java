/*
 * Connects the SDK's pay requests to Google Play Billing and reconciles finished purchases with
 * the game server. A pay request takes a pay lock and resolves a Google product id, either from
 * the order or from a server-fetched billing map. It then opens the store through
 * BillingManagerProxy or BillingManagerSubsProxy. Purchase callbacks copy pre-payment data from
 * the sp1 store into the sp2 store, and notifyServer reports each purchase with retries, then
 * consumes it or passes it to a local deliver listener. init must run first, because it creates
 * the managers that every other path uses.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManager;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManagerProxy;
import com.alritra.gamecenter.android.third.hwgoogleplay.BillingManagerSubsProxy;
import com.alritra.gamecenter.android.third.hwgoogleplay.CachePurchase;
import com.alritra.gamecenter.android.third.hwgoogleplay.GAReporter;
import com.alritra.gamecenter.android.third.hwgoogleplay.GoogleLocalDeliverParameter;
import com.alritra.gamecenter.android.third.hwgoogleplay.HwGooglePlayApiManager;
import com.alritra.gamecenter.android.third.hwgoogleplay.Inventory;
import com.alritra.gamecenter.android.third.hwgoogleplay.InventoryNew;
import com.alritra.gamecenter.android.third.hwgoogleplay.OurSkuDetails;
import com.alritra.gamecenter.android.third.hwgoogleplay.PurchaseVerifier;
import com.alritra.gamecenter.android.third.hwgoogleplay.TestUtil;
import com.alritra.gamecenter.android.third.hwgoogleplay.Utils;
import com.alritra.gamecenter.android.thirdSDK.HwGooglePlaySDK;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.pay.LocalDeliverListener;
import com.alritra.gamesdk.pay.LocalDeliverManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Receives every BillingManager callback: setup failures, purchase updates, consume results and
 * purchase queries. Those callbacks and the public entry points (init, thirdSDKPay, command,
 * sdkLoginSuc) share the static maps, the pending request and the pay lock.
 */
public class HwGooglePlay implements BillingManager.BillingUpdatesListener {
    /**
     * Action values that command() reads from its JSON params; any other action is ignored and the
     * caller's callback is not invoked.
     */
    private static final String ACTION_GET_SKU_DETAILS_LIST = "ACTION_GET_SKU_DETAILS_LIST";
    private static final String ACTION_GET_SUBS_SKU_DETAILS_LIST = "ACTION_GET_SUBS_SKU_DETAILS_LIST";

    /**
     * True from lockPay until unlockPay runs, either from a success or failure path or from the
     * 60-second timeout runnable. It is read and written only through the synchronized helpers
     * below.
     */
    private volatile boolean mPaying = false;
    /**
     * Static, so there is at most one pending request across instances. onPaySuc and onPayFailed
     * clear it, and onBillingSetupFinished fails it only while it is still set.
     */
    private static PayEventData.PayData mPayRequest = null;
    /**
     * Created in init and null before that; the SKU-query and pay paths check it and fail rather
     * than dereference null.
     */
    private BillingManager billingManager;

    /**
     * Holds the wrapper from the latest command() call, so that a billing setup result with what
     * 1117 can answer that caller with code 1.
     */
    private SDKCallBack.Extend commandCallback;
    /**
     * Rebuilt wholesale on each successful billing-point fetch, not merged. If two platform ids
     * share one Google id, the entry iterated last wins, for example {a:g1, b:g1} yields g1 mapped
     * to whichever of a or b comes last.
     */
    public static Map<String, String> productMap;//google => platform
    /**
     * Null until the first successful getGoogleSkus; after that parseBillingMapJson guarantees a
     * non-null map, possibly empty. refreshGoogleSkusAndAllInAppSkusDetails uses null here as the
     * signal to refetch.
     */
    private Map<String, String> billingMap; //key->prodId,value->googleProductId
    /**
     * Subscription counterpart of billingMap. checkPurchaseTypeIsSubs also searches its values to
     * classify a purchase as a subscription.
     */
    public static Map<String, String> subsBillingMap;
    public static Map<String, String> subsProductMap;

    /**
     * Issues the server requests (billing points and purchase notification) as Observables; it is
     * created in init, and getGoogleSkus and notifyServer depend on it.
     */
    private HwGooglePlayApiManager mManager;

    private Activity mActivity;
    /**
     * Suffix that selects the sp2 preferences store; the sp1 store uses an empty suffix, as
     * refreshInventory and savePurchaseCache show.
     */
    private static final String PAY_AFTER_SP  = "pay_after_sp";
    /**
     * Defaults that initPayType resets and may override on every init; they are handed to the SKU
     * detail queries as the pay type.
     */
    public static String payType = "googleiab.v3";
    public static String subsPayType = "googleiab.global.app.sub";
    /**
     * Both inventories are reloaded from SharedPreferences by refreshInventory: sp1 is keyed by
     * Google product id, and sp2 is keyed by purchase token.
     */
    public static Inventory inventory;//sp1
    public static InventoryNew inventoryNew;//sp2
    /**
     * Used as a set of purchase tokens with notifyServer in progress or done (values are always
     * ""). A token is removed on server error, on consume failure or exception, and when a
     * subscription is "consumed", so that a later query can report it again.
     */
    private HashMap<String,String> mPurchaseTokenMap;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by lockPay with a 60-second delay, so that a pay flow that never reaches onPaySuc or
     * onPayFailed cannot block thirdSDKPay indefinitely.
     */
    private final Runnable mPayTimeoutResetRunnable = new Runnable() {
        @Override
        public void run() {
            unlockPay();
        }
    };

    /**
     * Releases the billing connection held by billingManager; the field itself keeps its
     * reference.
     */
    public void onActivityDestroy () {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void onBillingSetupFinished(final BillingResult billingResult, final int what) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Used only when billingResult is null; otherwise the message carries the
                    // response code and debug text, for example "errorCode:3,msg:...".
                    String msg = "Billing Service Disconnected";
                    if (billingResult != null) {
                        msg = "errorCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage();
                    }

                    if (mPayRequest != null) {
                        if (what == 1111) {
                            onPayFailed("[Billing Service Fail]" + msg);
                        } else if (what == 1112) {
                            onPayFailed("[Billing Service Fail]" + msg);
                        }
                    }

                    if (commandCallback != null) {
                        if (what == 1117) {
                            commandCallback.callback(1, msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Order matters: initPayType must run before the SKU queries read payType, and mManager and
     * billingManager must exist before initGoogleSkusAndAllSkusDetails and the login handler call
     * into them. The LOGIN_SUCCESS_DATA subscription re-queries purchases and billing points each
     * time login succeeds.
     */
    public void init(Activity activity) {
        SDKLog.d("init");
        initPayType();
        mActivity = activity;
        mManager = new HwGooglePlayApiManager(mActivity);
        billingManager = new BillingManager(activity, this);
        billingManager.startServiceConnection();
        mPurchaseTokenMap = new HashMap<>();
        refreshInventory();
        initGoogleSkusAndAllSkusDetails(1113);
        EventBus.subscribe("LOGIN_SUCCESS_DATA", new EventHandler<LoginInfo>() {
            @Override
            public void call(LoginInfo data) {
                SDKLog.i("---LOGIN_SUCCESS_DATA:---GOOGLE_PLAY ");
                sdkLoginSuc();
            }
        });
    }

    /**
     * Both values are reset first so that repeated init calls don't keep a stale override. Proxy
     * mode takes precedence over the V4 flag: with proxy mode on and sEnableV4 true, payType
     * becomes "google.global.app".
     */
    private static void initPayType() {
        payType = "googleiab.v3";
        subsPayType = "googleiab.global.app.sub";
        if (HKProxySDKManager.ins().isProxyMode()) {
            payType = "google.global.app";
        } else if (HwGooglePlaySDK.sEnableV4) {
            payType = "googleiab.global.app";
        }
    }

    /**
     * Replaces both in-memory maps with what is on disk, so that readers (onPurchasesUpdated,
     * notifyServer) see the latest persisted sp1 and sp2 contents. The static singletons are
     * reused; only their maps are swapped.
     */
    public static void refreshInventory() {
        SDKLog.d("refreshInventory");
        //sp1:支付前保存支付商品数据
        inventory = Inventory.getInventory();
        inventory.setmPurchaseMap(jsonToPurchaseMap(""));
        //sp2:支付后保存的订单数据,供后面校验用
        inventoryNew = InventoryNew.getInventory();
        inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
    }

    /**
     * Returns an empty HashMap when nothing is stored, so callers can iterate or look up without a
     * null check on that path.
     */
    private static Map<String, CachePurchase> jsonToPurchaseMap(String suffixString){
        String gPurchase = getPurchaseCache(suffixString);
        if(!TextUtils.isEmpty(gPurchase)){
            Gson gson = new Gson();
            return gson.fromJson(gPurchase,new TypeToken<Map<String, CachePurchase>>(){}.getType());
        }
        return new HashMap<>();
    }

    /**
     * The preferences file name is the package name, then the mode prefix, then the suffix. For
     * example, package "com.example.game" in proxy mode with PAY_AFTER_SP gives
     * "com.example.gamehw_proxy_pay_after_sp". The value is stored under the key
     * "googleplay_purchase".
     */
    private static String getPurchaseCache(String suffixString) {
        String prefixKey = getPurchaseCachePrefixKey();

        // The value is stored encoded by savePurchaseCache and decoded here with the matching
        // AlriTraUtil call.
        String gPurchase = SDKWrapper.getInstance().getContext().getSharedPreferences(SDKWrapper.getInstance().getContext().getPackageName() + prefixKey + suffixString, Context.MODE_PRIVATE).getString("googleplay_purchase", "");
        String beforeDecode = gPurchase;
        gPurchase = AlriTraUtil.desDecodeString(gPurchase);
        SDKLog.i("====getPurchaseCache:===" + gPurchase + ", before decode:" + beforeDecode);
        return gPurchase;
    }
    /**
     * Keeps proxy-mode caches in separate preference files, so that proxy and direct purchases
     * never overwrite each other's sp1 or sp2 data.
     */
    private static String getPurchaseCachePrefixKey() {
        if (HKProxySDKManager.ins().isProxyMode()) {
            return "hw_proxy_";
        }
        return "";
    }

    /**
     * Fetches the billing-point maps first, because both SKU detail queries need billingMap and
     * subsBillingMap. On failure, nothing further happens here beyond the log line; the maps keep
     * their previous values.
     */
    private void initGoogleSkusAndAllSkusDetails(final int what) {
        SDKLog.d("initGoogleSkusAndAllSkusDetails, billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        getGoogleSkus(new SDKCallBack<String>() {
            @Override
            public void call(int code, String s, String msg) {
                SDKLog.d("code:" + code + ",s:" + s + ",msg:" + msg);
                if (code == 0) {
                    getGoogleAllInAppSkuDetails(what, null);
                    getGoogleAllSubsSkuDetails(what, null);
                }
            }
        },what);
    }

    /**
     * Runs on every login. Owned purchases are re-queried first (what 1113) so that unreported
     * ones reach the server, then the billing-point maps and SKU details are refreshed with what
     * 1124.
     */
    public void sdkLoginSuc() {
        //先查询多余订单（若有，重传服务器）
        queryPurchase(1113);
        initGoogleSkusAndAllSkusDetails(1124);
    }

    /**
     * Fetches the platform-to-Google billing-point maps. Argument 3 is passed when there is no
     * callback and 0 when there is one. On success, the maps are replaced and the callback runs
     * before productMap and subsProductMap are rebuilt, so code inside the callback still sees the
     * previous inverse maps. Every failure path calls the callback with code 1.
     */
    private void getGoogleSkus(final SDKCallBack<String> callback, final int what) {
        GAReporter.reportGetBillingPointStart(what);
        mManager.getGoogleBillings(callback == null ? 3 : 0).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e("====e:====" + e.getMessage());
                if (callback != null) {
                    callback.call(1, null, e.getMessage());
                }

                GAReporter.reportGetBillingPointFail(what, e.getMessage(), null, null);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject result = json.optJSONObject("result");
                    // Success requires the string "0" under result.code; a numeric or missing
                    // code, or a missing result object, takes the failure branch and reports
                    // "defualt_params" when result is absent.
                    if (result != null && "0".equals(result.optString("code"))) {
                        billingMap = parseBillingMapJson(result, "billing_point");
                        subsBillingMap = parseBillingMapJson(result, "subs_billing_point");

                        GAReporter.reportGetBillingPointSucc(what);

                        if (callback != null) {
                            callback.call(0, result.toString(), "");
                        }

                        productMap = new HashMap<String, String>(billingMap.size());
                        for (Map.Entry<String, String> entry : billingMap.entrySet()) {
                            productMap.put(entry.getValue(), entry.getKey());
                        }

                        subsProductMap = new HashMap<String, String>(subsBillingMap.size());
                        for (Map.Entry<String, String> entry : subsBillingMap.entrySet()) {
                            subsProductMap.put(entry.getValue(), entry.getKey());
                        }
                    } else {
                        if (callback != null) {
                            callback.call(1, null, s);
                        }

                        String code = "defualt_params";
                        if (result != null) {
                            code = result.optString("code");
                        }

                        GAReporter.reportGetBillingPointFail(what, s, code, null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.call(1, null, s);
                    }

                    GAReporter.reportGetBillingPointFail(what, "queryGoogleBillings error :" + e.getMessage(), "defualt_params", s);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Never returns null. A missing key makes optString return "", for which Gson yields null, and
     * malformed JSON throws and is caught; both cases end with an empty map.
     */
    private Map<String, String> parseBillingMapJson(JSONObject result, String billingPointKey) {
        Map<String, String> map = null;
        try {
            String billingInfoJson = result.optString(billingPointKey);
            map = new Gson().fromJson(billingInfoJson, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            SDKLog.e("parseBillingMapJson," + billingPointKey + ", e:" + e.getMessage());
        }

        if (map == null) {
            map = new HashMap<String, String>();
        }

        return map;
    }

    /**
     * Guards against a missing billingManager by reporting the failure and answering the callback
     * with code 1. Otherwise it hands the current billingMap, which may be null, to
     * BillingManagerProxy, which performs the query and any callback.
     */
    private void getGoogleAllInAppSkuDetails(int what, SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", cb:" + callback + ", billingManager:" + billingManager);
        GAReporter.reportQuerySkuDetailsStart(false, what);
        if (billingManager == null) {
            GAReporter.reportQuerySkuDetailsFail(false, what, null, null, "billingManager is null", null, null);
            if (callback != null) {
                callback.callback(1, "billingManager is null");
            }
            return;
        }

        BillingManagerProxy.QueryGoogleProductDetailsListParam param = new BillingManagerProxy.QueryGoogleProductDetailsListParam();
        param.billingManager = billingManager;
        param.billingMap = billingMap;
        param.what = what;
        param.payType = payType;
        param.callback = callback;
        BillingManagerProxy.queryGoogleProductDetailsList(param);
    }

    /**
     * Same flow as the in-app query, but it passes subsBillingMap and subsPayType to
     * BillingManagerSubsProxy.
     */
    private void getGoogleAllSubsSkuDetails(int what, SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", cb:" + callback + ", billingManager:" + billingManager);
        GAReporter.reportQuerySkuDetailsStart(true, what);
        if (billingManager == null) {
            GAReporter.reportQuerySkuDetailsFail(true, what, null, null, "billingManager is null", null, null);
            if (callback != null) {
                callback.callback(1, "billingManager is null");
            }
            return;
        }

        BillingManagerSubsProxy.QueryGoogleProductDetailsListParam param = new BillingManagerSubsProxy.QueryGoogleProductDetailsListParam();
        param.billingManager = billingManager;
        param.subsBillingMap = subsBillingMap;
        param.what = what;
        param.subsPayType = subsPayType;
        param.callback = callback;
        BillingManagerSubsProxy.queryGoogleProductDetailsList(param);
    }

    //------------------------------------购买逻辑---------------------------------------------------------------

    public void thirdSDKPay(final PayEventData.PayData req) {
        // A null request or a held pay lock returns silently, with no failure callback and
        // mPayRequest unchanged. After lockPay, every exit either reaches the store flow or goes
        // through onPayFailed, which cancels the order and releases the lock.
        SDKLog.d("thirdSDKPay, req:" + req + ", billingManager is null:" + (billingManager == null));
        if (req == null) {
            SDKLog.e("req == null");
            return;
        }

        if (isLockedPay()) {
            SDKLog.e("lockedPay");
            return;
        }

        // The lock is taken before mPayRequest is stored, so that the failure paths below, which
        // unlock through onPayFailed, always leave the lock released.
        lockPay();
        mPayRequest = req;

        if (checkPayParamError(req)) {
            onPayFailed("[Illegal parameters] Please check req parameter");
            return;
        }

        if (billingManager == null) {
            onPayFailed("[Billing Server Error] Please try again later");
            return;
        }

        // The Google id comes first from the order's charge data. Only when that is empty is
        // billingMap consulted, and if billingMap lacks the product, the maps are refetched (what
        // 1112) and the pay continues inside that callback.
        String googleProductId = getGoogleProductId(req);
        SDKLog.d("googleProductId:" + googleProductId);
        if (TextUtils.isEmpty(googleProductId)) {
            if (billingMap == null || TextUtils.isEmpty(billingMap.get(req.productInfo.prodId))) {
                SDKLog.d("billingMap not contains prodId:" + req.productInfo.prodId);
                getGoogleSkus(new SDKCallBack<String>() {
                    @Override
                    public void call(int code, String s, String msg) {
                        if (code == 0) {
                            String googleProdId = "";
                            if (billingMap != null) {
                                googleProdId = billingMap.get(req.productInfo.prodId);
                            }

                            // googleProdId can still be null or empty here if the refetched map
                            // lacks the product; getSkuDetailBeforeGooglePlay then fails the pay.
                            getSkuDetailBeforeGooglePlay(req, googleProdId);
                        } else {
                            onPayFailed("[Get BillingPoint Fail] code:" + code + ",msg:" + msg);
                            return;
                        }
                    }
                },1112);
                return;
            } else {
                googleProductId = billingMap.get(req.productInfo.prodId);
            }
        }

        getSkuDetailBeforeGooglePlay(req, googleProductId);
    }

    private synchronized boolean isLockedPay () {
        return mPaying;
    }

    /**
     * Each call posts a new 60000 ms timeout (60*1000). unlockPay removes every pending post of
     * this runnable, so an early unlock cancels the timeout.
     */
    private synchronized void lockPay () {
        SDKLog.d("lockPay");
        mPaying = true;

        //60秒后自动重置支付状态
        mMainHandler.postDelayed(mPayTimeoutResetRunnable, 60*1000);
    }

    private synchronized void unlockPay () {
        SDKLog.d("unlockPay");
        mPaying = false;
        mMainHandler.removeCallbacks(mPayTimeoutResetRunnable);
    }

    /**
     * 检查支付参数
     * @param req
     * @return
     */
    private boolean checkPayParamError(PayEventData.PayData req) {
        // Returns true for an invalid request: missing product info, missing product id or missing
        // payReq. A SUBS request with an empty offerToken is also invalid, while an in-app request
        // needs no offer token.
        if (req.productInfo == null || req.productInfo.prodId == null) {
            return true;
        }
        if (req.payReq == null) {
            return true;
        }
        if (req.payReq.productType == PayEventData.ProductType.SUBS) {
            //订阅
            return TextUtils.isEmpty(req.payReq.offerToken);
        }
        return false;
    }

    /**
     * In proxy mode the request must be an SDKDirectlyPayData, because the cast below throws
     * otherwise. optString returns "" when "orderGoogleIABCode" is absent, so callers test with
     * TextUtils.isEmpty rather than against null.
     */
    private String getGoogleProductId(PayEventData.PayData req) {
        OrderInfo orderInfo;
        if (HKProxySDKManager.ins().isProxyMode()) {
            orderInfo = ((PayEventData.SDKDirectlyPayData)req).proxyOrderInfo;
        } else {
            orderInfo = req.orderInfo;
        }
        if (orderInfo == null || orderInfo.chargeData == null) {
            return null;
        }
        return orderInfo.chargeData.optString("orderGoogleIABCode");
    }

    /**
     * 开启GooglePlay之前，获取sku 详情
     * @param req
     * @param googleProdId
     */
    private void getSkuDetailBeforeGooglePlay(PayEventData.PayData req, String googleProdId) {
        // Last check before the store opens: an empty Google id fails the pay, and otherwise
        // productType decides between the subscription flow and the in-app flow.
        if (TextUtils.isEmpty(googleProdId)) {
            SDKLog.e("getSkuDetailBeforeGooglePlay, googleProductId is empty");
            onPayFailed("[Get BillingPoint Fail] google billing point does not exist");
            return;
        }

        if (req.payReq.productType == PayEventData.ProductType.SUBS) {
            //订阅
            startSubsGooglePlay(req, googleProdId);
        } else {
            startInAppGooglePlay(req, googleProdId);
        }
    }

    /**
     * 支付流程-开启内购gp商店购买
     * @param req
     * @param googleProdId
     */
    private void startInAppGooglePlay(final PayEventData.PayData req, String googleProdId) {
        // BillingManagerProxy performs the detail lookup and the launch. On the success hook, the
        // cached in-app detail lists are refreshed without a callback (what 1112). On the failure
        // hook, the pending pay fails with the given message.
        BillingManagerProxy.StartInAppGooglePlayParam param = new BillingManagerProxy.StartInAppGooglePlayParam();
        param.req = req;
        param.googleProdId = googleProdId;
        param.billingManager = billingManager;
        param.callback = new BillingManagerProxy.StartInAppGooglePlayParam.SampleCallback() {
            @Override
            public void onQueryProductDetailsSucc() {
                refreshGoogleSkusAndAllInAppSkusDetails(1112, false, null);
            }

            @Override
            public void onQueryProductDetailsFail(String msg) {
                onPayFailed("[Get Google SKU Fail]" + msg);
            }
        };
        BillingManagerProxy.startInAppGooglePlay(param);
    }

    /**
     * 支付流程-开启订阅商店购买
     * @param req
     * @param googleProdId
     */
    private void startSubsGooglePlay(final PayEventData.PayData req, String googleProdId) {
        // Reuses the in-app SampleCallback type; on success only the subscription detail caches
        // are refreshed.
        BillingManagerSubsProxy.StartSubsGooglePlayParam param = new BillingManagerSubsProxy.StartSubsGooglePlayParam();
        param.req = req;
        param.googleProdId = googleProdId;
        param.billingManager = billingManager;
        param.callback = new BillingManagerProxy.StartInAppGooglePlayParam.SampleCallback() {
            @Override
            public void onQueryProductDetailsSucc() {
                refreshGoogleSkusAndAllSubsSkusDetails(1112, false, null);
            }

            @Override
            public void onQueryProductDetailsFail(String msg) {
                onPayFailed("[Get Google SKU Fail]" + msg);
            }
        };
        BillingManagerSubsProxy.startSubsGooglePlay(param);
    }

    /**
     * 支付流程-商店支付完成回调(支付完成/支付失败/重复购买)
     * @param billingResult
     * @param purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Store result handler. On OK, each purchase is classified, its sp1 data (keyed by product
        // id) is copied with the purchase JSON and encoded signature into sp2 (keyed by token) and
        // persisted, and purchased items are reported to the server with what 1112. Non-OK codes
        // fail the pending pay. The finally block re-queries owned purchases with what 1114 on
        // every path.
        try {
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK) {
                SDKLog.d("onPurchasesUpdated,billing response OK");

                if (purchases != null && !purchases.isEmpty()) {
                    refreshInventory();
                    for (Purchase purchase: purchases) {
                        boolean isSubs = checkPurchaseTypeIsSubs(purchase);

                        SDKLog.i("----purchases----" + purchase.getDeveloperPayload() + purchase.getProducts() + "isSubs:" + isSubs);
                        //sp1
                        CachePurchase currentCachePurchase = inventory.getPurchase(purchase.getProducts().get(0));
                        // With no sp1 entry, nothing is written to sp2, and notifyServer later
                        // falls back to the current user's data for this purchase.
                        if (currentCachePurchase != null) {
                            currentCachePurchase.setPurchaseData(purchase.getOriginalJson());
                            currentCachePurchase.setSignature(Utils.encode(purchase.getSignature()));
                            inventoryNew.addPurchase(purchase.getPurchaseToken(),currentCachePurchase);
                            String allPurchase = new Gson().toJson(inventoryNew.getmPurchaseMap());
                            savePurchaseCache(PAY_AFTER_SP,allPurchase, 1114, isSubs);
                        }
                        SDKLog.d("purchaseState:" + purchase.getPurchaseState());
                        // Any state other than PURCHASED (for example pending) fails the pay
                        // request, although the purchase may already have been copied into sp2
                        // above.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            GAReporter.reportRequestChannelPaySucc(mPayRequest, isSubs, purchase);
                            onPaySuc();
                            // onPaySuc runs first, so the pay lock is released before the server
                            // notification and the consume finish.
                            notifyServer(purchase, 1112, isSubs);
                        } else {
                            int iCode = billingResult.getResponseCode();
                            GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, purchase, billingResult.getDebugMessage(), String.valueOf(iCode), null);
                            onPayFailed("[Purchase Update Fail]code:" +iCode+",msg:"+ billingResult.getDebugMessage());
                        }
                    }
                } else {
                    // An OK response with no purchase list is treated as a failure, and the
                    // request type decides the isSubs flag for the report.
                    SDKLog.e("onPurchasesUpdated, billing response fail");
                    boolean isSubs = Utils.isSubsRequest(mPayRequest);
                    GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(code), "purchases is null or isEmpty");
                    onPayFailed("[Purchase Update Fail]"+"code:" + code + ",msg:" + billingResult.getDebugMessage() + ",purchases is null or isEmpty");
                    SDKLog.i("=============code:"+code+",msg:"+billingResult.getDebugMessage());
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                SDKLog.e("onPurchasesUpdated, billingResult:" + billingResult.getDebugMessage());
                boolean isSubs =  Utils.isSubsRequest(mPayRequest);
                GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(code), null);
                // Cancellation is the only path that passes code 1 to cancelOrder; the other
                // failures use the one-argument form, which passes 0.
                onPayFailed(1, "code:" + code + ",msg:" + billingResult.getDebugMessage());
                SDKLog.i("=============code:"+code+",msg:"+billingResult.getDebugMessage());
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                SDKLog.e("onPurchasesUpdated, billingResult:" + billingResult.getDebugMessage());
                boolean isSubs =  Utils.isSubsRequest(mPayRequest);
                GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(code), null);
                onPayFailed("[Purchase Update Fail]"+"item already owned,code:" + code + ",msg:" + billingResult.getDebugMessage());
                SDKLog.i("=============code:"+code+",msg:"+billingResult.getDebugMessage());
            } else {
                SDKLog.e("onPurchasesUpdated, billingResult:" + billingResult.getDebugMessage());
                boolean isSubs =  Utils.isSubsRequest(mPayRequest);
                GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, billingResult.getDebugMessage(), String.valueOf(code), null);
                onPayFailed("[Purchase Update Fail]"+"pay fail,code:" + code + ",msg:" + billingResult.getDebugMessage());
                SDKLog.i("=============code:"+code+",msg:"+billingResult.getDebugMessage());
            }
        } catch (Exception e) {
            SDKLog.e("e:" + e.getMessage());
            boolean isSubs =  Utils.isSubsRequest(mPayRequest);
            GAReporter.reportRequestChannelPayFail(mPayRequest, isSubs, null, "onPurchasesUpdated exception：" + e.getMessage(), "defualt_params", null);
            onPayFailed("[Purchase Update Fail]" +"pay error:"+ e.getMessage());
            e.printStackTrace();
        } finally {
            //支付结束，刷新
            queryPurchase(1114);
        }
    }

    /**
     * check order purchase data is subscription type or not
     * @param purchase
     * @return
     */
    private boolean checkPurchaseTypeIsSubs(Purchase purchase) {
        // Checks in a fixed order and returns at the first match: subscription product details,
        // in-app product details, subscription SKU details, in-app SKU details, then
        // subsBillingMap values, and finally the pending request's type. For example, an id found
        // only in productDetailsMap returns false at the second check.
        String productId = purchase.getProducts().get(0);
        if (BillingManagerSubsProxy.subsProductDetailsMap != null) {
            if (BillingManagerSubsProxy.subsProductDetailsMap.containsKey(productId)) {
                return true;
            }
        }
        if (BillingManagerProxy.productDetailsMap != null) {
            if(BillingManagerProxy.productDetailsMap.containsKey(productId)) {
                return false;
            }
        }

        if (BillingManagerSubsProxy.subsSkuDetailsMap != null) {
            if (BillingManagerSubsProxy.subsSkuDetailsMap.containsKey(productId)) {
                return true;
            }
        }
        if (BillingManagerProxy.skuDetailsMap != null) {
            if(BillingManagerProxy.skuDetailsMap.containsKey(productId)) {
                return false;
            }
        }

        if (subsBillingMap != null) {
            if (subsBillingMap.containsValue(productId)) {
                return true;
            }
        }

        return Utils.isSubsRequest(mPayRequest);
    }

    //保存订单信息(sp1、sp2)
    public static void savePurchaseCache(String name, String purchaseData, int what, boolean isSubs) {
        // Overwrites the whole store with the full serialized map, so callers must pass every
        // entry, not just the changed one. apply() writes asynchronously. Only the empty name
        // (sp1) and PAY_AFTER_SP (sp2) are reported; any other name is saved silently.
        SDKLog.i("==savePurchaseCache:===name = " + name + " googleplay_purchase = " + purchaseData);
        SharedPreferences sp = SDKWrapper.getInstance().getContext().getSharedPreferences(SDKWrapper.getInstance().getContext().getPackageName() + getPurchaseCachePrefixKey() + name, Context.MODE_PRIVATE);
        String encodedData = AlriTraUtil.desEncodeString(purchaseData);
        SDKLog.i("==savePurchaseCache:===name = " + name + " googleplay_purchase = " + purchaseData + ", encode:" + encodedData);
        sp.edit().putString("googleplay_purchase", encodedData).apply();
        if (name.equals("")) {
            GAReporter.reportSaveSP1(what, isSubs, purchaseData);
        } else if (name.equals(PAY_AFTER_SP)) {
            GAReporter.reportSaveSP2(what, isSubs, purchaseData);
        }
    }

    /**
     * Starts an order-status query for the pending request before clearing it. The lock is
     * released even when no request is pending.
     */
    private void onPaySuc() {
        if (mPayRequest != null) {
            new QueryOrder().queryOrderStatus(mPayRequest);
            mPayRequest = null;
        }
        unlockPay();
    }

    private void onPayFailed (String reason) {
        onPayFailed(0, reason);
    }

    /**
     * In proxy mode with a direct-pay request, the proxy order id and original pay type are
     * cancelled; otherwise the platform order id is used, or "" when orderInfo is null. The lock
     * is released even without a pending request.
     */
    private void onPayFailed (int code, String reason) {
        if (mPayRequest != null) {
            if (HKProxySDKManager.ins().isProxyMode() && mPayRequest instanceof PayEventData.SDKDirectlyPayData){
                ActionRecord.cancelOrder(((PayEventData.SDKDirectlyPayData) mPayRequest).proxyOrderInfo.platformOrderId,
                        ((PayEventData.SDKDirectlyPayData) mPayRequest).originalPayType, reason, code, mPayRequest);
            } else {
                ActionRecord.cancelOrder(mPayRequest.orderInfo == null?"":mPayRequest.orderInfo.platformOrderId, mPayRequest.payType.paytype, reason, code, mPayRequest);
            }
            mPayRequest = null;
        }
        unlockPay();
    }

    //------------------------------------通知服务器---------------------------------------------------------------
    private void notifyServer(String purchaseData, String dataSignature, int what, boolean isSubs) {
        try {
            if (!TextUtils.isEmpty(purchaseData)) {
                Purchase newPurchase = new Purchase(purchaseData, dataSignature);
                if (newPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    notifyServer(newPurchase, what, isSubs);
                }
            }
        } catch (Exception e) {
            SDKLog.e("new Purchase error" + e.getMessage());
            e.printStackTrace();
        }

    }

    //组装服务器需要的订单参数并通知服务器
    private void notifyServer(Purchase purchase, final int what, final boolean isSubs) {
        // Assembles the server parameters and reports a purchase. The token is recorded before any
        // async work, so a second call for the same token in this instance returns at once. A
        // token whose notify and consume both succeed stays recorded, so later queries in the same
        // session skip it.
        SDKLog.d("notifyServer, purchase:" + purchase + ",what:" + what + ",isSubs:" + isSubs);
        if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
            SDKLog.i("===> 重复下单返回： " + purchase.getPurchaseToken());
            return;
        } else {
            if (mPurchaseTokenMap == null) {
                mPurchaseTokenMap = new HashMap<>();
            }
            mPurchaseTokenMap.put(purchase.getPurchaseToken(),"");
        }

        // Reloads both stores so that the sp2 entry saved moments earlier in onPurchasesUpdated is
        // found by token below.
        refreshInventory();//刷新缓存

        final HashMap<String, String> params = new HashMap<>();
        final GoogleLocalDeliverParameter localDeliverParameter = new GoogleLocalDeliverParameter();

        String skuPrice = "";
        String skuPriceCode = "";
        String priceAmountMicros = "";
        String userIdPath = "";
        String sdkOrderTrackId = "";

        // Order data is taken from sp2 by token first, then from sp1 by first product id, and
        // otherwise from the current user. userIdPath records which source was used: "sp2", "sp1"
        // or "current".
        if (inventoryNew != null && inventoryNew.getPurchase(purchase.getPurchaseToken()) != null) {
            CachePurchase cachePurchase = inventoryNew.getPurchase(purchase.getPurchaseToken());
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            sdkOrderTrackId = cachePurchase.getOrderTrackId();

            params.put("userId", localDeliverParameter.userId = cachePurchase.getUserId());
            params.put("prodId", localDeliverParameter.prodId = cachePurchase.getProdId());//计费点
            params.put("prodCount", localDeliverParameter.prodCount = cachePurchase.getProdCount());//数量
            // In proxy mode prodOrderId is always sent, even when empty, and platformOrderId comes
            // from the proxy order id. In direct mode both are sent only when non-empty, and the
            // platform order id is used.
            if (HKProxySDKManager.ins().isProxyMode()) {
                params.put("prodOrderId", localDeliverParameter.prodOrderId = cachePurchase.getDeveloperPayload());//自定义payload
                if (!TextUtils.isEmpty(cachePurchase.getProxyOrderId())) {
                    params.put("platformOrderId", localDeliverParameter.platformOrderId = cachePurchase.getProxyOrderId());
                }
            } else {
                if (!TextUtils.isEmpty(cachePurchase.getDeveloperPayload())) {
                    params.put("prodOrderId", localDeliverParameter.prodOrderId = cachePurchase.getDeveloperPayload());//自定义payload
                }
                if (!TextUtils.isEmpty(cachePurchase.getPlatformOrderId())) {
                    params.put("platformOrderId", localDeliverParameter.platformOrderId = cachePurchase.getPlatformOrderId());
                }
            }
            params.put("prodName", localDeliverParameter.prodName = cachePurchase.getProdName());//商品名
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                params.put("prodPrice", localDeliverParameter.prodPrice = cachePurchase.getProPrice());//商品单价
            }

            params.put("gameId", localDeliverParameter.gameId = cachePurchase.getGameId());//应用id
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", sdkOrderTrackId);
            params.put("userIdPath", userIdPath = "sp2");
            SDKLog.i("SP2 ===> " + inventoryNew.getmPurchaseMap().toString());

        }else if (inventory != null && inventory.getPurchase(purchase.getProducts().get(0)) != null) {
            CachePurchase cachePurchase = inventory.getPurchase(purchase.getProducts().get(0));
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            sdkOrderTrackId = cachePurchase.getOrderTrackId();

            params.put("userId", localDeliverParameter.userId = cachePurchase.getUserId());
            params.put("prodId", localDeliverParameter.prodId = cachePurchase.getProdId());//计费点
            params.put("prodCount", localDeliverParameter.prodCount = cachePurchase.getProdCount());//数量
            if (HKProxySDKManager.ins().isProxyMode()) {
                params.put("prodOrderId", localDeliverParameter.prodOrderId = cachePurchase.getDeveloperPayload());//自定义payload
                if (!TextUtils.isEmpty(cachePurchase.getProxyOrderId())) {
                    params.put("platformOrderId", localDeliverParameter.platformOrderId = cachePurchase.getProxyOrderId());
                }
            } else {
                if (!TextUtils.isEmpty(cachePurchase.getDeveloperPayload())) {
                    params.put("prodOrderId", localDeliverParameter.prodOrderId = cachePurchase.getDeveloperPayload());//自定义payload
                }
                if (!TextUtils.isEmpty(cachePurchase.getPlatformOrderId())) {
                    params.put("platformOrderId", localDeliverParameter.platformOrderId = cachePurchase.getPlatformOrderId());
                }
            }
            params.put("prodName", localDeliverParameter.prodName = cachePurchase.getProdName());//商品名
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                params.put("prodPrice", localDeliverParameter.prodPrice = cachePurchase.getProPrice());//商品单价
            }

            params.put("gameId", localDeliverParameter.gameId = cachePurchase.getGameId());//应用id
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", sdkOrderTrackId);
            params.put("userIdPath", userIdPath = "sp1");
            SDKLog.i("SP1 ===> " + inventory.getmPurchaseMap().toString());
        } else {
            // Fallback when neither cache knows the purchase: no price or product fields are sent,
            // and the local deliver prodId is later filled from the billing maps.
            if (HKProxySDKManager.ins().isProxyMode()) {
                params.put("userId", localDeliverParameter.userId = HKProxySDKManager.ins().getUserId());
            } else {
                params.put("userId", localDeliverParameter.userId = SDKWrapper.getInstance().getUid());
            }
            params.put("userIdPath", userIdPath = "current");
            params.put("sdk_order_track_id", Utils.getOrderTrackId(null));
            params.put("gameId", localDeliverParameter.gameId = SDKWrapper.getInstance().getGameId());//应用id
            SDKLog.i("other ===> " + SDKWrapper.getInstance().getUid());
        }

        String accountId = "";
        if (purchase.getAccountIdentifiers() != null) {
            accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            String profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            SDKLog.i("==accountId：==" + accountId);
            SDKLog.i("==profiledId：==" + profiledId);
        }

        // TestUtil switches control whether the raw purchase JSON is sent. Further down they can
        // also skip the server call or the consume step.
        if (TestUtil.enableOriginalJson()) {
            SDKLog.d("put purchaseData.originalJson");
            params.put("purchaseData", purchase.getOriginalJson());//谷歌返回的原始订单数据
        } else {
            SDKLog.d("do not put purchaseData.originalJson");
        }

        //验签
        if (!TextUtils.isEmpty(purchase.getSignature())) {
            params.put("dataSignature", purchase.getSignature());
        }

        //上传参数
        String action = what == 1112 ? "verify":"redelivery";
        final String action_final = action;
        params.put("action", action);
        final String accountIdFinal = accountId;
        final String skuPriceFinal = skuPrice;
        final String skuPriceCodeFinal = skuPriceCode;
        final String priceAmountMicrosFinal = priceAmountMicros;
        final String userIdPathFinal = userIdPath;
        final String sdkOrderTrackIdFinal = sdkOrderTrackId;
        GAReporter.reportChargeCallbackStart(what, skuPriceFinal, skuPriceCodeFinal, priceAmountMicrosFinal, accountIdFinal, userIdPathFinal, action_final, isSubs, purchase, sdkOrderTrackIdFinal);

        // With notification disabled, the purchase is consumed directly with an empty platform
        // order id, and its sp2 entry is left in place.
        if (!TestUtil.enableNotifyServer()) {
            SDKLog.d("for test, disable notify server");
            consumeGooglePurchase(purchase, "", action_final, isSubs);
            return;
        }

        localDeliverParameter.action = action_final;
        localDeliverParameter.skuPrice = skuPriceFinal;
        localDeliverParameter.skuPriceCode = skuPriceCodeFinal;
        localDeliverParameter.priceAmountMicros = priceAmountMicrosFinal;
        localDeliverParameter.accountId = accountIdFinal;
        localDeliverParameter.userPath = userIdPathFinal;
        localDeliverParameter.purchaseToken = purchase.getPurchaseToken();
        localDeliverParameter.channelOrderId = purchase.getOrderId();
        localDeliverParameter.orderTrackId = sdkOrderTrackIdFinal;

        // When no cached prodId exists, it is recovered by reverse lookup in the subscription or
        // in-app billing map, taking the first key whose value equals the SKU. HashMap order makes
        // the choice among duplicate values unspecified.
        if (purchase.getProducts().size() > 0) {
            localDeliverParameter.skuId = purchase.getProducts().get(0);
            final Map<String, String> finalBillingMap = isSubs ? subsBillingMap : billingMap;
            if (TextUtils.isEmpty(localDeliverParameter.prodId) && finalBillingMap != null) {
                String prodId = "";
                for (Map.Entry<String, String> entry : finalBillingMap.entrySet()) {
                    if (entry.getValue().equals(localDeliverParameter.skuId)) {
                        prodId = entry.getKey();
                        localDeliverParameter.prodId = prodId;
                        break;
                    }
                }
            }
        }

        SDKLog.d("notifyServer, params:" + params);
        // One counter per notifyServer call, shared by the retry closure. Failures 1 to 3 wait
        // 1000, 2000 and 4000 ms (1000 × 2^(n−1)) before resubscribing. The fourth failure
        // propagates to onError, so the server sees at most four attempts.
        final AtomicInteger retryCount = new AtomicInteger(0);
        mManager.notifyServer(params, isSubs)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable
                                .flatMap(new Func1<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Throwable throwable) {
                                        int currentRetryCount = retryCount.incrementAndGet();
                                        if (currentRetryCount > 3) {
                                            return Observable.error(throwable);
                                        }

                                        long delay = (long) (1000 * Math.pow(2, currentRetryCount - 1));
                                        SDKLog.i("重试第 " + currentRetryCount + " 次，延迟 " + delay + "ms");
                                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                                    }
                                });
                    }
                }).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.i("====e:====" + e.getMessage());
                GAReporter.reportChargeCallbackFail(what, skuPriceFinal, skuPriceCodeFinal, priceAmountMicrosFinal, accountIdFinal, userIdPathFinal, action_final, isSubs, purchase, sdkOrderTrackIdFinal, null, e.getMessage());

                if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
                    SDKLog.i("===> 删除重复下单token： " + purchase.getPurchaseToken());
                    mPurchaseTokenMap.remove(purchase.getPurchaseToken());
                }
            }

            @Override
            public void onNext(JSONObject orderInfoResult) {
                SDKLog.d("notifyServer, onNext, orderInfoResult:" + orderInfoResult);
                ApiResult result = new ApiResult().parse(orderInfoResult);

                try {
                    String platformOrderId = "";
                    if (HKProxySDKManager.ins().isProxyMode()) {
                        if (!TextUtils.isEmpty(params.get("platformOrderId"))) {
                            platformOrderId = params.get("platformOrderId");
                        }
                    } else {
                        if (!TextUtils.isEmpty(params.get("platformOrderId"))) {
                            platformOrderId = params.get("platformOrderId");
                        }
                    }

                    GAReporter.reportChargeCallbackSucc(what, skuPriceFinal, skuPriceCodeFinal, priceAmountMicrosFinal, accountIdFinal, userIdPathFinal, action_final, isSubs, purchase, sdkOrderTrackIdFinal, String.valueOf(result.getCode()), platformOrderId);

                    if (needDeliverInOffline()) {
                        localDeliverParameter.platformOrderId = platformOrderId;
                        deliverInOffline(localDeliverParameter, purchase, isSubs, what);
                    } else {
                        consumeGooglePurchase(purchase, platformOrderId, action_final, isSubs);
                        dealWithSP2(purchase,what, isSubs);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GAReporter.reportChargeCallbackFail(what, skuPriceFinal, skuPriceCodeFinal, priceAmountMicrosFinal, accountIdFinal, userIdPathFinal, action_final, isSubs, purchase, sdkOrderTrackIdFinal,
                            String.valueOf(result.getCode()), e.getMessage());

                    if (needDeliverInOffline()) {
                        deliverInOffline(localDeliverParameter, purchase, isSubs, what);
                    } else {
                        consumeGooglePurchase(purchase, "", action_final, isSubs);
                        dealWithSP2(purchase,what, isSubs);
                    }
                }
            }
        });
    }

    /**
     * Checks the purchase signature and that the purchase's package matches this app. A failure is
     * reported and the sp2 entry dropped, with no delivery or consume. On success the game is
     * notified, the consume waits for onConfirm, and the sp2 entry is removed immediately, so an
     * unconfirmed purchase stays unconsumed while its sp2 entry is already gone.
     */
    private void deliverInOffline(GoogleLocalDeliverParameter deliverParameter, final Purchase purchase, final boolean isSubs, final int what) {
        PurchaseVerifier verifier = new PurchaseVerifier(purchase.getOriginalJson(), purchase.getSignature());
        boolean isVerify = verifier.doVerify();
        boolean isPackageLegal = SDKWrapper.getInstance().getContext().getPackageName().equals(purchase.getPackageName());
        if (!isVerify || !isPackageLegal) {
            String reason = "";
            if (!isVerify) {
                reason += "sign verify fail,";
            }
            if (!isPackageLegal) {
                reason += "package fail(" + purchase.getPackageName() + ")";
            }
            GAReporter.reportCheckPurchaseIllegality(what, deliverParameter.skuPrice, deliverParameter.skuPriceCode, deliverParameter.priceAmountMicros,
                    deliverParameter.accountId, deliverParameter.userPath, deliverParameter.action, isSubs, purchase, deliverParameter.orderTrackId, reason);
            //SP2清除订单数据
            dealWithSP2(purchase,what,isSubs);
            return;
        }

        GAReporter.reportLocalDeliverStart(what, deliverParameter.skuPrice, deliverParameter.skuPriceCode, deliverParameter.priceAmountMicros,
                deliverParameter.accountId, deliverParameter.userPath, deliverParameter.action, isSubs, purchase, deliverParameter.orderTrackId);
        //通知回调给游戏，离线补单
        LocalDeliverManager.getIns().getListener().notifyDeliver(deliverParameter.getJsonString(), new LocalDeliverListener.VerifyCallback() {
            @Override
            public void onConfirm() {
                GAReporter.reportLocalDeliverSucc(what, deliverParameter.skuPrice, deliverParameter.skuPriceCode, deliverParameter.priceAmountMicros,
                        deliverParameter.accountId, deliverParameter.userPath, deliverParameter.action, isSubs, purchase, deliverParameter.orderTrackId);
                consumeGooglePurchase(purchase, deliverParameter.platformOrderId, deliverParameter.action, isSubs);
            }
        });
        //SP2清除订单数据
        dealWithSP2(purchase,what,isSubs);
    }

    /**
     * The presence of a registered LocalDeliverManager listener is the only switch between local
     * delivery and immediate consume.
     */
    private boolean needDeliverInOffline() {
        return LocalDeliverManager.getIns().getListener() != null;
    }

    /**
     * Subscriptions are not consumed; their token is simply released from the dedupe set. In-app
     * purchases are consumed asynchronously, and the platform order id and action come back in
     * onConsumeFinished for reporting.
     */
    private void consumeGooglePurchase(Purchase purchase, String platformOrderId, String action, boolean isSubs) {
        if (!TestUtil.enableConsume()) {
            SDKLog.e("for test disable consume");
            return;
        }

        if (isSubs) {
            if (mPurchaseTokenMap != null) {
                mPurchaseTokenMap.remove(purchase.getPurchaseToken());
            }
        } else {
            billingManager.consumeAsync(purchase.getPurchaseToken(), platformOrderId, purchase.getOrderId(), purchase, action);
        }
    }

    @Override
    public void onConsumeFinished(String token, BillingResult result, String action, String platformOrderId, Purchase purchase, String channelOrderId) {
        SDKLog.i("==token:===" + token);
        try {
            SDKLog.i("----onConsumeFinished----");
            switch (result.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    SDKLog.i("----consume success----");
                    GAReporter.reportConsumeBillSucc(purchase, action, channelOrderId);
                    break;
                default:
                    SDKLog.i("----consume failed----" + "code:" + result.getResponseCode() + ",msg:" + result.getDebugMessage());
                    if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                        SDKLog.i("===> 删除重复下单token： " + token);
                        mPurchaseTokenMap.remove(token);
                    }
                    GAReporter.reportConsumeBillFail(purchase, action, channelOrderId, result.getDebugMessage(), String.valueOf(result.getResponseCode()));
            }
        } catch (Exception e) {
            if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                SDKLog.i("===> 删除重复下单token： " + token);
                mPurchaseTokenMap.remove(token);
            }
            GAReporter.reportConsumeBillFail(purchase, action, channelOrderId, "onConsumeFinished exception:" + e.getMessage(), "defualt_params");
            e.printStackTrace();
        }
    }

    //SP2
    private void dealWithSP2 (Purchase purchase, int what, boolean isSubs) {
        if (inventoryNew == null) {
            inventoryNew = InventoryNew.getInventory();
            inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
        }

        if (purchase != null) {
            inventoryNew.removePurchase(purchase.getPurchaseToken());
            String allPurchase = new Gson().toJson(inventoryNew.getmPurchaseMap());
            savePurchaseCache(PAY_AFTER_SP, allPurchase, what, isSubs);
        }
    }

    //refresh skuDetailsList and productDetailsList
    private void refreshGoogleSkusAndAllInAppSkusDetails(final int what, boolean refresh, final SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", refresh:" + refresh + ", callback:" + callback + ", billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        if (billingMap == null || refresh) {
            getGoogleSkus(new SDKCallBack<String>() {
                @Override
                public void call(int code, String s, String msg) {
                    SDKLog.d("code:" + code + ",s:" + s + ",msg:" + msg);
                    if (code == 0) {
                        getGoogleAllInAppSkuDetails(what, callback);
                    } else {
                        if (callback != null) {
                            callback.callback(1, msg);
                        }
                    }
                }
            },what);
            return;
        }

        SDKLog.d("skuDetailsMap:" + BillingManagerProxy.skuDetailsMap + ",productDetailsMap:" + BillingManagerProxy.productDetailsMap + ", outSkuDetailsList:" + BillingManagerProxy.ourSkuDetailsList);
        // Cache hit requires at least one product-details or SKU-details entry and a non-empty
        // ourSkuDetailsList. For example, after init loaded three products, a command with refresh
        // false is answered immediately with those three.
        if (((BillingManagerProxy.productDetailsMap != null && BillingManagerProxy.productDetailsMap.size() >= 1)
                || (BillingManagerProxy.skuDetailsMap != null && BillingManagerProxy.skuDetailsMap.size() >= 1))
                && (BillingManagerProxy.ourSkuDetailsList != null && BillingManagerProxy.ourSkuDetailsList.size() >= 1)
                && !refresh) {
            if (callback != null) {
                if (BillingManagerProxy.ourSkuDetailsList != null) {
                    SDKLog.d("ft,refreshGoogleSkusAndAllInAppSkusDetails skuDetails: size:" + BillingManagerProxy.ourSkuDetailsList.size());
                    for (OurSkuDetails details : BillingManagerProxy.ourSkuDetailsList) {
                        SDKLog.d("ft,refreshGoogleSkusAndAllInAppSkusDetails skuDetails: our:" + details.getOurProductId() + ",google:" + details.getSku());
                    }
                    SDKLog.d("ft,refreshGoogleSkusAndAllInAppSkusDetails :" + new Gson().toJson(BillingManagerProxy.ourSkuDetailsList));
                }
                callback.callback(0, new Gson().toJson(BillingManagerProxy.ourSkuDetailsList));
            }
            return;
        }

        getGoogleAllInAppSkuDetails(what, callback);
    }

    /**
     * Subscription version of the refresh. It refetches when subsBillingMap is null, and it serves
     * ourSubsSkuDetailsList from cache under the same conditions.
     */
    private void refreshGoogleSkusAndAllSubsSkusDetails(int what, boolean refresh, final SDKCallBack.Extend callback) {
        SDKLog.d("what:" + what + ", refresh:" + refresh + ", callback:" + callback + ", billingMap:" + billingMap + ", subsBillingMap:" + subsBillingMap);
        if (subsBillingMap == null || refresh) {
            getGoogleSkus(new SDKCallBack<String>() {
                @Override
                public void call(int code, String s, String msg) {
                    SDKLog.d("code:" + code + ",s:" + s + ",msg:" + msg);
                    if (code == 0) {
                        getGoogleAllSubsSkuDetails(what, callback);
                    } else {
                        if (callback != null) {
                            callback.callback(1, msg);
                        }
                    }
                }
            },what);
            return;
        }

        SDKLog.d("subsProductDetailsMap:" + BillingManagerSubsProxy.subsProductDetailsMap + ", subsSkuDetailsMap:" + BillingManagerSubsProxy.subsSkuDetailsMap + ",ourSubsSkuDetailsList:" + BillingManagerSubsProxy.ourSubsSkuDetailsList);
        if (((BillingManagerSubsProxy.subsProductDetailsMap != null && BillingManagerSubsProxy.subsProductDetailsMap.size() >= 1)
                || (BillingManagerSubsProxy.subsSkuDetailsMap != null && BillingManagerSubsProxy.subsSkuDetailsMap.size() >= 1))
                && (BillingManagerSubsProxy.ourSubsSkuDetailsList != null && BillingManagerSubsProxy.ourSubsSkuDetailsList.size() >= 1) && !refresh) {
            if (callback != null) {
                callback.callback(0, new Gson().toJson(BillingManagerSubsProxy.ourSubsSkuDetailsList));
            }
            return;
        }

        getGoogleAllSubsSkuDetails(what, callback);
    }

    //查询已购买订单
    private void queryPurchase(int what) {
        // Does nothing when billingManager is absent. Results arrive in onQueryPurchasesFinished
        // carrying the same what value.
        SDKLog.i("==queryPurchase===");
        if (billingManager != null) {
            billingManager.queryPurchases(what);
        }
    }

    @Override
    public void onQueryPurchasesFinished(BillingResult billingResult, List<Purchase> purchaseList, int what) {
        try {
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchaseList == null || purchaseList.isEmpty()) {
                    SDKLog.d("========= purchaseList is Empty");
                    GAReporter.reportCheckPurchasedListFail(what, billingResult.getDebugMessage(), String.valueOf(billingResult.getResponseCode()), "purchaseList is null or empty");
                } else {
                    SDKLog.i("=========" + purchaseList.size());
                    for (Purchase purchase : purchaseList) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            //上报服务器
                            notifyServer(purchase, what, false);
                        }

                        GAReporter.reportCheckPurchasedListSucc(what, purchase);
                        SDKLog.i("=========" + purchase.getOriginalJson());
                    }
                }
            } else {
                if (billingResult == null) {
                    SDKLog.d("billingResult is Null");
                } else {
                    SDKLog.d("responseCode:" + billingResult.getResponseCode() + ", debugMsg:" + billingResult.getDebugMessage());
                }

                GAReporter.reportCheckPurchasedListFail(what, billingResult!=null?billingResult.getDebugMessage():"", String.valueOf(billingResult != null ? billingResult.getResponseCode() : "defualt_params"), "");
            }
        } catch (Exception e) {
            SDKLog.e("error:" + e.getMessage());
            GAReporter.reportCheckPurchasedListFail(what, "onQueryPurchasesFinished exception:" + e.getMessage(), "defualt_params", "");
            e.printStackTrace();
        } finally {
            //处理sp2中的非订阅商品
            Map<String, CachePurchase> sp2;
            if (inventoryNew == null) {
                inventoryNew = InventoryNew.getInventory();
                sp2 = jsonToPurchaseMap(PAY_AFTER_SP);
                inventoryNew.setmPurchaseMap(sp2);
            } else {
                sp2 = inventoryNew.getmPurchaseMap();
            }

            // Replay codes are mapped from the query's what: 1113 (login) becomes 1119, 1112
            // becomes 1120, and any other value, such as 1114 after a purchase update, becomes
            // 1121. All of these make notifyServer use "redelivery".
            for (Map.Entry<String, CachePurchase> entry : sp2.entrySet()) {
                if (!entry.getValue().isSubs()) {
                    String transactionId = entry.getKey();
                    CachePurchase purchase = entry.getValue();
                    SDKLog.i("-----sp2 purchase : " + transactionId + "----");

                    // Entries without purchase JSON are skipped; they come from sp1 data for which
                    // no completed purchase was recorded.
                    if (purchase == null || TextUtils.isEmpty(purchase.getPurchaseData())) {
                        continue;
                    }

                    // The signature was stored with Utils.encode in onPurchasesUpdated and must be
                    // decoded before the Purchase can be rebuilt.
                    String signature = Utils.decode(purchase.getSignature());

                    if (TextUtils.isEmpty(purchase.getPurchaseData())) {
                        SDKLog.e("old info need to delete");
                        inventoryNew.removePurchase(transactionId);
                        String allPurchase = new Gson().toJson(inventoryNew.getmPurchaseMap());
                        savePurchaseCache(PAY_AFTER_SP, allPurchase, what, false);
                        continue;
                    }

                    if (what == 1113) {
                        notifyServer(purchase.getPurchaseData(), signature, 1119, false);
                    } else if (what == 1112) {
                        notifyServer(purchase.getPurchaseData(), signature, 1120, false);
                    } else {
                        notifyServer(purchase.getPurchaseData(), signature, 1121, false);
                    }
                }
            }

        }
    }

    ////------------------------------------command命令---------------------------------------------------------------
    /**
     * 获取支付所需商品信息
     * @param params
     * @param callback
     */
    public void command(String params, final SDKCallBack.Extend callback) {
        // Invalid JSON is only logged, and an unknown action does nothing; in both cases the
        // caller's callback is never invoked. For a known action, the wrapper reports the outcome
        // and forwards it, and it is kept as commandCallback so that a billing setup failure can
        // reach the same caller.
        try {
            JSONObject object = new JSONObject(params);
            String action = object.optString("action");
            SDKCallBack.Extend extend = new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {
                    if (code == 0) {
                        int skuSize = 0;
                        try {
                            // Successful results are the Gson JSON array of detail objects, so the
                            // reported count is its length. A non-array string is reported as size
                            // 0 but still forwarded unchanged.
                            JSONArray array = new JSONArray(s);
                            skuSize = array.length();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        GAReporter.reportRequestSKUSucc(code, skuSize);
                    } else {
                        GAReporter.reportRequestSKUFail(code, s);
                    }

                    if (callback != null) {
                        callback.callback(code, s);
                    }
                }
            };
            if (action.equals(ACTION_GET_SKU_DETAILS_LIST)) {
                GAReporter.reportRequestSKUStart(false);
                commandCallback = extend;
                //获取谷歌商品信息详情列表
                refreshGoogleSkusAndAllInAppSkusDetails(1122, false, extend);
            } else if (action.equals(ACTION_GET_SUBS_SKU_DETAILS_LIST)) {
                GAReporter.reportRequestSKUStart(true);
                commandCallback = extend;
                refreshGoogleSkusAndAllSubsSkusDetails(1122, false, extend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
