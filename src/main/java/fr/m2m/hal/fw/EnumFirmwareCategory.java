package fr.m2m.hal.fw;

/** One firmware per settings family: Generic, ATFM and Autotest settings. */
public enum EnumFirmwareCategory {
	GENERIC,
	ATFM,
	AUTOTEST
}
