/* Backend stand-in (see Backend.java): the endpoints for start, account, main screen, personal centre, push (issues 5-8). */
package stub.backend;

class UserEndpoints {

    static void register() {
    }
}
