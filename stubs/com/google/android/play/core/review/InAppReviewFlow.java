// Stand-in for the Play in-app review flow: records each launch and ends it on the main thread,
// as the flow's completion does. Not the Play library; see README.
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InAppReviewFlow {
    public static volatile int launches;

    public static void launch(Activity activity, Runnable onComplete) {
        launches++;
        new Handler(Looper.getMainLooper()).post(onComplete);
    }
}
