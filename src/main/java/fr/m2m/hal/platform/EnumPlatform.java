/*
 * Platform kinds; only REAL_SYSTEM has an implementation class mapped.
 */
package fr.m2m.hal.platform;

public enum EnumPlatform {
	REAL_SYSTEM,
	PC_NO_EMU
}
