package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SDKAPITest {
    private final SDKAPI sdk = SDKAPI.getIns();
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk.onApplicationCreate(RuntimeEnvironment.getApplication());
        int port = SdkServer.start(0).getAddress().getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, "1001", "key", "1001001", "1001", "http://127.0.0.1:" + port + "/");
    }

    @After
    public void tearDown() {
        Store.paid = false;
    }

    /** Runs the SDK's background work and the main-thread callbacks until n answers came. */
    private String await(int n) {
        for (int i = 0; i < 20 && got.size() < n; i++) {
            assertTrue(sdk.awaitBackground(10000));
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
    public void tokenLoginKeepsTheGuestUser_badOrEndedTokenFails() throws Exception {
        JSONObject guest = guestLogin();
        sdk.loginByToken(guest.getString("token"), recorder());
        JSONObject again = new JSONObject(await(2).substring(2)).getJSONObject("result");
        assertEquals(guest.getString("userId"), again.getString("userId"));

        sdk.loginByToken("no-such-token", recorder());
        String bad = await(3);
        assertTrue(bad, !bad.startsWith("0 ") && !bad.startsWith("3 ") && bad.contains("token失效"));

        sdk.logout(true);
        String out = await(4);
        assertTrue(out.startsWith("3 "));
        assertEquals(guest.getString("userId"), new JSONObject(out.substring(2)).getJSONObject("result").getString("userId"));
        sdk.loginByToken(guest.getString("token"), recorder());
        assertTrue(await(5).contains("token失效"));
    }

    private PayEventData.PayReq req(String prodId) {
        PayEventData.PayReq req = new PayEventData.PayReq();
        req.prodId = prodId;
        req.prodName = "gems";
        req.prodCount = "1";
        req.prodPrice = "480";
        return req;
    }

    @Test
    public void chargeListsThePayTypes_payNeedsAPaidStore() throws Exception {
        guestLogin();
        SdkServer.addProduct("t_multi", "480", "weixin", "ali.cn.app");
        sdk.charge(req("t_multi"), (code, data) -> got.add(data));
        assertEquals(2, new JSONObject(await(2)).getJSONObject("result").getJSONArray("store_payment").length());

        sdk.charge(req("t_single"), (code, data) -> got.add(data));
        String charged = await(3);
        JSONArray types = new JSONObject(charged).getJSONObject("result").getJSONArray("store_payment");
        assertEquals(1, types.length());

        PayEventData.PayData data = new PayEventData.PayData();
        data.payReq = req("t_single");
        data.productInfo = new ProductInfoResult().parse(charged).productInfo;
        assertEquals("t_single", data.productInfo.prodId);
        PayType type = com.alritra.gamesdk.util.Util.fromJson(types.getJSONObject(0).toString(), PayType.class);
        sdk.payNew(data, type, (code, msg) -> got.add(code + " " + msg));
        assertNotEquals('0', await(4).charAt(0));

        Store.paid = true;
        sdk.payNew(data, type, (code, msg) -> got.add(code + " " + msg));
        String paid = await(5);
        assertTrue(paid, paid.startsWith("0 "));
        assertEquals(data.productInfo.orderId, new JSONObject(paid.substring(2)).getJSONObject("result").getString("orderId"));
    }

    @Test
    public void skuListCarriesOurProductId() throws Exception {
        SdkServer.addProduct("t_sku", "120");
        sdk.thirdExtend("{\"action\":\"ACTION_GET_SKU_DETAILS_LIST\"}", (code, data) -> got.add(code + " " + data));
        String answer = await(1);
        assertTrue(answer.startsWith("0 "));
        JSONArray list = new JSONArray(answer.substring(2));
        assertTrue(answer, list.toString().contains("\"ourProductId\":\"t_sku\""));
    }

    @Test
    public void googleBindsToTheGuest_otherChannelFails() throws Exception {
        String uid = guestLogin().getString("userId");
        List<SnsInfo> sns = new ArrayList<>();
        sdk.getSnsInfo("hwGoogle", (code, info, msg) -> { sns.add(info); got.add(code + " " + msg); });
        assertTrue(await(2).startsWith("0 "));

        sdk.bindBySnsId(sns.get(0), uid, recorder());
        String bound = await(3);
        assertTrue(bound, bound.startsWith("0 "));
        new JSONObject(bound.substring(2));

        sdk.checkSnsInfo(sns.get(0), (code, msg) -> got.add(msg));
        assertEquals(uid, new JSONObject(await(4)).getJSONObject("result").getString("userId"));
        sdk.loginBySnsInfo(sns.get(0), recorder());
        assertEquals(uid, new JSONObject(await(5).substring(2)).getJSONObject("result").getString("userId"));

        sdk.getSnsInfo("weibo", (code, info, msg) -> { assertNull(info); got.add(code + " " + msg); });
        String other = await(6);
        assertTrue(other, !other.startsWith("0 ") && new JSONObject(other.substring(2)).has("msg"));
    }

    @Test
    public void exitAnswersZero() {
        sdk.exit(code -> got.add(String.valueOf(code)));
        assertEquals("0", await(1));
    }

    private void share(String link) {
        FacebookShareData.FacebookShareMessageContent message = new FacebookShareData.FacebookShareMessageContent("c");
        if (link != null) {
            message.setChannelData(FacebookShareData.FBShareConstants.LINK_URI, Uri.parse(link));
        }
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
    }

    @Test
    public void facebookShareNeedsALink() {
        share("https://game.example/invite");
        share(null);
        assertEquals(List.of("success", "fail"), got);
    }
}
