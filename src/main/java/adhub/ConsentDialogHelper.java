package adhub;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalnolin.block.sudoku.puzzle.bm.R;

import privacy.PrivacyConsent;

/** The consent dialog. Its answer is stored in PrivacyConsent; it may be called from any thread. */
public class ConsentDialogHelper {
    private static final ConsentDialogHelper INSTANCE = new ConsentDialogHelper();

    public static ConsentDialogHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the dialog when the user has not answered yet. */
    public void showConsent(Activity activity) {
        if (!PrivacyConsent.getInstance().isAnswered()) ask(activity, null);
    }

    /** As showConsent, then runs then: after the answer, or at once when already answered. */
    public void showConsentThen(Activity activity, Runnable then) {
        if (PrivacyConsent.getInstance().isAnswered()) then.run();
        else ask(activity, then);
    }

    /** Asks again whatever was answered before; then runs after the answer, when given. */
    public void ask(Activity activity, Runnable then) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_accept, (dialog, which) -> answer(true, then))
                .setNegativeButton(R.string.consent_deny, (dialog, which) -> answer(false, then))
                .show());
    }

    private static void answer(boolean agreed, Runnable then) {
        PrivacyConsent.getInstance().store(agreed);
        if (then != null) then.run();
    }
}
