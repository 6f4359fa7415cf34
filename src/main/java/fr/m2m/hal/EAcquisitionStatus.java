/*
 * The result of IAcquisitionEngine.checkAcquisitionStatus: OK or ERROR.
 */
package fr.m2m.hal;

public enum EAcquisitionStatus {
	OK,
	ERROR
}
