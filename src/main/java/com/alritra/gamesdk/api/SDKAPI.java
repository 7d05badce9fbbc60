/*
 * A single instance (getIns) holds the configuration set by init and the current session.
 * finishLogin stores the token and user id from a successful login answer, while logout clears
 * them on the executor. bindBySnsId, charge, payNew and logout copy the token on the caller's
 * thread before queueing their task. Each server call builds a JSON body, request adds the app ids
 * and POSTs it to serverUrl plus a path, and the parsed answer or a local failure object reaches
 * the callback through post. onApplicationCreate subscribes the Facebook share to the event bus,
 * so a published FacebookShareData reaches shareToFacebook.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.FacebookSharing;
import standin.SignInService;
import standin.Store;

/**
 * The game SDK: login (guest, Google, Facebook, one-key, token, sns), logout, sns binding, pay
 * (charge -> store purchase -> server verify), the sku list, exit, and the Facebook share on the
 * event bus. Server calls run on one background thread; every callback runs on the main thread.
 * Failures carry a JSON object string {"code":n,"msg":...}.
 */
public class SDKAPI {
    /**
     * The event bus topic that onApplicationCreate subscribes to; publishers must use the same
     * string for their share to be handled here.
     */
    public static final String FB_SHARE_ENTITY = "FB_SHARE_ENTITY";
    /**
     * Code for failures made locally, and the default whenever a server answer carries no integer
     * "code"; 0 means success.
     */
    private static final int CODE_FAIL = 1;
    /**
     * Code sent to the stored login callback by logout(true).
     */
    private static final int CODE_LOGOUT = 3;

    /**
     * The one instance; all configuration and session state live in its fields.
     */
    private static final SDKAPI INS = new SDKAPI();

    /**
     * One daemon thread, so queued server calls, store purchases and sign-ins run one at a time in
     * submission order, and the thread does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gamesdk-net");
        t.setDaemon(true);
        return t;
    });

    /**
     * Replaced in turn by onAttachBaseContext, onApplicationCreate and init (application context);
     * used for sign-in, sign-out and the device-id preferences.
     */
    private Context context;
    /**
     * Set only by init; payNew passes it to Store.purchase.
     */
    private Activity activity;
    /**
     * Set by init, which must run before any server call: request sends the first three with every
     * body and appends the path to serverUrl.
     */
    private String appId, clientId, gameId, serverUrl;
    /**
     * Keeps a second onApplicationCreate from subscribing the share handler twice; the method
     * being synchronized makes the check and the set one step.
     */
    private boolean shareRegistered;

    // 当前会话
    private volatile String token;
    /**
     * volatile because finishLogin and logout write these on the executor thread while other
     * methods read them on the caller's thread.
     */
    private volatile String userId;
    /**
     * The callback of the latest login call; logout(boolean) captures it to deliver code 3.
     */
    private volatile SDKCallBack.Login loginCallback;

    public static SDKAPI getIns() {
        return INS;
    }

    public void onAttachBaseContext(Context base, Application app) {
        // Kept only until onApplicationCreate or init replaces it.
        context = base;
    }

    public synchronized void onApplicationCreate(Application app) {
        context = app;
        // The SDK's Facebook share answers the share requests that the game publishes.
        if (!shareRegistered) {
            shareRegistered = true;
            // The handler runs on whatever thread publishes, and ignores data of any other type.
            EventBus.subscribe(FB_SHARE_ENTITY, new EventHandler<Object>() {
                @Override
                public void call(Object data) {
                    if (data instanceof FacebookShareData) {
                        shareToFacebook((FacebookShareData) data);
                    }
                }
            });
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; the SDK keeps no orientation state.
        SDKLog.d("onConfigurationChanged " + newConfig.orientation);
    }

    public void init(Activity activity, String appId, String appKey, String clientId, String gameId, String serverUrl) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.appId = appId;
        this.clientId = clientId;
        this.gameId = gameId;
        // Adds a trailing slash only when missing, so request can append a path directly: a base x
        // becomes x/, and login/guest then goes to x/login/guest.
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        SDKLog.i("init appId=" + appId + " clientId=" + clientId + " gameId=" + gameId + " server=" + this.serverUrl);
    }

    // ---------------------------------------------------------------- login

