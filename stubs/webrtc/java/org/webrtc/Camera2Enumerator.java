// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
