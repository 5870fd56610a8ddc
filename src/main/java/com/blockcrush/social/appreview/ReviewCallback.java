package com.blockcrush.social.appreview;

public interface ReviewCallback {
    /** aCode: "OpenStore" when the store page opened, "InReviewEnd" when the in-app flow ended, "Error". */
    void onStatus(String aCode, String aData);
}
