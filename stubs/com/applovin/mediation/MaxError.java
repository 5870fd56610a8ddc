// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

import java.util.Collections;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Fixed here: one response for networkName at version "1.0", not the load's actual waterfall.
     */
    public MaxAdWaterfallInfo getWaterfall() {
        return new MaxAdWaterfallInfo(Collections.singletonList(
                new MaxNetworkResponseInfo(new MaxMediatedNetworkInfo(MaxStandIn.networkName, "1.0"))));
    }

    @Override
    public String toString() {
        return "MaxError(code=" + code + ", message=" + message + ")";
    }
}
