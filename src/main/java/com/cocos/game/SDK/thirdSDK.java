/*
 * Sets consent flags for the AppLovin, Unity and AdMob ad networks, keeps one rewarded ad at a
 * time, and publishes share requests. The rewarded ad lives in one static slot: createRewardAD
 * fills it, loadCallback attaches the full-screen listener, and showRewardAD consumes it. Every
 * dismiss or show failure empties the slot and loads the next ad. Two flags gate the reward, so
 * the game receives code 0 only once the reward is earned and the ad is closed.
 */
package com.cocos.game.SDK;

import android.net.Uri;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.cocos.game.AppActivity;
import com.cocos.game.BridgeJS;
import com.cocos.game.GameApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.unity3d.ads.metadata.MetaData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Privacy setup for the ad networks, the single rewarded ad from the AdMob SDK, and share
 * requests. Results go to the game through BridgeJS as JSON.
 */
public class thirdSDK {

    private static final String AD_TAG = "ad_mob" ;

    //奖励视频
    private static RewardedAd rewardedAd;
    /**
     * Set when the reward is earned. Cleared at each show and after the reward is delivered.
     */
    private static boolean isRewarded = false;
    /**
     * Set on dismiss. Together with isRewarded it must be true before code 0 is sent.
     */
    private static boolean isAdClose = false;

    /**
     * The event number sent to the game is the constant's ordinal, from ad_start 0 up to ad_reward
     * 6. Reordering or inserting constants changes what the game receives.
     */
    private enum typeRewardEvent{
        ad_start,
        ad_success,
        ad_fail,
        ad_cancel,
        ad_close,
        ad_finished,
        ad_reward;
    }

    public static void setUID(String uid){
    }

    ///初始化sdk
    public static void initSDK(){
        // Every consent, do-not-sell and age flag is set to true unconditionally, before MobileAds
        // starts.
        AppLovinPrivacySettings.setDoNotSell( true, GameApplication.Instance );
        AppLovinPrivacySettings.setHasUserConsent(true, GameApplication.Instance);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, GameApplication.Instance);

        //unity ad
        MetaData gdprMetaData = new MetaData(GameApplication.Instance);
        // The Unity consent keys are written in two MetaData objects, and each one is committed
        // separately.
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
        MetaData privacyMetaData = new MetaData(GameApplication.Instance);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();


