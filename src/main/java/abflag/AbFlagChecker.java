/*
 * Answers whether the stored insert or reward flag equals one value from 1 to 4. Each check reads
 * the value from LocalPrefs again, so a newly stored flag counts at the next call.
 */
package abflag;

import common.LocalPrefs;

/** The A/B preload flags, stored by the remote config as "insert_flag" and "reward_flag" (0 to 4). */
public class AbFlagChecker {
    public static boolean isInsertFlagOne() {
        return insert() == 1;
    }

    public static boolean isInsertFlagTwo() {
        return insert() == 2;
    }

    public static boolean isInsertFlagThree() {
        return insert() == 3;
    }

    public static boolean isInsertFlagFour() {
        return insert() == 4;
    }

    public static boolean isRewardFlagOne() {
        return reward() == 1;
    }

    public static boolean isRewardFlagTwo() {
        return reward() == 2;
    }

    public static boolean isRewardFlagThree() {
        return reward() == 3;
    }

    public static boolean isRewardFlagFour() {
        return reward() == 4;
    }

    /**
     * A missing key reads as 0, so before any flag is stored every check in this class returns
     * false.
     */
    private static int insert() {
        return LocalPrefs.getInstance().getInt("insert_flag", 0);
    }

    private static int reward() {
        return LocalPrefs.getInstance().getInt("reward_flag", 0);
    }
}
