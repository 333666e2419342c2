/* Backend stand-in (see Backend.java): the endpoints for notices, address book, employees, shared files (issues 15-16). */
package stub.backend;

class CompanyEndpoints {

    static void register() {
    }
}
