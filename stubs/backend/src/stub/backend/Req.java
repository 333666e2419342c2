/* Backend stand-in (see Backend.java): one parsed request. */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class Req {
    public String path;
    /** The "data" field as sent, and parsed. */
    public String dataText;
    public JsonObject data;
    public String token;
    /** The uploaded file (the multipart part named data that has a file name), or null. */
    public byte[] file;
    public String fileName;
    /** The query string of the URL. */
    public Map<String, String> query;
    /** The signed-in user (from data.userId, token checked); null on open endpoints. */
    public JsonObject user;

    public String s(String key) {
        return Store.s(data, key);
    }

    public int i(String key) {
        return Store.i(data, key);
    }

    public int userId() {
        return Store.i(user, "id");
    }

    public int companyId() {
        return Store.i(user, "companyId");
    }
}
