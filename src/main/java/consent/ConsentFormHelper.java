package consent;

import android.app.Activity;
import android.content.Context;

import adhub.ConsentDialogHelper;

/** The privacy options form: the consent dialog again, whatever was answered before. */
public class ConsentFormHelper {
    public interface OnConsentFormDismissedListener {
        /** formError is null when the form was shown and answered. */
        void onConsentFormDismissed(String formError);
    }

    private static final ConsentFormHelper INSTANCE = new ConsentFormHelper();

    public static ConsentFormHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void showForm(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed("activity is finishing");
            return;
        }
        ConsentDialogHelper.getInstance().ask(activity, () -> listener.onConsentFormDismissed(null));
    }
}
