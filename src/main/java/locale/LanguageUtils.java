package locale;

import java.util.Locale;

public class LanguageUtils {
    /** The default locale as a language tag, e.g. "en-US". */
    public static String getLocalLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
