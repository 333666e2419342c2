/*
 * Checked exception with an optional message, adding nothing to Exception.
 */
package com.galdetec.exception;

public class HttpException extends Exception {

	public HttpException() {
		super();
	}

	public HttpException(String message) {
		super(message);
	}

}
