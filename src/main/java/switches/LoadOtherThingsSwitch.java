package switches;

import common.LocalPrefs;

/** Stored on/off, written by the remote config under "load_other_things"; off by default. */
public class LoadOtherThingsSwitch {
    private static final LoadOtherThingsSwitch INSTANCE = new LoadOtherThingsSwitch();

    public static LoadOtherThingsSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return LocalPrefs.getInstance().getBoolean("load_other_things", false);
    }
}
