// Stands in for the AIHelp customer support SDK and its service: keeps the user and the language; records every support screen opened; support agents' replies
// (addSupportReply) reach a user's inbox, and the unread count is the replies that user has not
// yet seen (opening the support screen marks them seen). Results arrive on the main looper.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIHelpSupport {
    /** Every support screen opened, in order. */
    public static final List<ApiConfig> SHOWN = new CopyOnWriteArrayList<>();

    private static String language;
    private static UserConfig userConfig;

    private static final Map<String, Integer> replies = new HashMap<>();
    private static final Map<String, Integer> seen = new HashMap<>();
    private static final List<OnMessageCountArrivedCallback> pollers = new ArrayList<>();

    public static synchronized void init(Context ctx, String key, String dom, String id, String lang) {
        language = lang;
    }

    public static synchronized String getLanguage() {
        return language;
    }

    public static synchronized void updateSDKLanguage(String lang) {
        language = lang;
    }

    public static void show(String entranceId) {
        show(new ApiConfig.Builder().setEntranceId(entranceId).build());
    }

    public static synchronized void show(ApiConfig config) {
        SHOWN.add(config);
        seen.put(currentUser(), count(replies, currentUser()));
        notifyPollers();
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
        notifyPollers();
    }

    public static synchronized void resetUserInfo() {
        userConfig = null;
        notifyPollers();
    }

    public static synchronized void setPushTokenAndPlatform(String token, PushPlatform platform) {
    }

    /** The support side: an agent's reply reaches that user's inbox. */
    public static synchronized void addSupportReply(String userId) {
        replies.put(userId, count(replies, userId) + 1);
        notifyPollers();
    }

    public static synchronized void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        deliver(callback, unread());
    }

    /** The listener gets the count now and again whenever the inbox or the user changes. */
    public static synchronized void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        pollers.add(callback);
        deliver(callback, unread());
    }

    private static String currentUser() {
        return userConfig == null ? "" : userConfig.getUserId();
    }

    private static int count(Map<String, Integer> map, String userId) {
        Integer n = map.get(userId);
        return n == null ? 0 : n;
    }

    private static int unread() {
        return count(replies, currentUser()) - count(seen, currentUser());
    }

    private static void notifyPollers() {
        int n = unread();
        for (OnMessageCountArrivedCallback poller : pollers) {
            deliver(poller, n);
        }
    }

    private static void deliver(OnMessageCountArrivedCallback callback, int n) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageCountArrived(n));
    }
}
