/*
 * Holds the startup settings of the aggregate layer: identifiers, server URLs and feature flags.
 * init fills them from AggregateConstant, and setFromJson overwrites every field from a
 * JSONObject. Both route the client id through getClientId, which may swap its last dot-separated
 * segment for a channel string read by reflection. isInvalid checks the string fields for null,
 * and getAppIdInt parses appId as a number. Apart from setLoginAndPayServerUrl, nothing changes
 * the fields after either fill method.
 */
package com.raldarel.aggregate.api.impl.model;

import android.content.Context;
import android.util.Log;

import com.raldarel.aggregate.api.impl.AggregateConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SurveyInitInfo {
	private static final String TAG = "SurveyInitInfo";
	/**
	 * Evaluated once at class load, so raising the log level for this tag later does not turn on
	 * the debug logs below.
	 */
	private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

	private int cloudId;
	private String spaceName;
	private String clientId;
	private int clientIdInt;
	private String projectId;
	private String loginAndPayServerUrl;
	private String surveyHttpUrl;
	private String surveyTcpUrl;
	private int gameID;
	private String appId;
	private boolean enableSurvey;
	private boolean enableDebug;
	private boolean oversea;
	private boolean needAgreePrivacy;//是否需要同意隐私
	private String firebaseProjectId;


	public void init(Context context) {
		this.enableDebug = AggregateConstant.DEBUG;
		this.enableSurvey = AggregateConstant.ENABLE_SURVEY;
		this.cloudId = AggregateConstant.CLOUD_ID;
		this.gameID = AggregateConstant.GAME_ID;
		this.clientIdInt = AggregateConstant.CLIENT_ID_INT;
		this.appId = AggregateConstant.APP_ID;
		this.clientId = getClientId(context,AggregateConstant.CLIENT_ID);

		this.projectId = AggregateConstant.PROJECT_ID;
		this.spaceName = AggregateConstant.NAMESPACE;
		this.surveyHttpUrl = AggregateConstant.SURVEY_HTTP_URL;
		this.surveyTcpUrl = AggregateConstant.SURVEY_TCP_URL;

		this.loginAndPayServerUrl = AggregateConstant.LOGIN_AND_PAY_SERVER_URL;
		this.oversea = AggregateConstant.OVERSEA;
		this.needAgreePrivacy = AggregateConstant.NEED_AGREE_PRIVACY;
		this.firebaseProjectId = AggregateConstant.FIREBASE_PROJECT_ID;
	}

	/**
	 * Missing keys do not produce nulls: optString gives an empty string, optInt gives 0 and
	 * optBoolean gives false, so a partial JSON object resets each absent field to these defaults.
	 */
	public void setFromJson(Context context, JSONObject jo){
		this.clientId = getClientId(context,jo.optString("clientId"));
		this.clientIdInt = jo.optInt("clientIdInt");
		this.spaceName = jo.optString("spaceName");
		this.cloudId = jo.optInt("cloudId");
		this.projectId = jo.optString("projectId");

		this.loginAndPayServerUrl = jo.optString("loginAndPayServerUrl");
		this.surveyHttpUrl = jo.optString("surveyHttpUrl");
		this.surveyTcpUrl = jo.optString("surveyTcpUrl");

		this.gameID = jo.optInt("gameID");
		this.appId = jo.optString("appId");
		this.enableSurvey = jo.optBoolean("enableSurvey");
		this.enableDebug = jo.optBoolean("enableDebug");

		this.oversea = jo.optBoolean("oversea");
		this.needAgreePrivacy = jo.optBoolean("needAgreePrivacy");
		this.firebaseProjectId = jo.optString("firebaseProjectId");
	}


	/**
	 * Only null counts as invalid; empty strings pass, so fields that setFromJson filled from
	 * missing keys are not flagged, and the int and boolean fields are not checked at all.
	 */
	public boolean isInvalid() {
		return (this.clientId == null || this.spaceName == null || this.projectId == null
				|| this.surveyHttpUrl == null || this.surveyTcpUrl == null
				|| this.clientId == null || this.appId == null || this.loginAndPayServerUrl == null);
	}

	public int getCloudId() {
		return cloudId;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public String getClientId() {
		return clientId;
	}

	public int getClientIdInt() {
		return clientIdInt;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getLoginAndPayServerUrl() {
		return loginAndPayServerUrl;
	}

	public void setLoginAndPayServerUrl(String loginAndPayServerUrl) {
		this.loginAndPayServerUrl = loginAndPayServerUrl;
	}

	public String getSurveyHttpUrl() {
		return surveyHttpUrl;
	}

	public String getSurveyTcpUrl() {
		return surveyTcpUrl;
	}

	public int getGameID() {
		return gameID;
	}

	public String getAppId() { return appId;}

	/**
	 * Parses appId as a decimal int, e.g. "1024" gives 1024; null, non-numeric or out-of-range
	 * text, such as "abc", gives 0.
	 */
	public int getAppIdInt() {
		try {
			return Integer.parseInt(this.appId);
		} catch(Exception ignore) {}

		return 0;
	}

	public boolean getEnableSurvey() {
		return this.enableSurvey;
	}

	public boolean isEnableDebug() {
		return enableDebug;
	}

	public boolean isOversea() {
		return oversea;
	}

	public boolean isNeedAgreePrivacy() {
		return this.needAgreePrivacy;
	}

	public String getFirebaseProjectId() {
		return firebaseProjectId;
	}

	@Override
	public String toString() {
		return "SurveyInitInfo{" +
				"cloudId=" + cloudId +
				", spaceName='" + spaceName + '\'' +
				", clientId='" + clientId + '\'' +
				", clientIdInt=" + clientIdInt +
				", projectId='" + projectId + '\'' +
				", loginAndPayServerUrl='" + loginAndPayServerUrl + '\'' +
				", surveyHttpUrl='" + surveyHttpUrl + '\'' +
				", surveyTcpUrl='" + surveyTcpUrl + '\'' +
				", gameID=" + gameID +
				", appId='" + appId + '\'' +
				", enableSurvey=" + enableSurvey +
				", enableDebug=" + enableDebug +
				", oversea=" + oversea +
				", needAgreePrivacy=" + needAgreePrivacy +
				", firebaseProjectId=" + firebaseProjectId +
				'}';
	}

	// Replaces the part after the last '.' of the client id with the channel read via VasDolly, if available
	private static String getClientId(Context context,String defaultClientId){
		// Reads the static AggregateConstant.OVERSEA rather than the oversea field, so a value set
		// through setFromJson does not change whether the channel is applied.
		if(!AggregateConstant.OVERSEA) {
			try {
				Class<?> readerCls = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
				Method method = readerCls.getDeclaredMethod("getChannel", Context.class);
				method.setAccessible(true);
				// The null receiver calls getChannel as a static method; if it returns anything
				// but a String, the default id is kept.
				Object channelObj = method.invoke(null, context);
				if (channelObj instanceof String) {
					String channelStr = (String) channelObj;
					if(DEBUG){
						Log.d(TAG,"replaceClientId channelStr:"+channelStr);
					}
					if(channelStr != null && !channelStr.isEmpty()) {
						int idx = defaultClientId.lastIndexOf('.');
						if (idx != -1) {
							// Keeps everything up to and including the last dot and appends the
							// channel: "a.b.c" with channel "xyz" yields "a.b.xyz"; an id without
							// a dot is returned unchanged.
							return defaultClientId.substring(0, idx + 1) + channelStr;
						}
					}
				}
			} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// If the reader class or method is absent or the call throws, the default id is
				// returned, and the error is logged only when DEBUG is on.
				if (DEBUG) {
					Log.e(TAG, "replaceClientId err:", e);
				}
			}
		}
		return defaultClientId;
	}

}
