package com.galdetec.exception;

/**
 * Checked exception for local database errors.
 */
public class DBException extends Exception {

    public DBException() {
        super();
    }

    public DBException(String message) {
        super(message);
    }

}