    public void loginByType(final String type, final SDKCallBack.Login callback) {
        // Stored before the task is queued, so a logout(true) issued while this login is pending
        // notifies this callback.
        loginCallback = callback;
        executor.execute(() -> {
            // Guest login sends only the device id kept in preferences, with no third-party
            // sign-in.
            if ("hwGuest".equals(type)) {
                finishLogin(request("login/guest", json("deviceId", deviceId())), callback);
                return;
            }
            String service = serviceOf(type);
            // yidunlogin has no serviceOf mapping but signIn maps it itself, so it passes this
            // check; any other unmapped type fails with code 1 without contacting the server.
            if (service == null && !"yidunlogin".equals(type)) {
                deliver(callback, CODE_FAIL, fail("unknown login type: " + type).toString());
                return;
            }
            // signIn blocks this executor thread until the account is returned; later queued calls
            // wait for it.
            finishLogin(request("login/sns", snsJson(signIn(type))), callback);
        });
    }

    public void loginByToken(final String loginToken, final SDKCallBack.Login callback) {
        loginCallback = callback;
        executor.execute(() -> finishLogin(request("login/token", json("token", loginToken)), callback));
    }

    public void loginBySnsInfo(final SnsInfo snsInfo, final SDKCallBack.Login callback) {
        loginCallback = callback;
        executor.execute(() -> finishLogin(request("login/sns", snsJson(snsInfo)), callback));
    }

    /** Ends the session on the server; with notify the login callback then gets code 3. */
    public void logout(final boolean notify) {
        // Token and callback are taken when logout is called, not when its task runs, so the
        // session ended is the one current at this call.
        final String oldToken = token;
        final SDKCallBack.Login callback = loginCallback;
        executor.execute(() -> {
            // The answer is only logged: the session below is cleared whatever the server replies,
            // including the network-error answer.
            JSONObject answer = request("logout", json("token", oldToken));
            JSONObject data = json("code", CODE_LOGOUT);
            try {
                data.put("msg", "logout");
                // userId is read before it is cleared, so the notification names the user being
                // logged out, or "" when none was logged in.
                data.put("result", json("userId", userId == null ? "" : userId));
            } catch (Exception ignored) {
            }
            SDKLog.i("logout answer code " + answer.optInt("code"));
            token = null;
            userId = null;
            if (notify && callback != null) {
                // Delivered data looks like {"code":3,"msg":"logout","result":{"userId":"…"}}.
                deliver(callback, CODE_LOGOUT, data.toString());
            }
        });
    }

    /** Signs the given sign-in channel out, so its next use signs in again. */
    public void logout(String channel) {
        // Only hwGoogle and hwFacebook map to a service; any other channel, yidunlogin included,
        // signs nothing out.
        String service = serviceOf(channel);
        // context is null until a lifecycle method or init has run; the sign-out is then skipped.
        if (service != null && context != null) {
            SignInService.signOut(context, service);
        }
    }

    // ---------------------------------------------------------------- sns

    public void getSnsInfo(final String channel, final SDKCallBack<SnsInfo> callback) {
        executor.execute(() -> {
            // Unlike loginByType, yidunlogin is rejected here because only serviceOf is consulted.
            if (serviceOf(channel) == null) {
                String msg = fail("unsupported sns channel: " + channel).toString();
                // On failure data is null and msg carries the JSON failure string.
                post(() -> callback.call(CODE_FAIL, null, msg));
                return;
            }
            SnsInfo info = signIn(channel);
            // Success reports code 0 with the SnsInfo and an empty msg; nothing is sent to the
            // server.
            post(() -> callback.call(0, info, ""));
        });
    }

    public void checkSnsInfo(final SnsInfo snsInfo, final SDKCallBack.Base1 callback) {
        executor.execute(() -> {
            JSONObject answer = request("sns/check", snsJson(snsInfo));
            // The server's answer is passed through whole; a missing code counts as a failure (1).
            deliver(callback, answer.optInt("code", CODE_FAIL), answer.toString());
        });
    }

    public void bindBySnsId(final SnsInfo snsInfo, final String uid, final SDKCallBack.Login callback) {
        // The session token at call time is sent with the binding, not whatever a later login
        // sets.
        final String sessionToken = token;
        executor.execute(() -> {
            JSONObject body = snsJson(snsInfo);
            try {
                // The sns body gains the target uid and the token; request then adds the app ids.
                body.put("userId", uid);
                body.put("token", sessionToken);
            } catch (Exception ignored) {
            }
            JSONObject answer = request("sns/bind", body);
            deliver(callback, answer.optInt("code", CODE_FAIL), answer.toString());
        });
    }

    // ---------------------------------------------------------------- pay

