/*
 * Mux layouts that initialize takes; only MUX_64x128 exists.
 */
package fr.m2m.hal.platform;

public enum EnumMuxUS {
	MUX_64x128
}
