/*
 * The dictionary method of the backend's stand-in (see BackendServer).
 */
package bpservice;

class DictionaryMethods {

    static void register(BackendServer backend) {
        backend.on("getDictionaries", request -> BackendServer.ok(backend.store.Dictionaries, ""));
    }
}
