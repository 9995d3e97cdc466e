package app.call.core;

import com.milatro.listener.StatusListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide counters: the request id shared by every request type, the listeners waiting for
 * a reply by request id, and the number of calls whose media handler is open.
 */
public class CallCounter {
    public static final Object lock = new Object();
    public static int requestId;
    public static final Map<Integer, StatusListener> listeners = Collections.synchronizedMap(new HashMap<Integer, StatusListener>());
    public static int activeCallCount;
}
