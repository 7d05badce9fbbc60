/*
 * Declares the survey operations forwarded from the game. Its Factory reflectively builds the
 * implementation class, passing the AggregateAPI to its constructor, and returns a
 * SurveyWrapperEmpty when that yields null. Callers therefore always receive a non-null wrapper.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.app.Application;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.SurveyWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface SurveyWrapper {

    void initSurvey(Activity activity, SurveyInitInfo info);

    void onApplicationCreate(Application application);

    void surveyUpdate(String citizenId, String playerName, String oldCitizenId, String oldPlayerName, IUnityCallBack unityCallBack);

    void survey(String citizenId, String playerName, IUnityCallBack unityCallBack);

    void easySurvey(IUnityCallBack unityCallBack);

    void getSurveyInfo(IUnityCallBack unityCallBack);

    void refreshSurveyInfo();

    void surveyUserInfo(int userId, String jwtToken);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SurveyWrapperImpl";

        public static SurveyWrapper create(AggregateAPI aggregateAPI){
            // AggregateAPI.class is passed as the parameter type, so the implementation needs a
            // constructor accepting an AggregateAPI.
            SurveyWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, aggregateAPI);
            if (instance == null) {
                return new SurveyWrapperEmpty();
            } else {
                return instance;
            }
        }
    }
}
