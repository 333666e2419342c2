/*
 * Checked exception with an optional message and no extra state.
 */
package com.galdetec.exception;

public class UserException extends Exception {

	public UserException() {
		super();
	}

	public UserException(String message) {
		super(message);
	}

}
