/*
 * Drives the static entry points of com.PelnoVia.Interface under Robolectric and checks the
 * JavaScript strings they send back, which CocosJavascriptJavaBridge records in SCRIPTS. Each test
 * starts with the servers running, a freshly launched activity, the main looper drained and
 * SCRIPTS emptied. Answers posted to the main thread appear only after idle(), which
 * scriptStarting runs before it searches. Log events are read back from the harness's log server
 * with AppHarness.gaEvent and polled through waitFor, because they arrive asynchronously.
 */
package com.PelnoVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.cocos.game.AppHarness;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.raldarel.aggregate.api.SecurityWrapper;
import com.raldarel.aggregate.api.impl.AggregateConstant;

import java.util.ArrayList;
import java.util.List;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The aggregate layer as the game reaches it: com.PelnoVia.Interface, answers to JS as scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {
    private Application app;
    private Activity activity;

    /**
     * Runs once per class, so every test shares the same servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.startServers();
    }

    @Before
    public void setUp() throws Exception {
        // GameApplication and AppActivity hand their lifecycle to Interface.
        app = RuntimeEnvironment.getApplication();
        activity = AppHarness.launch().get();
        idle();
        // Clearing after the launch and idle means scripts sent while launching never satisfy a
        // test's checks.
        CocosJavascriptJavaBridge.SCRIPTS.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the exact script a successful answer produces: success("a", "1001") gives
     * window.JsbNativeCall.callBackCallSuccess('a', '1001').
     */
    private static String success(String cbId, String msg) {
        return "window.JsbNativeCall.callBackCallSuccess('" + cbId + "', '" + msg + "')";
    }

    /**
     * Returns the first matching script in the order sent, or null if none matches, which the
     * tests use for absence checks.
     */
    private static String scriptStarting(String prefix) {
        idle();
        for (String s : CocosJavascriptJavaBridge.SCRIPTS) {
            if (s.startsWith(prefix)) return s;
        }
        return null;
    }

    @Test
    public void sdkInfoAndPrivacyGateSurveyInitUntilAgreed() throws Exception {
        Interface.UnityRequestFunction("{\"ModuleName\":\"Init\"}"); // errors now reach the game
        Interface.SetSDKInfo("{\"appId\":\"2002\",\"clientId\":\"2002002\",\"clientIdInt\":2002002,"
                + "\"needAgreePrivacy\":true}");
        Interface.GetAppId("", "a");
        AppHarness.launch(); // the game opened again: its activity starts under the privacy rule
        Interface.SurveyInit();
        String notAgreed = "window.JsbNativeCall.notifyListener('Error_CB', 'SurveyInit  Error not Agree Privacy! ')";
        // The app id is answered as 2002 from SetSDKInfo rather than the default 1001 seen in
        // idsAnswerTheConfiguredValues.
        assertNotNull(scriptStarting(success("a", "2002")));
        assertNotNull(scriptStarting(notAgreed));

        // Emptying SCRIPTS here stops the earlier refusal from failing the assertNull below.
        CocosJavascriptJavaBridge.SCRIPTS.clear();
        Interface.AgreePrivacy("");
        Interface.SurveyInit();
        assertNull(scriptStarting(notAgreed));
    }

    @Test
    public void idsAnswerTheConfiguredValues() {
        Interface.GetAppId("", "a");
        Interface.GetClientIdInt("", "ci");
        Interface.GetClientIdString("", "cs");
        Interface.GetGameId("", "g");
        Interface.GetCloudId("", "c");
        idle();
        // Comparing the whole list also checks the order of the answers and that no other script
        // was sent.
        assertEquals(List.of(success("a", "1001"), success("ci", "1001001"), success("cs", "1001001"),
                success("g", "1001"), success("c", "1")), CocosJavascriptJavaBridge.SCRIPTS);
        assertEquals(1001001, Interface.GetClientIdIntSync());
    }

    @Test
    public void clipboardRoundTrip() {
        Interface.CopyFromClipboard("", "empty");
        // An empty clipboard is answered through callBackCallFailure with an empty message, not
        // through success.
        assertNotNull(scriptStarting("window.JsbNativeCall.callBackCallFailure('empty', '')"));
        Interface.CopyToClipboard("code-123");
        Interface.CopyFromClipboard("", "full");
        assertNotNull(scriptStarting(success("full", "code-123")));
    }

    @Test
    public void gaTrackReachesLogServerAndBadJsonSendsNothing() throws Exception {
        Interface.UnityRequestFunction("{\"ModuleName\":\"Init\"}");
        Interface.SetUserId("u7");
        // "{lv" is not valid JSON, so this event is never sent; the test expects the failure to
        // reach the game as an Error_CB notification.
        Interface.GATrack("{\"eventType\":\"TRACK\",\"logEventKey\":\"bad_ev\",\"jsonInfo\":\"{lv\"}");
        Interface.GATrack("{\"eventType\":\"TRACK\",\"logEventKey\":\"lvl_up\",\"jsonInfo\":\"{\\\"lv\\\":3}\"}");

        AppHarness.waitFor(() -> AppHarness.gaEvent("lvl_up") != null);
        JSONObject event = AppHarness.gaEvent("lvl_up");
        // The number 3 arrives as the string "3", because the params pass every value through
        // optString.
        assertEquals("3", event.getJSONObject("properties").getString("lv"));
        assertEquals("u7", event.getString("user_id"));
        assertEquals(AggregateConstant.CLIENT_ID, event.getString("client_id"));
        assertNull(AppHarness.gaEvent("bad_ev"));
        assertNotNull(scriptStarting("window.JsbNativeCall.notifyListener('Error_CB', 'GATrack Function Error"));
    }

    @Test
    public void tdCallsAddressTheSecondTracker() throws Exception {
        // This builds the second tracker, so the TD distinct id calls that follow address it and
        // not the game's tracker.
        Interface.InitThinkingAnalytics("ta-app", "ta");
        Interface.SetTDDistinctId("td-1", "set");
        Interface.GetTDDistinctId("", "td");
        Interface.GATrack("{\"eventType\":\"TRACK\",\"logEventKey\":\"after_td\",\"jsonInfo\":\"{}\"}");
        assertNotNull(scriptStarting(success("ta", "init success")));
        assertNotNull(scriptStarting(success("td", "td-1")));
        // the game's own tracker keeps its distinct id: the device id
        AppHarness.waitFor(() -> AppHarness.gaEvent("after_td") != null);
        JSONObject event = AppHarness.gaEvent("after_td");
        // The game's tracker kept its own distinct id, which equals the event's device_id, even
        // though the TD distinct id was set to td-1.
        assertEquals(event.getString("device_id"), event.getString("distinct_id"));
    }

    @Test
    public void aiHelpShowsEntranceAndCountsUnreadReplies() {
        Interface.SetAIHelpUserInfo("{\"userId\":\"aih-user\",\"userName\":\"Ann\"}");
        // One support reply gives an unread count of 1; opening AIHelp below brings it back to 0.
        AIHelpSupport.addSupportReply("aih-user");
        Interface.FetchAIHelpUnreadMessageCount("", "n1");
        assertNotNull(scriptStarting(success("n1", "1")));

        Interface.ShowAIHelp("");
        idle();
        // Reads the most recent entry in SHOWN, so entries left by earlier shows do not matter.
        assertEquals(AggregateConstant.AIHELP_ENTRANCE_ID,
                AIHelpSupport.SHOWN.get(AIHelpSupport.SHOWN.size() - 1).getEntranceId());
        Interface.FetchAIHelpUnreadMessageCount("", "n2");
        assertNotNull(scriptStarting(success("n2", "0")));
    }

    @Test
    public void deviceCallsAnswerFromTheDevice() throws Exception {
        Interface.GetDeviceInfo("", "d");
        Interface.ReadProp("ro.product.model", "p");
        Interface.ReadSetting("adb_enabled", "s");
        // The prefix is the success script cut just after its opening brace, so it matches
        // whatever the device info JSON contains.
        String script = scriptStarting(success("d", "{").replace("')", ""));
        // Cutting from the first brace to length minus 2 drops the trailing "')" and leaves the
        // JSON object text.
        JSONObject info = new JSONObject(script.substring(script.indexOf('{'), script.length() - 2));
        assertEquals(app.getPackageName(), info.getString("bundle_id"));
        assertTrue(info.getLong("free_ram") > 0 && info.getLong("free_disk") > 0);
        assertTrue(CocosJavascriptJavaBridge.SCRIPTS.contains(success("p", Build.MODEL)));
        // adb_enabled is answered as "0" in this environment.
        assertTrue(CocosJavascriptJavaBridge.SCRIPTS.contains(success("s", "0")));

        Interface.VibrateWaveform("{\"timings\":[0,100,50,200]}"); // no amplitudes, no repeat: plays once
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void registeredEventRoutesMessageToItsListener() {
        // Maps the listener name onPay to the JS function PayCB, which SendMessageWithEvent looks
        // up below.
        Interface.UnityRegCallBack("{\"ListenerName\":\"onPay\",\"FunctionName\":\"PayCB\"}");
        Interface.SendMessageWithEvent("onPay", "it's\nok");
        Interface.SendMessage("obj", "direct", "hi");
        idle();
        // The quote and the newline in the message arrive escaped as \' and \n, so the JS string
        // literal stays intact.
        assertTrue(CocosJavascriptJavaBridge.SCRIPTS.contains("window.JsbNativeCall.notifyListener('PayCB', 'it\\'s\\nok')"));
        // SendMessage uses its second argument directly as the listener function name, without a
        // registered mapping.
        assertTrue(CocosJavascriptJavaBridge.SCRIPTS.contains("window.JsbNativeCall.notifyListener('direct', 'hi')"));
    }

    @Test
    public void activityResultReachesCallbackOfItsRequestCode() {
        List<String> got = new ArrayList<>();
        Interface.SetActivityCallBack(7, (resultCode, data) -> got.add(resultCode + ":" + data.getStringExtra("k")));
        Intent other = new Intent("other");
        Intent pick = new Intent("pick");
        activity.startActivityForResult(other, 8);
        // Two pending requests are opened so that the result for code 8 can be shown not to reach
        // the callback for code 7.
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        // Exactly one entry shows that the code 8 result was ignored and that the extra of the
        // code 7 result arrived.
        assertEquals(List.of(Activity.RESULT_OK + ":v"), got);
    }

    @Test
    public void optionalModuleCallsReachEmptyFallback() {
        Interface.GetFirebaseToken("", "f");
        // With no push module packaged, GetFirebaseToken answers through callBackCallFailure.
        assertNotNull(scriptStarting("window.JsbNativeCall.callBackCallFailure('f', 'get token error')"));
        // The security fallback gives 0 from random().
        assertEquals(0, SecurityWrapper.Factory.create(null).random());
    }
}
