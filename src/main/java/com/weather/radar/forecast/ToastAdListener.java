/*
 * Receives ad load callbacks and turns each one into a short toast on the context given at
 * construction. A failure first maps its error code to a fixed reason text.
 */
package com.weather.radar.forecast;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the user by a toast when an ad loads or fails to load.
 */
public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(mContext, "Ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String reason;
        // Codes 0 to 3 each get their own reason. Any other code, including a negative one, falls
        // to the default, so 7 shows "unknown error".
        switch (errorCode) {
            case 0:
                reason = "internal error";
                break;
            case 1:
                reason = "invalid request";
                break;
            case 2:
                reason = "network error";
                break;
            case 3:
                reason = "no fill";
                break;
            default:
                reason = "unknown error";
        }
        Toast.makeText(mContext, "Ad failed to load: " + reason, Toast.LENGTH_SHORT).show();
    }
}
