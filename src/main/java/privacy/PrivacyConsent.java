package privacy;

import common.LocalPrefs;

/**
 * The user's answer to the consent dialog, stored as "consent_state": 0 not answered, 1 agreed,
 * 2 refused all.
 */
public class PrivacyConsent {
    private static final String KEY = "consent_state";
    private static final PrivacyConsent INSTANCE = new PrivacyConsent();

    public static PrivacyConsent getInstance() {
        return INSTANCE;
    }

    public void store(boolean agreed) {
        LocalPrefs.getInstance().putInt(KEY, agreed ? 1 : 2);
    }

    public boolean isAnswered() {
        return state() != 0;
    }

    public boolean isConsentGiven() {
        return state() == 1;
    }

    public boolean isAllowed() {
        return state() == 1;
    }

    public boolean isDeniedAll() {
        return state() == 2;
    }

    /** The CCPA applies to users in the US, by the stored country code. */
    public boolean isCcpaScope() {
        return "US".equalsIgnoreCase(LocalPrefs.getInstance().getString("countryCode", ""));
    }

    private int state() {
        return LocalPrefs.getInstance().getInt(KEY, 0);
    }
}
