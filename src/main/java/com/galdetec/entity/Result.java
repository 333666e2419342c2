package com.galdetec.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Outcome of one request, handed to a Handler in the Bundle under "HBS".
 * code 0 is success; 105 is a local failure, 500 a reply that could not be read,
 * any other code is the server's errorcode.
 */
public class Result implements Serializable {

    private int code;
    private String message;
    private Object obj;
    private List<?> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
