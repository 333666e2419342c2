/* Backend stand-in (see Backend.java): the endpoints for customers, visits, traces, locations (issues 12-13). */
package stub.backend;

class CustomerEndpoints {

    static void register() {
    }
}
