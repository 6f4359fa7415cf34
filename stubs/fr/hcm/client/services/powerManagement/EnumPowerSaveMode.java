/*
 * Stand-in for the power management modes of the instrument's hardware control service client (fr.hcm.client),
 * which no registry serves.
 */
package fr.hcm.client.services.powerManagement;

public enum EnumPowerSaveMode {
	PSM_None,
	PSM_Level_1,
	PSM_Level_2
}