    /** Makes the order on the server; the answer lists its pay types (store_payment). */
    public void charge(final PayEventData.PayReq req, final SDKCallBack.Base1 callback) {
        // Token captured now; a login still queued before this call does not change what charge
        // sends.
        final String sessionToken = token;
        executor.execute(() -> {
            JSONObject body = json("token", sessionToken);
            try {
                body.put("prodId", req.prodId);
                body.put("prodName", req.prodName);
                body.put("prodCount", req.prodCount);
                body.put("prodPrice", req.prodPrice);
                body.put("appInfo", req.appInfo);
            } catch (Exception ignored) {
            }
            // The whole answer goes to the callback; ProductInfoResult reads the order from its
            // result.productInfo.
            JSONObject answer = request("pay/charge", body);
            deliver(callback, answer.optInt("code", CODE_FAIL), answer.toString());
        });
    }

    /** Buys the charged order in the store, then has the server verify and deliver it. */
    public void payNew(final PayEventData.PayData data, final PayType payType, final SDKCallBack.Pay callback) {
        final String sessionToken = token;
        executor.execute(() -> {
            // A pay needs the order that charge produced; without it the callback gets code 1 and
            // nothing is bought.
            if (data == null || data.productInfo == null) {
                deliver(callback, CODE_FAIL, fail("no order to pay").toString());
                return;
            }
            Store.Purchase purchase;
            try {
                // The purchase blocks this executor thread; NotPaidException ends the pay with
                // code 1 and its message, and the server is not asked to verify.
                purchase = Store.purchase(activity, data.productInfo.prodId, data.productInfo.orderId);
            } catch (Store.NotPaidException e) {
                deliver(callback, CODE_FAIL, fail(e.getMessage()).toString());
                return;
            }
            JSONObject body = json("orderId", data.productInfo.orderId);
            try {
                // A null payType is sent as an empty paytype.
                body.put("paytype", payType == null ? "" : payType.paytype);
                body.put("purchaseToken", purchase.purchaseToken);
                body.put("token", sessionToken);
            } catch (Exception ignored) {
            }
            // The purchase token and order id go to the server, whose answer decides the code the
            // callback gets.
            JSONObject answer = request("pay/verify", body);
            deliver(callback, answer.optInt("code", CODE_FAIL), answer.toString());
        });
    }

    /** {"action":"ACTION_GET_SKU_DETAILS_LIST"}: code 0 with the JSON array of sku details. */
    public void thirdExtend(final String json, final SDKCallBack.Extend callback) {
        executor.execute(() -> {
            String action = "";
            try {
                // Unparsable JSON leaves action empty, which then fails as an unsupported action.
                action = new JSONObject(json).optString("action");
            } catch (Exception ignored) {
            }
            if (!"ACTION_GET_SKU_DETAILS_LIST".equals(action)) {
                deliver(callback, CODE_FAIL, fail("unsupported action: " + action).toString());
                return;
            }
            JSONObject answer = request("pay/skus", new JSONObject());
            int code = answer.optInt("code", CODE_FAIL);
            // On success the data is only the result array as a string; on failure it is the whole
            // answer object.
            deliver(callback, code, code == 0 ? answer.optJSONArray("result").toString() : answer.toString());
        });
    }

    public void exit(final SDKCallBack.Exit callback) {
        // Exit contacts no server and always reports 0, posted to the main thread.
        post(() -> callback.callback(0));
    }

    // ---------------------------------------------------------------- share

    private void shareToFacebook(final FacebookShareData data) {
        final FacebookShareData.ShareResultCallback callback = data.getShareResultCallback();
        Object link = data.getChannelData(FacebookShareData.FBShareConstants.LINK_URI);
        // LINK_URI may be a Uri or any object whose text parses to one; a missing link gives a
        // null uri.
        Uri uri = link instanceof Uri ? (Uri) link : link == null ? null : Uri.parse(link.toString());
        Object quote = data.getChannelData(FacebookShareData.FBShareConstants.QUOTE);
        Object tag = data.getChannelData(FacebookShareData.FBShareConstants.HASH_TAG);
        // Quote and hashtag are passed as their text or null; the game's callback may be null, and
        // the outcome is logged either way.
        FacebookSharing.share(data.getActivity(), uri, quote == null ? null : quote.toString(),
                tag == null ? null : tag.toString(), new FacebookSharing.Callback() {
                    @Override
                    public void onSuccess(String postId) {
                        SDKLog.d("facebook share success " + postId);
                        if (callback != null) callback.onShareSuccess(data);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        SDKLog.e("facebook share fail " + code + " " + msg);
                        if (callback != null) callback.onShareFail(data, code, msg);
                    }
                });
    }

