/*
 * Bridges game calls to the AIHelp support SDK. init registers the app, the show methods open the
 * support UI on the main thread, and setUserInfo maps a JSON object onto a user config. The
 * unread-count methods turn SDK counts into strings for Unity callbacks. JSON parse failures are
 * reported back through the AggregateAPI given at construction.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

import java.util.Iterator;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class AIHelpWrapperImpl implements AIHelpWrapper {

    private static final String TAG = AIHelpWrapperImpl.class.getSimpleName();

    /**
     * Evaluated once when the class loads, so changing the log level later has no effect on this
     * class until the process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final AggregateAPI aggregateAPI;

    /**
     * Replaced on each startUnreadMessageCountPolling call; the polling listener reads this field
     * on every notification, so counts go to the newest callback.
     */
    private IUnityCallBack unreadMessageCountPollingCallback;

    public AIHelpWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public void init(Application app, AIHelpInfo info) {
        if (DEBUG) {
            Log.d(TAG, "init AIhelp appId:"+ info.getAppId() +" entranceId: "+info.getEntranceId() );
        }
        // The entranceId is only logged; the SDK receives appKey, domain, appId and language in
        // that order.
        AIHelpSupport.init(app, info.getAppKey(), info.getDomain(), info.getAppId(), info.getLanguage());
    }

    @Override
    public void showWithEntranceId(String entranceId) {
        if (DEBUG) {
            Log.d(TAG, "EntranceId:"+ entranceId);
        }

        // Posting to the main looper makes AIHelpSupport.show run on the UI thread, whichever
        // thread the game calls from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AIHelpSupport.show(entranceId);
            }
        });

    }

    @Override
    public void showWithApiConfig(String entranceId,String welcomeMessage) {
        if (DEBUG) {
            Log.d(TAG, "EntranceId:"+ entranceId +" WelcomeMessage:"+welcomeMessage);
        }
        // Same main-thread posting, but the entrance and welcome message are packed into an
        // ApiConfig first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AIHelpSupport.show(new ApiConfig.Builder().setEntranceId(entranceId).setWelcomeMessage(welcomeMessage).build());
            }
        });

    }

    /**
     * Copies the known keys of the JSON user info into the AIHelp user config; other keys are ignored.
     */
    @Override
    public void setUserInfo(String userInfo) {
        if (DEBUG) {
            Log.d(TAG, "userInfo:"+ userInfo);
        }
        try{
            UserConfig.Builder builder = new UserConfig.Builder();

            // Malformed JSON throws here, so updateUserInfo is skipped and the previous AIHelp
            // user info stays in place. The error goes to the game through sendError.
            JSONObject userInfoJson = new JSONObject(userInfo);
            Iterator<String> keys = userInfoJson.keys();

            while( keys.hasNext() ){
                String key = keys.next();
                // optString turns non-string values into text, so {"userTags":["a","b"],"level":3}
                // sets the tags to the array's JSON text ["a","b"] and skips level as an unknown
                // key.
                String value = userInfoJson.optString(key);
                switch (key){
                    case "userId":
                        builder.setUserId(value);
                        break;
                    case "userName":
                        builder.setUserName(value);
                        break;
                    case "serverId":
                        builder.setServerId(value);
                        break;
                    case "userTags":
                        builder.setUserTags(value);
                        break;
                    case "customDataJson":
                        builder.setCustomData(value);
                        break;
                }

            }
            // Keys missing from the JSON leave those builder fields unset, so an input of {} still
            // calls updateUserInfo with an empty config.
            AIHelpSupport.updateUserInfo(builder.build());

        }catch (JSONException e){
            if (DEBUG) {
                Log.e(TAG, "setUserInfo error: ",e);
            }
            aggregateAPI.sendError("setUserInfo Function Error  msg  -> " + userInfo + "<- error: " + e, e);
        }
    }

    @Override
    public void resetUserInfo() {
        if (DEBUG) {
            Log.d(TAG, "Reset User Info");
        }
        AIHelpSupport.resetUserInfo();
    }


    @Override
    public void aihelpPush(String token) {
        if (DEBUG) {
            Log.d(TAG, "Firebase Push Token:"+ token);
        }
        // The token is always registered for the Firebase push platform.
        AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE);
    }

    @Override
    public void fetchUnreadMessageCount(IUnityCallBack callback) {
        // The count is turned into a decimal string, so 3 becomes "3"; with a null callback the
        // result is dropped.
        AIHelpSupport.fetchUnreadMessageCount(notReadCount -> {
            if(callback!=null){
                callback.onSuccess(notReadCount+"");
            }
        });
    }

    @Override
    public void startUnreadMessageCountPolling(IUnityCallBack unreadMessageCountPollingCallback) {
        this.unreadMessageCountPollingCallback = unreadMessageCountPollingCallback;
        AIHelpSupport.startUnreadMessageCountPolling(notReadCount -> {
            // Copying the field into a local reads it once, so a concurrent change cannot swap it
            // between the null check and the call.
            IUnityCallBack pollingCallback = this.unreadMessageCountPollingCallback;
            if(pollingCallback != null){
                pollingCallback.onSuccess(notReadCount+"");
            }
        });
    }
}
