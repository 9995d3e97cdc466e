/*
 * Puts the device's audio into communication mode with transient voice-call focus in the
 * constructor, and release() undoes those steps in reverse order, first resetting the speaker.
 */
package app.call.core;

import android.content.Context;
import android.media.AudioManager;

import com.milatro.call.MilatroCall;

/**
 * The audio session shared by the calls: communication mode and voice-call focus while it lives.
 */
public class CallResource {
    public final AudioManager audioManager;

    public CallResource(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.requestAudioFocus(MilatroCall.audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void setSpeakerphone(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void release() {
        // The speaker is switched off before focus and mode are given back, so the route does not
        // stay on the loudspeaker once the mode is normal again.
        audioManager.setSpeakerphoneOn(false);
        audioManager.abandonAudioFocus(MilatroCall.audioFocusListener);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
