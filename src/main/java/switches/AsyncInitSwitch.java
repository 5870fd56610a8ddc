package switches;

import common.LocalPrefs;

/** Stored on/off, written by the remote config under "async_init"; off by default. */
public class AsyncInitSwitch {
    private static final AsyncInitSwitch INSTANCE = new AsyncInitSwitch();

    public static AsyncInitSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return LocalPrefs.getInstance().getBoolean("async_init", false);
    }
}
