package com.alritra.gamesdk.event.data;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** A Facebook share request, published on the event bus as "FB_SHARE_ENTITY". */
public class FacebookShareData {

    public static class FBShareConstants {
        public static final String LINK_URI = "link_uri";
        public static final String QUOTE = "quote";
        public static final String HASH_TAG = "hash_tag";
    }

    public interface ShareResultCallback {
        void onShareSuccess(FacebookShareData data);

        void onShareFail(FacebookShareData data, String code, String msg);
    }

    private final Map<String, Object> channelData = new HashMap<>();
    private ShareResultCallback shareResultCallback;
    private Activity activity;

    public void setChannelData(String key, Object value) {
        channelData.put(key, value);
    }

    public Object getChannelData(String key) {
        return channelData.get(key);
    }

    public void setShareResultCallback(ShareResultCallback callback) {
        shareResultCallback = callback;
    }

    public ShareResultCallback getShareResultCallback() {
        return shareResultCallback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** A share of a link with a quote and a hashtag; the game's own text is not part of it. */
    public static class FacebookShareMessageContent extends FacebookShareData {
        public FacebookShareMessageContent(String content) {
        }
    }
}
