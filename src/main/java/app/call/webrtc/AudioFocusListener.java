package app.call.webrtc;

import android.media.AudioManager;

/**
 * Holds the calls' audio focus request; a call keeps its audio whatever focus it loses.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
