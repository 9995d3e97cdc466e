/*
 * Receives a stats report from the peer connection and passes the bytes received on the audio
 * transport to the listener of the StatsRequestTask that asked for it, stamped with the current
 * time. If the stats map or the transport entry is missing, it returns without calling the
 * listener.
 */
package app.call.webrtc;

import com.milatro.call.MilatroCall;

import java.math.BigInteger;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class CallStatsCollector implements RTCStatsCollectorCallback {

    public final StatsRequestTask task;

    public CallStatsCollector(StatsRequestTask task) {
        this.task = task;
    }

    @Override
    public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
        Map<String, RTCStats> statsReport = rtcStatsReport.getStatsMap();
        if (statsReport == null) {
            return;
        }
        RTCStats transportStats = statsReport.get("RTCTransport_audio_1");
        if (transportStats == null) {
            return;
        }
        Map<String, Object> values = transportStats.getMembers();
        MilatroCall.MilatroCallStats callStats = new MilatroCall.MilatroCallStats();
        // intValue keeps only the low 32 bits of the BigInteger, so a byte count above
        // Integer.MAX_VALUE wraps to a negative or smaller number.
        callStats.callBytesReceived = ((BigInteger) values.get("bytesReceived")).intValue();
        callStats.timeStamp = System.currentTimeMillis();
        task.listener.onCallStats(callStats);
    }
}
