package w8;

import com.unity3d.player.App;

import java.util.Locale;

public class Localization {
    public static LocalizedStrings getStrings() {
        return new LocalizedStrings(App.mAppContext);
    }

    /** The device language code, "en" when there is none. */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language.isEmpty() ? "en" : language;
    }
}
