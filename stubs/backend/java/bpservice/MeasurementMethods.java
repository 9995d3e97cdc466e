/*
 * The measurement methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

class MeasurementMethods {

    static void register(BackendServer backend) {
    }
}
