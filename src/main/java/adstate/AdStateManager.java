package adstate;

/** Whether an interstitial or reward show is under way, and which call started it. */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    private volatile boolean showing;
    private volatile String from = "";

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public void setShowAdForInterstitialOrReward(boolean showing, String from) {
        this.showing = showing;
        this.from = from;
    }
}
