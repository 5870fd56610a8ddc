package switches;

import common.LocalPrefs;

/** Stored on/off, written by the remote config under "callback_thread"; off by default. */
public class CallbackThreadSwitch {
    private static final CallbackThreadSwitch INSTANCE = new CallbackThreadSwitch();

    public static CallbackThreadSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return LocalPrefs.getInstance().getBoolean("callback_thread", false);
    }
}
