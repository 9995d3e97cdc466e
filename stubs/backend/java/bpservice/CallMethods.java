/*
 * The call token methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class CallMethods {

    static void register(BackendServer backend) {
    }
}
