package adconfig;

/**
 * The program's ad config: the unit ids it sets the ad SDK up with, and, on a callback, the ad
 * it is about (type, revenue, network).
 */
public class AdConfig {
    public enum AdType {
        bannerAd, interAd, rewardAd
    }

    public static class UnitConfig {
        public String unitId = "";
        public String mode = "";
    }

    public static class Banner {
        public String unitId = "";
        public int size;
    }

    public static class FullScreen {
        public final UnitConfig config = new UnitConfig();
    }

    public final Banner banner = new Banner();
    public final FullScreen inter = new FullScreen();
    public final FullScreen reward = new FullScreen();

    public String platform = "max";
    public AdType adType = AdType.interAd;
    public double revenue;
    public String adUnitId = "";
    public String networkName = "";
    public String source = "";
    public String unitName = "";
    public String reviewId = "";
    public String createId = "";
}
