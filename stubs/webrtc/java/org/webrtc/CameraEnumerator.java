// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
