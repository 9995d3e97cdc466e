/*
 * Asks the peer connection for stats on the executor; the CallStatsCollector holds this task so it
 * can reach the listener when the report arrives.
 */
package app.call.webrtc;

import com.milatro.call.MilatroCall;

public class StatsRequestTask implements Runnable {

    public final WebRtcPeer peer;
    public final MilatroCall.CallStatsListener listener;

    public StatsRequestTask(WebRtcPeer peer, MilatroCall.CallStatsListener listener) {
        this.peer = peer;
        this.listener = listener;
    }

    @Override
    public void run() {
        peer.peerConnection.getStats(new CallStatsCollector(this));
    }

}
