package w8;

import android.content.Context;

import com.dalnolin.block.sudoku.puzzle.bm.R;

/** The page texts, from the app's string resources in the device language (English by default). */
public class LocalizedStrings {
    private final Context context;

    LocalizedStrings(Context context) {
        this.context = context;
    }

    public String termsTitle() {
        return context.getString(R.string.terms_title);
    }

    public String privacyTitle() {
        return context.getString(R.string.privacy_title);
    }

    public String noNetworkText() {
        return context.getString(R.string.no_network);
    }
}
