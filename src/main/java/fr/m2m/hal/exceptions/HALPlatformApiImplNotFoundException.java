/*
 * Thrown by buildPlatform when a platform has no loadable implementation.
 */
package fr.m2m.hal.exceptions;

public class HALPlatformApiImplNotFoundException extends HALException {

	private static final long serialVersionUID = 1L;

	public HALPlatformApiImplNotFoundException(String message) {
		super(message);
	}
}
