/*
 * Plays vibration patterns described as JSON. The public entry point parses the text with Gson
 * into VibratorInfo, sends a single timing to a one-shot vibration and other arrays to a waveform,
 * and caches the Vibrator service so vibrateCancel can stop what was started. Each path catches
 * and logs exceptions instead of throwing, and nothing plays on devices without a vibrator.
 * Android O and later use VibrationEffect; older releases use the plain vibrate overloads.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;

public class VibrateHelper {
    private static final String TAG = "VibrateHelper";
    /**
     * This is read once when the class loads, so a later change to the log level has no effect
     * until the process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final Gson gson;

    /**
     * This stays null until the first vibration fetches the service, so vibrateCancel does nothing
     * before then.
     */
    private Vibrator mVibrate;

    public VibrateHelper(Gson gson) {
        this.gson = gson;
    }

    public void vibrateWaveform(Context context, String content) {
        try {
            if (DEBUG) Log.d(TAG, "vibrateWaveform content: " + content);

            // For example, {"timings":[0,200,100,300],"amplitudes":[0,255,0,128]} on O and later
            // waits 0 ms, vibrates 200 ms at full strength, stays off 100 ms, then vibrates 300 ms
            // at 128, and plays once because repeat defaults to -1. Malformed JSON throws and is
            // logged by the catch below.
            VibratorInfo vibratorInfo = gson.fromJson(content, VibratorInfo.class);
            if (vibratorInfo == null || vibratorInfo.timings == null) {
                Log.e(TAG, "parse content: " + content + "json err!");
                return;
            }

            // A single timing plays as one shot, at the default amplitude unless one is given. Empty
            // timings go to the waveform path.
            if (vibratorInfo.timings.length == 1) {
                int amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
                if (vibratorInfo.amplitudes != null && vibratorInfo.amplitudes.length > 0) {
                    // Only the first amplitude is used. It must be 1 to 255 or DEFAULT_AMPLITUDE,
                    // or createOneShot throws and the catch logs it.
                    amplitude = vibratorInfo.amplitudes[0];
                }
                vibrateOneShot(context, vibratorInfo.timings[0], amplitude);
            } else {
                vibrateWaveform(context, vibratorInfo.timings, vibratorInfo.amplitudes, vibratorInfo.repeat);
            }
        } catch (Exception e) {
            Log.e(TAG, "vibrateWaveform error ", e);
        }
    }

    public void vibrateCancel() {
        if (mVibrate != null) {
            mVibrate.cancel();
        }
    }

    private void vibrateOneShot(Context context, long milliseconds, int amplitude) {
        try {
            if (DEBUG) {
                Log.d(TAG, "vibrate milliseconds: " + milliseconds + ", amplitude: " + amplitude);
            }

            if (mVibrate == null) {
                mVibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (mVibrate != null && mVibrate.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
                    mVibrate.vibrate(vibrationEffect);
                } else {
                    // The pre-O call takes no amplitude, so the requested strength is dropped
                    // here.
                    mVibrate.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "vibrateOneShot error ", e);
        }
    }

    private void vibrateWaveform(Context context, long[] timings, int[] amplitudes, int repeat) {
        try {
            if (DEBUG) {
                Log.d(TAG, "vibrate timings: " + Arrays.toString(timings) + ", \namplitudes: "
                        + Arrays.toString(amplitudes) + ", \nrepeat");
            }

            if (mVibrate == null) {
                mVibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (mVibrate != null && mVibrate.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, amplitudes must match timings in length, or createWaveform
                    // throws; without amplitudes every timing plays at the default amplitude.
                    VibrationEffect vibrationEffect = amplitudes == null
                            ? VibrationEffect.createWaveform(timings, repeat)
                            : VibrationEffect.createWaveform(timings, amplitudes, repeat);
                    mVibrate.vibrate(vibrationEffect);
                } else {
                    // Before O there is no amplitude control, so amplitudes are ignored and
                    // timings alternate off and on, starting with a delay.
                    mVibrate.vibrate(timings, repeat);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "vibrateWaveform error ", e);
        }
    }

    static class VibratorInfo {
        public long[] timings;
        public int[] amplitudes;
        /**
         * Index in timings to loop from; -1 plays once, also when the JSON leaves it out.
         */
        public int repeat = -1;
    }
}
