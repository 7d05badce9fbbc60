/*
 * Launches the app's activity under Robolectric, calls BridgeJS and thirdSDK methods as the game's
 * scripts do, and checks what reaches JavaScript through CocosJavascriptJavaBridge.SCRIPTS, along
 * with what the analytics, attribution, support and vibrator classes record. Each test starts from
 * a fresh launch with initSDK(CONFIG) already applied and mark set past its scripts. js() returns
 * only the scripts sent since mark and advances it, jsUntil polls until an expected script shows
 * up, and only() requires exactly one call of a JS function and returns its argument. Store.paid
 * is reset after every test, so a paying test cannot affect the others.
 */
package com.cocos.game;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.cocos.game.SDK.thirdSDK;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.metadata.MetaData;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PushServer;
import standin.SdkServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static com.cocos.game.AppHarness.gaEvent;
import static com.cocos.game.AppHarness.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app launched from its manifest, the game's JS calls made as the engine makes them, initSDK first. */
@RunWith(RobolectricTestRunner.class)
public class AppCallsTest {
    /** The game's config, which its scripts hand to initSDK before any other call. */
    private static final String CONFIG =
            "{\"userId\":\"55\",\"clientVersion\":\"0.9.1\",\"currency\":\"JPY\",\"rewardAdId_strength\":\"reward-unit-1\"}";
    /**
     * Kept so tests can drive pause, resume, new intents and destroy on the launched activity.
     */
    private ActivityController<? extends AppActivity> controller;
    private AppActivity activity;
    /**
     * Index into SCRIPTS of the first script no test has read yet.
     */
    private int mark;

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.startServers();
    }

    @Before
    public void launch() throws Exception {
        controller = AppHarness.launch();
        activity = controller.get();
        BridgeJS.initSDK(CONFIG);
        AppHarness.settle();
        // Taken after initSDK and settle, so the scripts from the launch and the config are never
        // counted.
        mark = CocosJavascriptJavaBridge.SCRIPTS.size();
    }

    @After
    public void unpaid() {
        Store.paid = false;
    }

    /** The scripts that reached JS since the last look. */
    private List<String> js() throws InterruptedException {
        // Settles first, so answers posted by the calls just made are included.
        AppHarness.settle();
        List<String> scripts = AppHarness.scriptsSince(mark);
        mark += scripts.size();
        return scripts;
    }

    /** The scripts that reached JS until one starting with the given text (waits for it). */
    private List<String> jsUntil(String prefix) throws InterruptedException {
        List<String> scripts = new ArrayList<>();
        // Gives up after 50 rounds and returns whatever it gathered, so a missing script shows up
        // as a count failure in only(). Scripts sent after the match in the same round are
        // consumed too.
        for (int i = 0; i < 50 && scripts.stream().noneMatch(script -> script.startsWith(prefix)); i++) {
            scripts.addAll(js());
        }
        return scripts;
    }

    /** The argument of the one script that called the given JS function. */
    private String only(String function) throws InterruptedException {
        List<String> found = new ArrayList<>();
        for (String script : jsUntil(function + "(")) {
            if (script.startsWith(function + "(")) {
                // The cut drops the function name, its "(" and the trailing ");": for
                // "and.SDK.onGetBatteryLevel(88);" it returns "88".
                found.add(script.substring(function.length() + 1, script.length() - 2));
            }
        }
        // The message lists every argument found, so a duplicate or missing call shows what
        // arrived.
        assertEquals(found.toString(), 1, found.size());
        return found.get(0);
    }

    private JSONObject guestLogin() throws Exception {
        // Firebase is initialised before the login, as the game does.
        BridgeJS.initFireBase();
        BridgeJS.loginHwGuest();
        return new JSONObject(only("and.SDK.onLoginResult"));
    }

    @Test
    public void launchShowsTheImage_systemInfoRemovesIt() throws Exception {
        // The launch image is the first child of the first view in the content frame.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof ImageView);
        waitFor(() -> gaEvent("game_start") != null);

        BridgeJS.getSystemInfo();
        JSONObject info = new JSONObject(only("and.SDK.onGetSystemInfo"));
        assertEquals("12", info.getString("appVersion"));
        assertEquals("false", info.getString("isDebug"));
        // After getSystemInfo the frame has no children left, so the image is gone.
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void pushIntentIsAClick_plainIntentIsNot_destroyEndsTheProcess() throws Exception {
        controller.pause().resume();
        // An intent carrying only a title is not counted as a push click; the next one, which
        // carries extra, is.
        controller.newIntent(new Intent().putExtra("title", "plain launch"));
        controller.newIntent(new Intent().putExtra("extra", "{\"act\":\"gift\"}").putExtra("title", "Gift"));
        waitFor(() -> gaEvent("push_click") != null);
        // Exactly one push_click means the plain intent logged nothing, and its title is taken
        // from the push intent.
        assertEquals(1, AppHarness.gaEvents("push_click").size());
        assertEquals("Gift", gaEvent("push_click").getJSONObject("properties").getString("title"));

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause().stop().destroy();
        // Destroying the activity kills the app's own process, which was still alive just before.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initSDKStoresEveryKey_malformedConfigStoresNothing() throws Exception {
        // Cleared so the consent flag checked below must come from this initSDK call.
        MetaData.COMMITTED.clear();
        BridgeJS.initSDK("{\"userId\":\"7\",\"pay\":{\"max\":3}}");
        js();
        SharedPreferences info = BridgeJS.getSystemValue();
        assertEquals("7", info.getString("userId", null));
        // A nested object is stored as its JSON text under its key.
        assertEquals("{\"max\":3}", info.getString("pay", null));
        assertEquals(true, MetaData.COMMITTED.get("gdpr.consent"));

        Map<String, ?> stored = info.getAll();
        // The closing brace is missing, so parsing fails, and the full map comparison shows that
        // no key was written or changed.
        BridgeJS.initSDK("{\"userId\":\"8\"");
        js();
        assertEquals(stored, info.getAll());
    }

    @Test
    public void guestThenTokenLoginKeepTheUser_badTokenIsMinus8() throws Exception {
        BridgeJS.initNativeGA("101", "1001001", "1001");
        JSONObject guest = guestLogin();
        String uid = guest.getString("userId");
        // A guest login hands the same user id to AppsFlyer, to Firebase Analytics, to the push
        // server's token record and to the af_report log event.
        assertEquals(uid, AppsFlyerLib.getInstance().getCustomerId());
        assertEquals(uid, FirebaseAnalytics.getInstance(activity).getUserId());
        waitFor(() -> PushServer.TOKENS.stream().anyMatch(t -> t.userId.equals(uid)));
        waitFor(() -> gaEvent("af_report") != null && uid.equals(gaEvent("af_report").optString("user_id")));

        BridgeJS.loginByToken(guest.getString("token"));
        assertEquals(uid, new JSONObject(only("and.SDK.onLoginResult")).getString("userId"));

        BridgeJS.loginByToken("no-such-token");
        JSONObject failed = new JSONObject(only("and.SDK.onLoginResult"));
        // An unknown token is answered with code -8 and user id 0.
        assertEquals(-8, failed.getInt("code"));
        assertEquals(0, failed.getInt("userId"));
    }

    /** Logs in through that channel; the account must be the one the SDK's check finds bound to it. */
    private void assertLoginBoundTo(String channel, Runnable login) throws Exception {
        // The SNS check must report the same snsId and userId as the login it follows.
        login.run();
        JSONObject user = new JSONObject(only("and.SDK.onLoginResult"));
        BridgeJS.checkSnsInfo(channel);
        JSONObject sns = new JSONObject(only("and.SDK.onCheckSnsInfoCallback")).getJSONObject("result");
        assertEquals(user.getString("snsId"), sns.getString("snsId"));
        assertEquals(user.getString("userId"), sns.getString("userId"));
    }

    @Test
    public void googleFacebookAndOneKeyLoginsEndInLoginResult() throws Exception {
        BridgeJS.initFireBase();
        assertLoginBoundTo("google", BridgeJS::loginHwGoogle);
        assertLoginBoundTo("facebook", BridgeJS::loginHwFacebook);
        BridgeJS.loginByYiDun();
        // The one-key login is only checked for a non-empty mobile.
        assertTrue(new JSONObject(only("and.SDK.onLoginResult")).getString("mobile").length() > 0);
    }

    @Test
    public void logoutReachesOnLoginOut() throws Exception {
        String uid = guestLogin().getString("userId");
        BridgeJS.logoutAccount();
        JSONObject out = new JSONObject(only("and.SDK.onLoginOut"));
        // A logout is answered with code 3 and the id of the user who was logged in.
        assertEquals(3, out.getInt("code"));
        assertEquals(uid, out.getJSONObject("result").getString("userId"));
    }

    @Test
    public void severalPayTypesAreOffered_oneTypePaysAtOnce() throws Exception {
        guestLogin();
        BridgeJS.setPayType("weixin");
        // Choosing a pay type before any pay request only shows the toast asserted here.
        assertEquals("支付失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        BridgeJS.getPayReq("gem_60", "160", "Gems x60", "1", "m1", "t1");
        // With several pay types, the request first offers them to JS keyed "1", "2" and so on.
        JSONObject types = new JSONObject(only("and.SDK.onSelectPayType"));
        assertEquals("weixin", types.getString("1"));
        assertEquals("ali.cn.app", types.getString("2"));
        BridgeJS.setPayType("weixin");
        // With Store.paid false the chosen type fails with a non-zero code.
        assertTrue(new JSONObject(only("and.SDK.onPayResponse")).getInt("code") != 0);

        Store.paid = true;
        // The event count taken before the purchase makes get(logged) the first event this
        // purchase logs.
        int logged = AppsFlyerLib.getInstance().events.size();
        BridgeJS.getPayReq("gem_300", "480", "Gems x300", "1", "m2", "t2");
        // This product is answered with onPayResponse code 0 without any setPayType call, and an
        // af_purchase event for it is logged.
        assertEquals(0, new JSONObject(only("and.SDK.onPayResponse")).getInt("code"));
        AppsFlyerLib.LoggedEvent purchase = AppsFlyerLib.getInstance().events.get(logged);
        assertEquals("af_purchase", purchase.name);
        assertEquals("gem_300", purchase.values.get("af_content_id"));
    }

    @Test
    public void productListLoadsOnce_laterCallsAnswerFromTheCache() throws Exception {
        BridgeJS.queryAllProductDetail();
        String first = only("and.SDK.onQueryAllProductDetails");
        assertTrue(first.contains("\"ourProductId\":\"gem_60\""));

        // The price on the server changes, yet the second query returns the first answer text, so
        // the list was not fetched again.
        SdkServer.addProduct("gem_300", "500");
        try {
            BridgeJS.queryAllProductDetail();
            assertEquals(first, only("and.SDK.onQueryAllProductDetails"));
        } finally {
            // Restores the original price so that other tests see the same product list.
            SdkServer.addProduct("gem_300", "480");
        }
    }

    @Test
    public void bindGoogleAfterGuestLogin_thenLogsInWithTheBoundAccount() throws Exception {
        String uid = guestLogin().getString("userId");
        BridgeJS.bindAccount("google");
        List<String> scripts = jsUntil("and.SDK.onLoginResult(");
        JSONObject bind = null;
        JSONObject login = null;
        for (String s : scripts) {
            if (s.startsWith("and.SDK.onBindResult(")) {
                // 21 is the length of "and.SDK.onBindResult(" and 22, on the next cut, the length
                // of "and.SDK.onLoginResult(".
                bind = new JSONObject(s.substring(21, s.length() - 2));
            } else if (s.startsWith("and.SDK.onLoginResult(")) {
                login = new JSONObject(s.substring(22, s.length() - 2));
            }
        }
        // A successful bind answers code 0 with a JSON object as msg, and then logs in as the same
        // guest user.
        assertEquals(0, bind.getInt("code"));
        assertTrue(bind.get("msg") instanceof JSONObject);
        assertEquals(uid, login.getString("userId"));

        BridgeJS.checkSnsInfo("google");
        assertEquals(uid, new JSONObject(only("and.SDK.onCheckSnsInfoCallback")).getJSONObject("result").getString("userId"));

        BridgeJS.bindAccount("x");
        // An unknown channel name is answered with a non-zero bind code.
        assertTrue(new JSONObject(only("and.SDK.onBindResult")).getInt("code") != 0);
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        BridgeJS.exitGameProgram("{}");
        // Settling runs the posted exit before finishing is checked.
        js();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        BridgeJS.copyText("invite-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void nativeGAReachesTheLogServer() throws Exception {
        BridgeJS.initNativeGA("101", "1001001", "1001");
        BridgeJS.nativeGA("lvl_native", "{\"lv\":3}");
        waitFor(() -> gaEvent("lvl_native") != null && gaEvent("c_native_start") != null);
        assertEquals("3", gaEvent("lvl_native").getJSONObject("properties").getString("lv"));
        JSONObject start = gaEvent("c_native_start").getJSONObject("properties");
        // The start event carries userId and clientVersion from CONFIG and the app version "12".
        assertEquals("55", start.getString("user_id"));
        assertEquals("0.9.1", start.getString("proj_js_version_id"));
        assertEquals("12", start.getString("proj_app_version_id"));
    }

    @Test
    public void firebaseAnalyticsLogsTheFlattenedParams() {
        BridgeJS.initFireBase();
        BridgeJS.firebaseAnalytics("level_up", "{\"lv\":3}");
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(activity).events;
        FirebaseAnalytics.LoggedEvent event = events.get(events.size() - 1);
        assertEquals("level_up", event.name);
        assertEquals("3", event.params.getString("lv"));
        // Each top-level key is logged as a string param, and the whole JSON is logged under
        // "properties".
        assertEquals("{\"lv\":3}", event.params.getString("properties"));
    }

    @Test
    public void appsflyerEvents_purchaseCurrencyFromTheGameConfig() throws Exception {
        BridgeJS.appsflyer("af_level", "{\"lv\":3}");
        List<AppsFlyerLib.LoggedEvent> events = AppsFlyerLib.getInstance().events;
        // The number 3 stays an integer in the AppsFlyer values, unlike the string values sent to
        // Firebase.
        assertEquals(3, events.get(events.size() - 1).values.get("lv"));

        BridgeJS.postPurchaseEvent("1.99", "gem_60", "USD");
        // The currency comes from CONFIG (JPY), not from the "USD" argument.
        assertEquals("JPY", events.get(events.size() - 1).values.get("af_currency"));
    }

    @Test
    public void shareAnswersZero_jsonMissingAKeySharesNothing() throws Exception {
        BridgeJS.shareNative("{\"imageUrl\":\"https://game.example/i.png\",\"quote\":\"q\",\"tag\":\"#idle\","
                + "\"pageID\":\"p\",\"ref\":\"r\",\"content\":\"c\"}");
        assertEquals("0", new JSONObject(only("and.SDK.onShareCallback")).getString("code"));
        // An empty imageUrl is answered with code "1" instead of "0".
        BridgeJS.shareNative("{\"imageUrl\":\"\",\"quote\":\"q\",\"tag\":\"#idle\",\"pageID\":\"p\",\"ref\":\"r\",\"content\":\"c\"}");
        assertEquals("1", new JSONObject(only("and.SDK.onShareCallback")).getString("code"));
        BridgeJS.shareNative("{\"imageUrl\":\"https://game.example/i.png\"}");
        // JSON missing the other keys produces no script at all, not even a failure answer.
        assertTrue(js().isEmpty());
    }

    @Test
    public void notifyPermissionAnswered_settingsScreenStarted() throws Exception {
        BridgeJS.checkNotifyAuthor("{}");
        // Without POST_NOTIFICATIONS the answer is "-1"; after the grant it is "0".
        assertEquals("-1", only("and.SDK.onCheckNotifyAuthor"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        BridgeJS.checkNotifyAuthor("{}");
        assertEquals("0", only("and.SDK.onCheckNotifyAuthor"));

        BridgeJS.jumpToSystemSetting("{}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings screen is opened for this app, with the package name as the URI's
        // scheme-specific part.
        assertEquals(activity.getPackageName(), started.getData().getSchemeSpecificPart());
    }

    @Test
    public void batteryLevelIsTheRoundedPercentage() throws Exception {
        BridgeJS.getBatteryLevel();
        // With no battery broadcast yet, the answer is "-1".
        assertEquals("-1", only("and.SDK.onGetBatteryLevel"));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 7);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 8);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        BridgeJS.getBatteryLevel();
        // Level 7 of scale 8 is 87.5%, which rounds to 88.
        assertEquals("88", only("and.SDK.onGetBatteryLevel"));
    }

    @Test
    public void appVersionReachesMainApp() throws Exception {
        BridgeJS.getAppVer("{}");
        assertEquals("12", only("mainApp.onGetAppVer"));
    }

    @Test
    public void languageReachesAIHelp() {
        BridgeJS.updateSDKLanguage("ko");
        assertEquals("ko", AIHelpSupport.getLanguage());
    }

    @Test
    public void rewardAdBeforeLoadAnswersOne_afterLoadRewardsAndCloses() throws Exception {
        thirdSDK.showRewardAD();
        // Showing before createRewardAD answers code "1" at once.
        assertEquals("1", new JSONObject(only("and.SDK.onRewardCallback")).getString("code"));
        thirdSDK.createRewardAD();
        js();

        thirdSDK.showRewardAD();
        List<String> scripts = jsUntil("and.SDK.onRewardEvent({\"event\":6");
        List<Integer> events = new ArrayList<>();
        for (String s : scripts) {
            if (s.startsWith("and.SDK.onRewardEvent(")) {
                events.add(new JSONObject(s.substring(22, s.length() - 2)).getInt("event"));
            }
        }
        // After loading, one show sends events 0, 1, 5, 4 and 6 in this order, and the reward
        // callback answers code "0".
        assertEquals(List.of(0, 1, 5, 4, 6), events);
        assertTrue(scripts.contains("and.SDK.onRewardCallback({\"code\":\"0\"});"));
    }

    @Test
    public void forwardersHandTheirJsonToJs() throws Exception {
        BridgeJS.showAD("{\"code\":\"2\"}");
        // showAD hands its JSON unchanged to onRewardCallback.
        assertEquals("{\"code\":\"2\"}", only("and.SDK.onRewardCallback"));
        BridgeJS.nativeLog("tag", "msg");
        BridgeJS.changeAccount("{}");
        BridgeJS.endForceUpdate();
        // nativeLog, changeAccount and endForceUpdate send nothing to JS.
        assertTrue(js().isEmpty());
        BridgeJS.playVibrate(40);
        // playVibrate passes its argument to the vibrator as milliseconds.
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