    // ---------------------------------------------------------------- helpers

    private void finishLogin(JSONObject answer, SDKCallBack.Login callback) {
        // A missing code defaults to 1, so an answer without one is treated as a failed login.
        int code = answer.optInt("code", CODE_FAIL);
        if (code == 0) {
            JSONObject result = answer.optJSONObject("result");
            // The session changes only on code 0; a failed login leaves any earlier token and user
            // id in place.
            token = result.optString("token");
            userId = result.optString("userId");
        }
        // 回调数据中含有登录凭证，不写入日志
        SDKLog.i("login answer code " + code);
        // The callback gets the full answer, token included.
        deliver(callback, code, answer.toString());
    }

    /** Sign-in service of a channel name, or null. */
    private static String serviceOf(String channel) {
        // Maps the two sign-in channel names to their services.
        if ("hwGoogle".equals(channel)) return SignInService.GOOGLE;
        if ("hwFacebook".equals(channel)) return SignInService.FACEBOOK;
        return null;
    }

    private SnsInfo signIn(String channel) {
        // yidunlogin is resolved only here, to the one-key service.
        String service = "yidunlogin".equals(channel) ? SignInService.YIDUN : serviceOf(channel);
        // Blocks until the service returns an account; its fields are copied into a new SnsInfo.
        SignInService.Account account = SignInService.signIn(context, service);
        SnsInfo info = new SnsInfo();
        info.channel = channel;
        info.snsId = account.id;
        info.snsName = account.name;
        info.snsPic = account.photoUrl;
        info.authCode = account.authCode;
        info.mobile = account.mobile;
        return info;
    }

    /**
     * Android's JSONObject.put with a null value removes the key, so null SnsInfo fields are left
     * out of the body.
     */
    private static JSONObject snsJson(SnsInfo info) {
        JSONObject o = new JSONObject();
        try {
            o.put("channel", info.channel);
            o.put("snsId", info.snsId);
            o.put("snsName", info.snsName);
            o.put("snsPic", info.snsPic);
            o.put("authCode", info.authCode);
            o.put("mobile", info.mobile);
        } catch (Exception ignored) {
        }
        return o;
    }

    private String deviceId() {
        // Stored in the gamesdk preferences under device_id; the same id is sent on every guest
        // login until app data is cleared.
        SharedPreferences sp = context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously; the new id is returned at once and read back from
            // preferences on later calls.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** POSTs body (plus the app's ids) to the server; network errors become a failure answer. */
    private JSONObject request(String path, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            // Mutates the caller's body; these three keys overwrite any of the same name.
            body.put("appId", appId);
            body.put("clientId", clientId);
            body.put("gameId", gameId);
            conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            // Connect timeout 10 s, read timeout 15 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP status 400 and above, so such answers also end up as
            // the network-error failure.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream, which stops the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // The reply must be a JSON object; anything else throws and becomes the failure
                // answer.
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            SDKLog.e("request " + path + " failed: " + e);
            // Gives {"code":1,"msg":"network error: …"} with the exception's message.
            return fail("network error: " + e.getMessage());
        } finally {
            // The connection is closed on every path, success or failure.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Builds a one-key object; put errors are swallowed, and a null value yields an empty object.
     */
    private static JSONObject json(String key, Object value) {
        JSONObject o = new JSONObject();
        try {
            o.put(key, value);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static JSONObject fail(String msg) {
        // Failure objects share this shape: code 1 plus a msg.
        JSONObject o = json("code", CODE_FAIL);
        try {
            o.put("msg", msg);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static void post(Runnable r) {
        // A new main-looper Handler per call, so callbacks run on the main thread in the order
        // they were posted.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void deliver(final SDKCallBack.Login cb, final int code, final String data) {
        // One overload per callback interface, since they share no common type.
        post(() -> cb.callback(code, data));
    }

    private static void deliver(final SDKCallBack.Base1 cb, final int code, final String data) {
        post(() -> cb.callback(code, data));
    }

    private static void deliver(final SDKCallBack.Pay cb, final int code, final String data) {
        post(() -> cb.callback(code, data));
    }

    private static void deliver(final SDKCallBack.Extend cb, final int code, final String data) {
        post(() -> cb.callback(code, data));
    }
}
