package com.blockcrush.social.appreview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.InAppReviewFlow;

/** Asks the user for a review: the in-app flow, or the app's store page by an Intent. */
public class AppReviewManager {
    public void showReview(Activity activity, InReviewType type, boolean debug, ReviewCallback callback) {
        if (type == InReviewType.In_Review) {
            InAppReviewFlow.launch(activity, () -> callback.onStatus("InReviewEnd", ""));
            return;
        }
        String id = activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        callback.onStatus("OpenStore", id);
    }
}