        // The completion listener only logs; no rewarded ad is loaded here.
        MobileAds.initialize(AppActivity.Instance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("MobileAds 初始化完成","");
            }
        });

    }

    public static void createRewardAD(){

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id is read from the game's config JSON under rewardAdId_strength.
        String rewardAdId_strength = BridgeJS.gameInfo.optString("rewardAdId_strength") ;
        RewardedAd.load(AppActivity.Instance, rewardAdId_strength,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        String error = loadAdError.toString();
                        Log.d(AD_TAG, error );

                        // A load failure is reported as ad_fail with the error prefixed by
                        // loadErr:, and the slot is emptied. No reload starts here; the next
                        // showRewardAD triggers one.
                        rewardEvent(typeRewardEvent.ad_fail, "loadErr:" + error);

                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // loadCallback dereferences rewardedAd, so it runs only after the field is
                        // assigned.
                        loadCallback();
                        Log.d(AD_TAG, "Ad was loaded.");
                    }
                });
    }

    /**
     * Precondition: rewardedAd is non-null. Each loaded ad gets its own listener here.
     */
    public static void loadCallback(){

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(AD_TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(AD_TAG, "Ad dismissed fullscreen content.");
                // isAdClose is set before onRewardFinished runs, so a reward earned earlier during
                // this show is delivered by this call.
                isAdClose = true;
                rewardedAd = null;

                rewardEvent(typeRewardEvent.ad_close, "");
                onRewardFinished("close");

                // A fresh ad is loaded after each dismiss, so the slot is refilled for the next
                // show.
                createRewardAD();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(AD_TAG, "Ad failed to show fullscreen content.");
                rewardedAd = null;

                // A show failure reports ad_fail with a showErr: prefix, drops the ad and starts a
                // reload. No reward or cancel is sent.
                rewardEvent(typeRewardEvent.ad_fail , "showErr:" + adError.toString());
                createRewardAD();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(AD_TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(AD_TAG, "Ad showed fullscreen content.");
                rewardEvent(typeRewardEvent.ad_success, "");
            }
        });

    }

    public static void showRewardAD(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flags are reset for each attempt, so leftovers from an earlier ad cannot
                // trigger this one's reward.
                isRewarded = false;
                isAdClose = false;
                if (rewardedAd != null) {

                    // ad_start goes out before show; ad_success follows later from
                    // onAdShowedFullScreenContent.
                    rewardEvent(typeRewardEvent.ad_start, "");

                    rewardedAd.show(AppActivity.Instance, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d(AD_TAG, "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            // onRewardFinished("reward") sends nothing until the dismiss has also
                            // set isAdClose.
                            isRewarded = true;

                            rewardEvent(typeRewardEvent.ad_finished , "");
                            onRewardFinished("reward");
                        }
                    });
                } else {
                    Log.d(AD_TAG, "The rewarded ad wasn't ready yet.");
                    try{
                        JSONObject mdata = new JSONObject();
                        // The code is the string "1", matching the string "0" sent on success.
                        mdata.put("code", "1");
                        String dataString = mdata.toString();
                        Log.d(AD_TAG, dataString);
                        BridgeJS.onRewardCallback(dataString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 广告未就绪时重新加载
                    createRewardAD();
                }

            }
        };

        // The whole show attempt, including the reload, runs on the UI thread.
        AppActivity.Instance.runOnUiThread(runnable);
    }

    public static void onRewardFinished(String info){
        // rewarded logic
        if(info.equals("close") && !isRewarded){
            rewardEvent(typeRewardEvent.ad_cancel, "");
        }
        if(isRewarded && isAdClose){
            try{
                JSONObject mdata = new JSONObject();
                mdata.put("code", "0");
                String dataString = mdata.toString();
                Log.d(AD_TAG, dataString);
                BridgeJS.onRewardCallback(dataString);

                rewardEvent(typeRewardEvent.ad_reward , "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRewarded = false;
            isAdClose = false;
        }
    }

    public static void rewardEvent(typeRewardEvent event, String info){

        try {
            JSONObject mdata = new JSONObject();
            // The ordinal is sent, not the name, so event is an integer in the JSON.
            mdata.put("event", event.ordinal());
            mdata.put("info", info);
            //info 传额外信息
            String dataString = mdata.toString();
            Log.d(AD_TAG, dataString);

            BridgeJS.onRewardEvent(dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    public static void shareNative(JSONObject params) throws JSONException {

        // getString throws JSONException when any of these six keys is missing, and the exception
        // propagates to the caller.
        String urlStr = params.getString("imageUrl");
        String quote = params.getString("quote");
        String hashTag = params.getString("tag");
        String pageID = params.getString("pageID");
        String refStr = params.getString("ref");
        String contentStr = params.getString("content");

        Log.d("shareNative", urlStr + "," + quote + "," + hashTag);

        FacebookShareData.FacebookShareMessageContent message = new FacebookShareData.FacebookShareMessageContent(contentStr);

        // imageUrl becomes the share's link URI, and quote and tag fill the matching channel
        // fields.
        message.setChannelData(FacebookShareData.FBShareConstants.LINK_URI, Uri.parse(urlStr));
        message.setChannelData(FacebookShareData.FBShareConstants.QUOTE, quote);
        message.setChannelData(FacebookShareData.FBShareConstants.HASH_TAG, hashTag);
        message.setShareResultCallback(new FacebookShareData.ShareResultCallback() {

            @Override
            public void onShareSuccess(FacebookShareData data) {

                Log.d("shareNative", "onShareSuccess");
                shareCallback("0");
            }

            @Override
            public void onShareFail(FacebookShareData data, String code, String msg) {

                Log.d("shareNative", "onShareFail");
                // The game sees only "0" for success or "1" for failure; the failure code and
                // message from the callback are dropped.
                shareCallback("1");
            }
        });

        message.setActivity(AppActivity.Instance);
        // The share is handed off through EventBus under FB_SHARE_ENTITY, and its result arrives
        // on the callback set above.
        EventBus.publish("FB_SHARE_ENTITY", message);
    }

    private static void shareCallback(String code){

        // The code is wrapped as {"code":...} as a string, in the same shape as the reward
        // callback.
        try{
            JSONObject mdata = new JSONObject();
            mdata.put("code", code);
            String data = mdata.toString();
            Log.d("shareNative", data);
            BridgeJS.onShareCallback(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void nativeLog(String tag, String msg){
    }


}
