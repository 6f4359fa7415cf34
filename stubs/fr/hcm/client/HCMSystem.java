/*
 * Plain stand-in for the instrument's hardware control service client (fr.hcm.client), a device service
 * that can't be had here: it keeps the power save mode it is given and reads the CPU load of this JVM.
 */
package fr.hcm.client;

import fr.hcm.client.services.powerManagement.EnumPowerSaveMode;

import java.lang.management.ManagementFactory;

import com.sun.management.OperatingSystemMXBean;

public class HCMSystem implements IHCMSystem {

	private EnumPowerSaveMode powerSaveMode = EnumPowerSaveMode.PSM_None;

	@Override
	public void setPowerSaveMode(EnumPowerSaveMode mode) {
		powerSaveMode = mode;
	}

	@Override
	public EnumPowerSaveMode getPowerSaveMode() {
		return powerSaveMode;
	}

	@Override
	public void terminateToggleApp() {
	}

	@Override
	public void terminate() {
	}

	@Override
	public double getCPULoad() {
		return ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad() * 100;
	}
}
