/*
 * The holter methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class HolterMethods {

    static void register(BackendServer backend) {
    }
}
