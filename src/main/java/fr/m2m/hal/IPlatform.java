/*
 * Represents one platform behind the HAL. CaptureHalPlatformApiProvider creates it through a
 * public constructor taking the HAL root, a temporary folder, the mux and an optional UI helper.
 * It extends IPlatformFrameServices with firmware selection and opening, settings through
 * getSettingsGenerator, properties, the acquisition engine, and storage and hardware monitoring.
 * dispose ends it.
 */
package fr.m2m.hal;

import fr.cea.impact.util.VersionTools;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.io.File;

public interface IPlatform extends IPlatformFrameServices {

	boolean isSwVersionIdCompatible(VersionTools.VersionId id);
	EnumPlatform getPlatform();
	String getSN();
	IHCMSystem getHCMSystem();
	EnumMuxUS getMuxUS();
	IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category);
	boolean isFirmwareAvailable(EnumFirmwareCategory category);
	IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory category);
	void selectFirmware(EnumFirmwareCategory category);
	boolean isFirmwareSelected();
	void openFirmware();
	boolean isFirmwareOpened();
	EnumFirmwareCategory getFirmwareCategory();
	void closeFirmware();
	void unselectFirmware();
	void dispose();
	ISettingsGenerator getSettingsGenerator();
	IPlatformProperties getProperties();
	IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory category, IFullSettingsData fullSettingsGeneratorData);
	IHALFirmwareProperties getFirmwareProperties();
	IHALFirmwareTools getFirmwareTools();
	IPlatformAcquisitionEngine getAcquisitionEngine();
	long getStorageTotalSpace();
	long getStorageFreeSpace();
	boolean isHardwareMonitoringRunning();
	void stopHardwareMonitoring();
	void startHardwareMonitoring(File logFile, int refreshPeriod);
	/**
	 * This name has three n's, unlike IHAL.getPlatformConnection, so implementations must override
	 * this exact spelling.
	 */
	IPlatformConnection getPlatformConnnection();
	ICalibrationManager getCalibrationManager();
}
