package com.alritra.pushbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alritra.growsdk.third.FirebasePush;
import com.alritra.pushbase.params.PushEnum;
import com.cocos.game.AppHarness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GaLogServer;
import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushSDKManagerTest {
    private final List<String> messages = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        // The push server listens where the app's ty_server_url points.
        AppHarness.startServers();
    }

    @Before
    public void setUp() {
        // GameApplication has run PushSDKManager.applicationCreate.
        FirebasePush.getIns().setMessageHandler((type, msg) -> messages.add(type + " " + msg));
    }

    @Test
    public void userIdReportsTokenToPushServer() throws Exception {
        PushSDKManager.getInstance().setUserId("42");
        AppHarness.waitFor(() -> PushServer.TOKENS.stream().anyMatch(r -> r.userId.equals("42")));
        PushServer.TokenRecord r = PushServer.TOKENS.get(PushServer.TOKENS.size() - 1);
        assertEquals("42", r.userId);
        assertEquals(PushEnum.FIREBASE.getType(), r.pushType);
        assertTrue(r.token.startsWith("fcm-"));
    }

    @Test
    public void pushClickTracksGaAndHandsExtrasToCallback() throws Exception {
        PushSDKManager.getInstance().setUserId("7");
        Intent intent = new Intent().putExtra("extra", "{\"act\":\"gift\"}").putExtra("title", "Hi").putExtra("n", 3);
        FirebasePush.getIns().onNewIntent(intent);

        assertEquals(1, messages.size());
        assertTrue(messages.get(0).startsWith("FIREBASE "));
        JSONObject msg = new JSONObject(messages.get(0).substring("FIREBASE ".length()));
        assertEquals("Hi", msg.getString("title"));
        assertEquals("{\"act\":\"gift\"}", msg.getString("extra"));
        assertTrue(msg.isNull("n"));

        AppHarness.waitFor(() -> GaLogServer.EVENTS.stream().anyMatch(e -> "push_click".equals(e.optString("event_name"))));
        JSONObject props = AppHarness.gaEvent("push_click").getJSONObject("properties");
        assertEquals("Hi", props.getString("title"));
        assertEquals("7", props.getString("user_id"));
        assertEquals(PushEnum.FIREBASE.getType(), props.getString("push_type"));
    }

    @Test
    public void intentWithoutExtraIsNoPush() throws Exception {
        long clicks = GaLogServer.EVENTS.stream().filter(e -> "push_click".equals(e.optString("event_name"))).count();
        FirebasePush.getIns().onNewIntent(new Intent().putExtra("title", "plain launch"));
        // A real push afterwards: once its click arrives, anything the first intent sent would have too.
        FirebasePush.getIns().onNewIntent(new Intent().putExtra("extra", "x"));
        AppHarness.waitFor(() -> GaLogServer.EVENTS.stream().filter(e -> "push_click".equals(e.optString("event_name"))).count() > clicks);
        assertEquals(clicks + 1, GaLogServer.EVENTS.stream().filter(e -> "push_click".equals(e.optString("event_name"))).count());
        assertEquals(1, messages.size());
        assertEquals("FIREBASE {\"extra\":\"x\"}", messages.get(0));
    }
}
