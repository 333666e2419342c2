/* Backend stand-in (see Backend.java): the endpoints for tasks (issue 11). */
package stub.backend;

class TaskEndpoints {

    static void register() {
    }
}
