// Stand-in for an internal Unity engine class that the engine calls once its native libraries
// are loaded. It records that call. See README.
package com.unity3d.player;

public class W0 {
    public static volatile boolean librariesReady = false;

    public static void e() {
        librariesReady = true;
    }
}
