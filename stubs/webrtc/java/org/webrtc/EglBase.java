// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return new Context() {
        };
    }

    public void release() {
    }
}
