// Stand-in for the Unity engine's native loader: the engine loads its libraries from the app's
// native library folder; this stand-in reports whether libunity.so is there. See README.
package com.unity3d.player;

import java.io.File;

public class NativeLoader {
    public static boolean load(String nativeLibraryDir) {
        return new File(nativeLibraryDir, "libunity.so").isFile();
    }
}
