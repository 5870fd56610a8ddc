// Stand-in for the AppsFlyer ad revenue module: keeps the instance it is initialized with.
// See README.
package com.appsflyer.adrevenue;

import android.app.Application;

import androidx.core.util.Consumer;

import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppsFlyerAdRevenue {
    public static AppsFlyerAdRevenue initialized;
    public final List<AppsFlyerAdRevenueWrapperType> networks;
    public final Consumer<AppsFlyerAdEvent> listener;

    private AppsFlyerAdRevenue(Builder builder) {
        networks = builder.networks;
        listener = builder.listener;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        // Only keeps the instance; the real module starts tracking ad revenue.
        initialized = adRevenue;
    }

    public static class Builder {
        private final List<AppsFlyerAdRevenueWrapperType> networks = new ArrayList<>();
        private Consumer<AppsFlyerAdEvent> listener;

        /**
         * The application is ignored here, unlike the module.
         */
        public Builder(Application application) {
        }

        public Builder addNetworks(AppsFlyerAdRevenueWrapperType... types) {
            networks.addAll(Arrays.asList(types));
            return this;
        }

        public Builder adEventListener(Consumer<AppsFlyerAdEvent> listener) {
            this.listener = listener;
            return this;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(this);
        }
    }
}
