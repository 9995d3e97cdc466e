// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

/** One front camera, whose capturer captures nothing. */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{"front"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.equals("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
            }

            public void startCapture(int width, int height, int framerate) {
            }

            public void stopCapture() {
            }

            public void dispose() {
            }

            public boolean isScreencast() {
                return false;
            }

            public void switchCamera(CameraSwitchHandler handler) {
            }
        };
    }
}
