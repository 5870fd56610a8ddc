// Stand-in for the Unity engine's player view: a plain placeholder that shows where the game
// renders. Like the engine, it asks NativeLibraryLoadManager for the native library load result
// when it is created. Not the engine; see README.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    /** What hookLoadNative answered: null without consent, "" on success, error text otherwise. */
    public final String nativeLoadResult;

    public UnityPlayer(Activity activity) {
        super(activity);
        nativeLoadResult = NativeLibraryLoadManager.hookLoadNative(activity.getApplicationInfo().nativeLibraryDir);
        setBackgroundColor(0xFF2E7D32);
        TextView label = new TextView(activity);
        label.setText("Game view");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
