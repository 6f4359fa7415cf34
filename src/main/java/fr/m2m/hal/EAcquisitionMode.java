/*
 * The two modes that IAcquisitionEngine.start takes and getCurrentMode returns.
 */
package fr.m2m.hal;

public enum EAcquisitionMode {
	VISUALIZATION,
	RECORDING
}
