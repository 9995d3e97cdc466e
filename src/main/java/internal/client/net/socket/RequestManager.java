package internal.client.net.socket;

/**
 * Held by each client beside its handler; replies are matched through CallCounter.listeners.
 */
public class RequestManager {
}
