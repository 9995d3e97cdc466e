/*
 * The notification methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class NotificationMethods {

    static void register(BackendServer backend) {
    }
}
