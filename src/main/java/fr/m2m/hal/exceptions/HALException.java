/*
 * Unchecked base of the HAL exceptions, built from either a cause or a message.
 */
package fr.m2m.hal.exceptions;

public class HALException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HALException(Throwable cause) {
		super(cause);
	}

	public HALException(String message) {
		super(message);
	}
}
