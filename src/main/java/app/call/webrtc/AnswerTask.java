package app.call.webrtc;

import app.service.call.signaling.CallSignaler;

import com.milatro.call.MilatroCall;

/**
 * Answers an incoming call readied by InitAnswerTask: the server tells the caller, and the media
 * handler starts on the offer already received.
 */
public class AnswerTask implements Runnable {
    public final MilatroCall call;

    public AnswerTask(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        CallSignaler.answer(call.getClient(), call.getCallId());
        call.setActive(true);
        call.setCallStatus(200);
        call.setState(MilatroCall.SignalingState.ANSWERED);
        call.getMediaHandler().startConnection(false);
    }
}
