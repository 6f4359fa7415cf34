/*
 * The message joins both parts; ("IO group", "3") gives "IO group: 3".
 */
package fr.m2m.hal.exceptions;

public class HALInvalidValueException extends HALException {

	private static final long serialVersionUID = 1L;

	public HALInvalidValueException(String what, String value) {
		super(what + ": " + value);
	}
}
