/*
 * Holds the settings handed to ad initialization: a version string, a scene enum, an ad-type enum
 * and one settings holder for each ad format. The banner, interstitial and reward holders are each
 * one shared instance created on first getInstance, so every JAdConfig object's banner,
 * interstitial and reward fields point at the same three objects. A value written through one
 * config is therefore seen through all of them. The adapter reads each format's adUnitId before it
 * loads or shows that format.
 */
package com.torlenex.game.ad.almax.api;

public class JAdConfig {
    public static String getSdkVersion() {
        // This constant is sent as the module version in the init tracking event, and
        // JAdManager.getSDKVersion returns it through JAdSDKContext.
        return "JHWBXAdSDK_ALMax_V2.3.1";
    }

    /**
     * 场景 ID：
     * switchapps: 切屏时
     */
    public enum SceneID {
        switchapps
    }

    public static class Interstitial {
        /**
         * Left null, the adapter logs a message and skips every interstitial load and show
         * request.
         */
        public String adUnitId = null;
        public int maxReLoadTimes = 0;
        public int maxCallBackInterval = 0;

        private Interstitial() {
        }

        public static Interstitial getInstance() {
            return JAdConfig.Interstitial.SingletonHolder.instance;
        }

        private static class SingletonHolder {
            /**
             * The holder class is loaded only when getInstance first runs, so the single instance
             * is created then, with the class-initialization guarantee that it is built once.
             */
            private static JAdConfig.Interstitial instance = new JAdConfig.Interstitial();
        }
    }

    public static class Banner {
        public static enum Location {
            Top, Bottom;
        }

        public String adUnitId = null;
        public int space = 0;
        public Location location;

        private Banner() {
            // Without any assignment the banner is placed at the bottom.
            location = Location.Bottom;
        }

        public static JAdConfig.Banner getInstance() {
            return JAdConfig.Banner.SingletonHolder.instance;
        }

        private static class SingletonHolder {
            private static JAdConfig.Banner instance = new JAdConfig.Banner();
        }
    }

    public static class Reward {
        public String adUnitId = null;
        public int maxReLoadTimes = 0;
        public int maxCallBackInterval = 0;

        private Reward() {
        }

        public static JAdConfig.Reward getInstance() {
            return JAdConfig.Reward.SingletonHolder.instance;
        }

        private static class SingletonHolder {
            private static JAdConfig.Reward instance = new JAdConfig.Reward();
        }
    }

    public enum AdType {
        bannerAd,
        interstitialAd,
        rewardAd
    }

    public SceneID sceneID = SceneID.switchapps;
    public AdType adType = AdType.interstitialAd;
    public String adUnitId = null;
    public double adRevenue;
    public String networkName = null;
    public String networkPlacement = null;

    /**
     * These take the shared instances rather than new ones, so two JAdConfig objects cannot carry
     * different banner, interstitial or reward unit IDs.
     */
    public Banner banner = Banner.getInstance();
    public Interstitial interstitial = Interstitial.getInstance();
    public Reward reward = Reward.getInstance();
}
