package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

/**
 * Receives a clicked push: the channel it came through and the JSON of its string extras.
 */
public interface IPushMessageCallback {
    void onMessageReceive(PushEnum pushEnum, String msg);
}
