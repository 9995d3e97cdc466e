/*
 * The reminder methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class ReminderMethods {

    static void register(BackendServer backend) {
    }
}
