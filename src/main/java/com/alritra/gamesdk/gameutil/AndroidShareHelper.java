/*
 * Builds an Android share Intent for text, an image, a video or a list of media, optionally pinned
 * to one target app by package name, and launches it from the given Context. Each public method
 * follows the same order: report a start event, start the activity, then report success. Any
 * exception in that sequence is caught, reported as a failure event and turned into a false
 * return. All three events share parameters from getParamsBuilder, which tags the channel and the
 * share type on top of the SDK-wide fields.
 */
package com.alritra.gamesdk.gameutil;

import android.content.Context;
import android.content.Intent;

import com.calrivik.log.builder.ParamsBuilder;
import com.alritra.gamesdk.event.data.AndroidShareData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

import java.util.ArrayList;

public class AndroidShareHelper {

    // Helper method for text sharing - handles common Intent creation and error reporting
    public static boolean shareText(Context context, AndroidShareData.TextShareData data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, data.text);

        // A null packageName leaves the intent implicit, so Android offers every app that handles
        // text/plain; a non-null name restricts it to that app and is also reported as the
        // channel.
        if (data.packageName != null) {
            intent.setPackage(data.packageName);
        }

        try {
            // The start report sits inside the try, so an exception thrown by the tracker also
            // lands in the catch and yields false.
            reportShareStart(data);
            context.startActivity(intent);
            // Success is logged as soon as startActivity returns, which means the target activity
            // was launched, not that the user finished sharing.
            reportShareSucc(data);
            return true;
        } catch (Exception e) {
            // startActivity throws when no app matches the type or package; the exception is
            // reported and false is returned instead of propagating to the caller.
            reportShareFail(data,e);
            return false;
        }
    }

    public static boolean shareImage(Context context,AndroidShareData.ImageShareData shareData){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,shareData.imageUri);
        // Grants the receiving app read access to the stream URI; without it the target could not
        // open a content URI owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(shareData.packageName != null){
            intent.setPackage(shareData.packageName);
        }

        try{
            reportShareStart(shareData);
            context.startActivity(intent);
            reportShareSucc(shareData);
            return true;
        }catch (Exception e){
            reportShareFail(shareData, e);
            return false;
        }
    }

    public static boolean shareVideo(Context context,AndroidShareData.VideoShareData share){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM,share.videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(share.packageName != null){
            intent.setPackage(share.packageName);
        }

        try{
            reportShareStart(share);
            context.startActivity(intent);
            reportShareSucc(share);
            return true;
        }catch (Exception e){
            reportShareFail(share, e);
            return false;
        }
    }

    public static boolean shareMultiMedia(Context context,AndroidShareData.MultiMediaShareData shareData){
        Intent intent=new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(shareData.mimeType != null ? shareData.mimeType : "*/*");
        if (shareData.uriList != null) {
            // The URIs are copied into an ArrayList because putParcelableArrayListExtra takes that
            // concrete type; a null uriList sends no EXTRA_STREAM at all.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    new ArrayList<>(shareData.uriList));
        }
        // 补充文本内容
        if (shareData.text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, shareData.text);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(shareData.packageName != null){
            intent.setPackage(shareData.packageName);
        }

        try{
            reportShareStart(shareData);
            context.startActivity(intent);
            reportShareSucc(shareData);
            return true;
        }catch (Exception e){
            reportShareFail(shareData, e);
            return false;
        }
    }




    private static void reportShareStart(AndroidShareData shareData) {
        ParamsBuilder builder = getParamsBuilder(shareData);
        GASDKMnanger.getGASDK().track("sdk_c_share_start", builder.append("sdk_event_type", "normal"));
    }

    private static void reportShareFail(AndroidShareData shareData, Exception e) {
        ParamsBuilder builder = getParamsBuilder(shareData);
        // Failure events carry a fixed error code, the exception's toString as the message, and
        // are marked abnormal instead of normal.
        GASDKMnanger.getGASDK().track("sdk_c_share_fail", builder.append("sdk_error_code","defualt_params").append("sdk_error_msg",String.valueOf(e)).append("sdk_event_type", "abnormal"));
    }

    private static void reportShareSucc(AndroidShareData shareData) {
        ParamsBuilder builder = getParamsBuilder(shareData);
        GASDKMnanger.getGASDK().track("sdk_c_share_succ", builder.append("sdk_event_type", "normal"));
    }

    private static ParamsBuilder getParamsBuilder(AndroidShareData shareData) {
        ParamsBuilder builder=SDKParamsBuilder.newInstance();
        // Example: an ImageShareData with a null packageName yields sdk_channel=android_system and
        // sdk_share_type=image.
        String channel=shareData.packageName == null ? "android_system" : shareData.packageName;
        String shareType;
        if (shareData instanceof AndroidShareData.TextShareData) {
            shareType = "text";
        } else if (shareData instanceof AndroidShareData.ImageShareData) {
            shareType = "image";
        } else if (shareData instanceof AndroidShareData.VideoShareData) {
            shareType = "video";
        } else if (shareData instanceof AndroidShareData.MultiMediaShareData) {
            shareType = "multiple";
        } else {
            // Any other AndroidShareData subtype reports an empty share type rather than failing.
            shareType = "";
        }
        builder.append("sdk_channel", channel);
        builder.append("sdk_share_type", shareType);
        return builder;
    }
}
