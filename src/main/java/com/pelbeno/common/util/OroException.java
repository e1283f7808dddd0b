/*
 * An unchecked exception for application errors. Each constructor passes its arguments unchanged
 * to RuntimeException, so callers need no throws clause.
 */
package com.pelbeno.common.util;

public class OroException extends RuntimeException {

	public OroException() {
		super();
	}

	public OroException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public OroException(String message, Throwable cause) {
		super(message, cause);
	}

	public OroException(String message) {
		super(message);
	}

	public OroException(Throwable cause) {
		super(cause);
	}

}
