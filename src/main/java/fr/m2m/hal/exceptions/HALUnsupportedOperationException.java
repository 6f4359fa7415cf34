/*
 * Signals an unsupported HAL operation with a fixed message.
 */
package fr.m2m.hal.exceptions;

public class HALUnsupportedOperationException extends HALException {

	private static final long serialVersionUID = 1L;

	public HALUnsupportedOperationException() {
		super("Unsupported operation");
	}
}
