package com.alritra.gamesdk.api;

/**
 * Result of an SDK call, delivered on the main thread. code 0 is success.
 */
public interface SDKCallBack<T> {

    void call(int code, T data, String msg);

    /** Login, token login, bind and logout (code 3) results; data is a JSON object string. */
    interface Login {
        void callback(int code, String data);
    }

    interface Base1 {
        void callback(int code, String data);
    }

    interface Pay {
        void callback(int code, String data);
    }

    interface Extend {
        void callback(int code, String data);
    }

    interface Exit {
        void callback(int code);
    }
}
