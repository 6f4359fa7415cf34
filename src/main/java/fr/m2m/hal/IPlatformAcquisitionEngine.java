/*
 * Platform-side engine type; it adds nothing to IAcquisitionEngine.
 */
package fr.m2m.hal;

public interface IPlatformAcquisitionEngine extends IAcquisitionEngine {
}
