package com.unity3d.player;

import dalvik.system.DexFile;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's dex loader, which Robolectric's JVM does not have: opening an app's dex file
 * fails as it does on a device where the file cannot be read.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) throws IOException {
        throw new IOException("no dex files on this host: " + fileName);
    }
}
