/*
 * Three power-save levels, running from None through Level_1 to Level_2.
 */
package fr.m2m.hal;

public enum EPowerSaveMode {
	None,
	Level_1,
	Level_2
}
