/*
 * Stand-in for the push SDK's start call: no registry serves Baidu's push client, and its push
 * server can't be had. Starting push work answers at once with a bind result, delivered to the
 * app's receiver through FrontiaPushMessageReceiver.ACTION: ids made for this device and API key
 * when the device is online and a key is given, a failure code otherwise.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class FrontiaPush {

    /** The code of a bind that failed because the device is offline or no key was given. */
    static final int ERROR_BIND_FAILED = 10001;

    public static void startWork(Context context, String apiKey) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        Intent result = new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "bind")
                .putExtra("request_id", String.valueOf(SystemClock.elapsedRealtime()));
        if (network == null || !network.isConnected() || TextUtils.isEmpty(apiKey)) {
            result.putExtra("error_code", ERROR_BIND_FAILED);
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            result.putExtra("error_code", 0)
                    .putExtra("app_id", Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE))
                    .putExtra("user_id", UUID.nameUUIDFromBytes((device + apiKey).getBytes()).toString())
                    .putExtra("channel_id", UUID.nameUUIDFromBytes(String.valueOf(device).getBytes()).toString());
        }
        context.sendBroadcast(result);
    }

}
