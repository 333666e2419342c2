/* Backend stand-in (see Backend.java): the endpoints for attendance and approvals (issues 9-10). */
package stub.backend;

class AttendanceEndpoints {

    static void register() {
    }
}
