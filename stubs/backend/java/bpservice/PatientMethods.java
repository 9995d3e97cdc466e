/*
 * The patient lists, dashboard and patient detail methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class PatientMethods {

    static void register(BackendServer backend) {
    }
}
