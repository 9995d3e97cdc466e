// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
