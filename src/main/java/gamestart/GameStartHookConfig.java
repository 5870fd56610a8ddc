package gamestart;

import common.LocalPrefs;

/** Whether the game-start hook runs: the app's own setting or the remote one, both stored. */
public class GameStartHookConfig {
    public static boolean isEnabled() {
        return LocalPrefs.getInstance().getBoolean("game_start_hook", false);
    }

    public static class Remote {
        public static boolean isEnabled() {
            return LocalPrefs.getInstance().getBoolean("game_start_hook_remote", false);
        }
    }
}
