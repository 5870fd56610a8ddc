// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.sdk;

import android.content.Context;
import android.os.Looper;

import com.applovin.mediation.MaxStandIn;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MaxStandIn.post(runnable);
    }
}
