/*
 * Tears down one call in a fixed order. It cancels the call's timeout task and timer, then removes
 * the call's entries from the client's maps. It tells the server to hang up unless the call is
 * already over, then marks the call ended. Last, it closes the media handler and releases both
 * views and the audio session shared by all calls. It throws before changing any call state if the
 * call has no client.
 */
package app.call.webrtc;

import app.call.core.CallCounter;
import app.call.core.CallResource;
import app.service.call.signaling.CallSignaler;

import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroException;

public class CallHangupTask implements Runnable {
    public final MilatroCall call;

    public CallHangupTask(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Each reference is cleared after it is cancelled, so a second run finds null and skips
        // the cancel.
        if (MilatroCall.timeoutTaskOf(call) != null) {
            MilatroCall.timeoutTaskOf(call).cancel();
            MilatroCall.assignTimeoutTask(call, null);
        }

        if (MilatroCall.timeoutTimerOf(call) != null) {
            MilatroCall.timeoutTimerOf(call).cancel();
            MilatroCall.assignTimeoutTimer(call, null);
        }

        // The timers are already cancelled when this throws, but no map entry, status or media has
        // been touched yet, and the exception leaves run.
        if (MilatroCall.clientOf(call) == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (MilatroCall.callIdOf(call) != null) {
            // The key joins the call id and the session key, the same form startConnection uses to
            // find a stored remote offer; for example, id "c1" and session key "s9" give "c1s9".
            String msqKey = MilatroCall.callIdOf(call) + MilatroCall.sessionKeyOf(call);
            MilatroCall.clientOf(call).getSdpMessages().remove(msqKey);
            MilatroCall.clientOf(call).getMessageQueues().remove(msqKey);
            MilatroCall.clientOf(call).getSessions().remove(MilatroCall.callIdOf(call));

            // Notify the server unless the call has already ended
            if (!MilatroCall.endedOf(call) && MilatroCall.callStatusOf(call) != 486 && MilatroCall.callStatusOf(call) != 603 && MilatroCall.callStatusOf(call) != 487) {
                // The enclosing check skips notification when the ended flag is set or the status
                // is 486, 603 or 487. Inside it, a call that is not active and whose status is not
                // 1000 or 200 is hung up with an explicit 486; any other call uses the signaler's
                // default hangup.
                if (!MilatroCall.activeOf(call) && MilatroCall.callStatusOf(call) != 1000 && MilatroCall.callStatusOf(call) != 200 && MilatroCall.callStatusOf(call) != 487) {
                    CallSignaler.hangup(MilatroCall.clientOf(call), MilatroCall.callIdOf(call), 486);
                } else {
                    CallSignaler.hangup(MilatroCall.clientOf(call), MilatroCall.callIdOf(call));
                }
            }

            // The call is removed from the client's call-id map whether or not the server was
            // notified.
            MilatroCall.clientOf(call).getCallsByCallId().remove(MilatroCall.callIdOf(call));
        }

        // Setting status 487 means a repeated run no longer passes the notification check, so the
        // server is not told twice.
        MilatroCall.assignCallStatus(call, 487);
        MilatroCall.assignSignalingState(call, MilatroCall.SignalingState.ENDED);

        boolean lastCall;
        // The count is read before it is decremented. A count of 1 gives lastCall true and drops
        // the count to 0; a count of 2 gives false and leaves 1. The count changes only when a
        // media handler exists.
        if (CallCounter.activeCallCount <= 1) {
            lastCall = true;
        } else {
            lastCall = false;
        }
        if (MilatroCall.mediaHandlerOf(call) != null) {
            CallCounter.activeCallCount--;
            // With lastCall true, WebRtcPeer.close also disposes the factory, sources, capturer
            // and EGL shared by every peer.
            MilatroCall.mediaHandlerOf(call).close(lastCall);
            MilatroCall.assignMediaHandler(call, null);
        }

        if (MilatroCall.localViewOf(call) != null) {
            MilatroCall.localViewOf(call).release();
            MilatroCall.assignLocalView(call, null);
        }

        if (MilatroCall.remoteViewOf(call) != null) {
            MilatroCall.remoteViewOf(call).release();
            MilatroCall.assignRemoteView(call, null);
        }

        // The audio session is static, so ending any call releases it for all calls.
        CallResource audioSession = MilatroCall.audioSession;
        if (audioSession != null) {
            audioSession.release();
            MilatroCall.audioSession = null;
        }
    }
}
