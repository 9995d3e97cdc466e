/*
 * Carries a call and a listener to MilatroCall.assignCallListener when run, so the change is
 * ordered with the other tasks on the same executor.
 */
package app.call.webrtc;

import com.milatro.call.MilatroCall;

/**
 * Installs a call's listener on the client's executor.
 */
public class SetCallListenerTask implements Runnable {
    public final MilatroCall call;
    public final MilatroCall.MilatroCallListener listener;

    public SetCallListenerTask(MilatroCall call, MilatroCall.MilatroCallListener listener) {
        this.call = call;
        this.listener = listener;
    }

    @Override
    public void run() {
        MilatroCall.assignCallListener(call, listener);
    }
}
