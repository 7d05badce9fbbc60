package com.PelnoVia;

/**
 * Result callback of the aggregate calls: Unity implements it directly, Cocos JS through
 * CocosHelper.JsCallbackAdapter.
 */
public interface IUnityCallBack {
    void onSuccess(String msg);

    void onError(String message);
}
