/*
 * Stands in for the AIHelp wrapper: each method only writes one error-level log line naming the
 * call and does nothing else.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

public class AIHelpWrapperEmpty implements AIHelpWrapper {
    @Override
    public void init(Application app, AIHelpInfo info) {
        Log.e("Empty", "init");
    }

    @Override
    public void showWithEntranceId(String entranceId) {
        Log.e("Empty", "showWithID");
    }

    @Override
    public void showWithApiConfig(String entranceId, String welcomeMessage) {
        Log.e("Empty", "showWithConfig");
    }

    @Override
    public void setUserInfo(String userInfo) {
        Log.e("Empty", "setUserInfo");
    }

    @Override
    public void resetUserInfo() {
        Log.e("Empty", "resetUserInfo");
    }

    @Override
    public void aihelpPush(String token) {
        Log.e("Empty", "aihelpPush");
    }

    /**
     * The callback is never invoked, so a caller waiting for the unread count gets no reply; this
     * log uses the tag AIHelp rather than Empty.
     */
    @Override
    public void fetchUnreadMessageCount(IUnityCallBack unityCallBack) {
        Log.e("AIHelp", "fetchUnreadMessageCount not implemented...");
    }

    /**
     * The polling callback is likewise neither stored nor called, so no counts are ever delivered.
     */
    @Override
    public void startUnreadMessageCountPolling(IUnityCallBack unreadMessageCountPollingCallback) {
        Log.e("AIHelp", "startUnreadMessageCountPolling not implemented...");
    }
}
