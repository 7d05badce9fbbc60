package com.PelnoVia.tool;

import android.content.Intent;

/**
 * Activity result request: a Callback registered for a request code (Interface.SetActivityCallBack)
 * receives the result that the game activity forwards to Interface.onActivityResult.
 */
public class ActResultRequest {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }
}
