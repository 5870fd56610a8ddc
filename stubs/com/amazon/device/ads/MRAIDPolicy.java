// Stand-in for the Amazon APS SDK's MRAID policy. See README.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO, DFP, CUSTOM, NONE
}
