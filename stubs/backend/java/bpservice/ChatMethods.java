/*
 * The chat methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class ChatMethods {

    static void register(BackendServer backend) {
    }
}
