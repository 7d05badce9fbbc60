package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.cocos.game.AppHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKAPITest {
    private final SDKAPI sdk = SDKAPI.getIns();
    private final List<String> got = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.startServers();
    }

    @Before
    public void setUp() throws Exception {
        // GameApplication has run onApplicationCreate; AppActivity.initTYSDK runs init.
        AppHarness.launch().initTYSDK();
    }

    /** Runs the SDK's background work and the main-thread callbacks until n answers came. */
    private String await(int n) throws InterruptedException {
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, got.size());
        return got.get(n - 1);
    }

    private SDKCallBack.Login recorder() {
        return (code, data) -> got.add(code + " " + data);
    }

    private JSONObject guestLogin() throws Exception {
        sdk.loginByType("hwGuest", recorder());
        String answer = await(got.size() + 1);
        assertTrue(answer, answer.startsWith("0 "));
        return new JSONObject(answer.substring(2)).getJSONObject("result");
    }

    @Test
    public void loggedOutTokenFails() throws Exception {
        JSONObject guest = guestLogin();
        sdk.logout(true);
        String out = await(2);
        assertTrue(out.startsWith("3 "));
        sdk.loginByToken(guest.getString("token"), recorder());
        assertTrue(await(3).contains("token失效"));
    }

    @Test
    public void snsInfoOfAnotherChannelFails() throws Exception {
        sdk.getSnsInfo("weibo", (code, info, msg) -> { assertNull(info); got.add(code + " " + msg); });
        String other = await(1);
        assertTrue(other, !other.startsWith("0 ") && new JSONObject(other.substring(2)).has("msg"));
    }

    @Test
    public void facebookShareWithoutALinkFails() {
        FacebookShareData.FacebookShareMessageContent message = new FacebookShareData.FacebookShareMessageContent("c");
        message.setChannelData(FacebookShareData.FBShareConstants.QUOTE, "q");
        message.setShareResultCallback(new FacebookShareData.ShareResultCallback() {
            @Override
            public void onShareSuccess(FacebookShareData data) {
                got.add("success");
            }

            @Override
            public void onShareFail(FacebookShareData data, String code, String msg) {
                got.add("fail");
            }
        });
        EventBus.publish("FB_SHARE_ENTITY", message);
        assertEquals(List.of("fail"), got);
    }
}
