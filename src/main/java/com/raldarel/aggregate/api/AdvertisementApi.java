/*
 * Shared advertisement contract: callback result codes, the ad Type enum, AdRequest for parsing
 * the JSON that names an ad, and the load, show and reward calls that report back through
 * IUnityCallBack.
 */
package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdvertisementApi {
    /**
     * Zero means success, and each failure has its own negative value.
     */
    int CODE_SUCCESS = 0;
    int CODE_FAILED_LOAD = -1;
    int CODE_FAILED_AD_EMPTY = -2;
    int CODE_FAILED_SHOW_AD = -3;
    int CODE_FAILED_USER_CLOSE_BEFORE_REWARDED = -4;

    enum Type {
        /**
         * 插屏
         */
        Interstitial,
        /**
         * 激励
         */
        Rewarded;

        /**
         * Maps an ordinal back to a Type. Any index outside the enum, such as 5 or -1, yields
         * Interstitial instead of throwing as the built-in valueOf(String) does.
         */
        public static Type valueOf(int index) {
            for (Type type : values()) {
                if (type.ordinal() == index) {
                    return type;
                }
            }
            return Interstitial;
        }
    }

    class AdRequest {
        public Type type;
        public String unitId;

        public static AdRequest fromJson(String jsonStr) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                AdRequest request = new AdRequest();
                // optInt returns 0 when "type" is missing or not a number, so such requests become
                // Interstitial. optString does not throw for a missing unit_id.
                request.type = Type.valueOf(jo.optInt("type"));
                request.unitId = jo.optString("unit_id");
                return request;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    void openInspector();

    void initAd(IUnityCallBack callback);

    void loadAd(Type type, String adUnitId, IUnityCallBack callback);

    void setAdFullScreenCallback(Type type, IUnityCallBack callback);

    void showAd(Type type, IUnityCallBack callback);

    void showRewardedAdWithResult(IUnityCallBack callback);
}
