package app.core.base.util;

import java.util.List;

import org.webrtc.MediaConstraints;

public class SdpUtil {

    public static void addConstraint(String key, String value, List<MediaConstraints.KeyValuePair> constraints) {
        constraints.add(new MediaConstraints.KeyValuePair(key, value));
    }

    /**
     * A stream or track label starting with the prefix; callers append a unique suffix.
     */
    public static StringBuilder label(String prefix) {
        return new StringBuilder(prefix);
    }
}
