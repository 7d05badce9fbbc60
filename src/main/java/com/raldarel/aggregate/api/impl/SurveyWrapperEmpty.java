/*
 * Implements SurveyWrapper with empty bodies for use when no survey module is packaged. Init,
 * survey, update, info and refresh calls are accepted, their ids and tokens are not read, and no
 * IUnityCallBack passed in is called.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.SurveyWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * Fallback when no survey module is packaged: every method returns without doing anything, and no
 * callback is invoked.
 */
public class SurveyWrapperEmpty implements SurveyWrapper {
    @Override
    public void initSurvey(Activity activity, SurveyInitInfo info) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    /**
     * Nothing old or new is compared or stored, so a following getSurveyInfo still gets no answer.
     */
    @Override
    public void surveyUpdate(String citizenId, String playerName, String oldCitizenId, String oldPlayerName, IUnityCallBack unityCallBack) {

    }

    @Override
    public void survey(String citizenId, String playerName, IUnityCallBack unityCallBack) {

    }

    @Override
    public void easySurvey(IUnityCallBack unityCallBack) {

    }

    @Override
    public void getSurveyInfo(IUnityCallBack unityCallBack) {

    }

    @Override
    public void refreshSurveyInfo() {

    }

    @Override
    public void surveyUserInfo(int userId, String jwtToken) {

    }
}
