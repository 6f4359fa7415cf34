/*
 * Touch screen capabilities: whether a screen is present, and whether it has linearization and
 * calibration modes.
 */
package fr.m2m.hal.platform;

public interface ITouchScreenProperties {

	boolean hasTouchScreen();
	boolean hasLinearizationMode();
	boolean hasCalibrationMode();
}
