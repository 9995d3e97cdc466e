package app.call.webrtc;

import app.call.session.CallCounter;
import app.call.session.CallResource;
import app.network.signaling.call.CallSignaler;

import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroException;

/**
 * Tears down one call. It cancels the timeout, drops the queued SDP and session state, tells the
 * server if needed, then releases media, both views and the shared audio session.
 */
public class CallHangupTask implements Runnable {
    public final MilatroCall call;

    public CallHangupTask(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // The timeout is cancelled first so it cannot fire while the call is being dismantled.
        if (MilatroCall.getTimeoutTaskOf(call) != null) {
            MilatroCall.getTimeoutTaskOf(call).cancel();
            MilatroCall.setTimeoutTaskOf(call, null);
        }

        if (MilatroCall.getTimeoutTimerOf(call) != null) {
            MilatroCall.getTimeoutTimerOf(call).cancel();
            MilatroCall.setTimeoutTimerOf(call, null);
        }

        // This throws only after the timers are cancelled, and before any client map is touched.
        if (MilatroCall.getClientOf(call) == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (MilatroCall.getCallIdOf(call) != null) {
            // This is the same key the callee path reads SDP messages under: the call id followed
            // by the session key.
            String msqKey = MilatroCall.getCallIdOf(call) + MilatroCall.getSessionKeyOf(call);
            MilatroCall.getClientOf(call).getSdpMessages().remove(msqKey);
            MilatroCall.getClientOf(call).getMessageQueues().remove(msqKey);
            MilatroCall.getClientOf(call).getSessions().remove(MilatroCall.getCallIdOf(call));

            // Notify the server unless the call has already ended
            if (!MilatroCall.isEndedOf(call) && MilatroCall.getCallStatusOf(call) != 486 && MilatroCall.getCallStatusOf(call) != 603 && MilatroCall.getCallStatusOf(call) != 487) {
                // A call that never became active and has none of these statuses is hung up with
                // 486. Otherwise the plain hangup is sent.
                if (!MilatroCall.isActiveOf(call) && MilatroCall.getCallStatusOf(call) != 1000 && MilatroCall.getCallStatusOf(call) != 200 && MilatroCall.getCallStatusOf(call) != 487) {
                    CallSignaler.hangup(MilatroCall.getClientOf(call), MilatroCall.getCallIdOf(call), 486);
                } else {
                    CallSignaler.hangup(MilatroCall.getClientOf(call), MilatroCall.getCallIdOf(call));
                }
            }

            MilatroCall.getClientOf(call).getCallsByCallId().remove(MilatroCall.getCallIdOf(call));
        }

        // Status 487 is set after signaling, so running this task again never notifies the server
        // twice.
        MilatroCall.setCallStatusOf(call, 487);
        MilatroCall.setSignalingStateOf(call, MilatroCall.SignalingState.ENDED);

        // This is read before the decrement. With count 1, this call is the last one, and the
        // shared factory, sources and EGL are released too.
        boolean lastCall;
        if (CallCounter.count <= 1) {
            lastCall = true;
        } else {
            lastCall = false;
        }
        // The handler is cleared after closing, so the counter drops once per handler.
        if (MilatroCall.getMediaHandlerOf(call) != null) {
            CallCounter.count--;
            MilatroCall.getMediaHandlerOf(call).close(lastCall);
            MilatroCall.setMediaHandlerOf(call, null);
        }

        if (MilatroCall.getLocalViewOf(call) != null) {
            MilatroCall.getLocalViewOf(call).release();
            MilatroCall.setLocalViewOf(call, null);
        }

        if (MilatroCall.getRemoteViewOf(call) != null) {
            MilatroCall.getRemoteViewOf(call).release();
            MilatroCall.setRemoteViewOf(call, null);
        }

        // This is a static field shared by all calls, and it is released on every hangup.
        CallResource audioSession = MilatroCall.audioSession;
        if (audioSession != null) {
            audioSession.release();
            MilatroCall.audioSession = null;
        }
    }
}
