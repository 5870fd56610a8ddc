// Stand-in for an internal Unity engine class that the engine calls once its native libraries
// are loaded. The engine's part is not rebuilt: the call does nothing. See README.
package com.unity3d.player;

public class W0 {
    public static void e() {
    }
}
