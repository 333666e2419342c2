/* Backend stand-in (see Backend.java): the endpoints for daily reports and comments (issue 14). */
package stub.backend;

class ReportEndpoints {

    static void register() {
    }
}
