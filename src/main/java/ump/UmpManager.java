package ump;

import privacy.PrivacyConsent;

public class UmpManager {
    private static final UmpManager INSTANCE = new UmpManager();

    public static UmpManager getInstance() {
        return INSTANCE;
    }

    /** True until the user has answered the consent dialog. */
    public boolean isUmpRequired() {
        return !PrivacyConsent.getInstance().isAnswered();
    }
}
