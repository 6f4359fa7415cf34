/*
 * Stand-in for the instrument's hardware control service client (fr.hcm.client), a device service
 * that can't be had here.
 */
package fr.hcm.client;

import fr.hcm.client.services.debug.IHCMDebug;
import fr.hcm.client.services.powerManagement.EnumPowerSaveMode;

public interface IHCMSystem extends IHCMDebug {

	void setPowerSaveMode(EnumPowerSaveMode mode);
	EnumPowerSaveMode getPowerSaveMode();
	void terminateToggleApp();
	void terminate();
}
