package com.blockcrush.social.appreview;

public enum InReviewType {
    /** The Play in-app review flow. */
    In_Review,
    /** The app's page in the store. */
    OpenStore_Review
}
