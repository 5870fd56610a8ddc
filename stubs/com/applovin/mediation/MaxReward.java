// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

public class MaxReward {
}
