/*
 * Gives the application a single entry point to the HAL. It is initialized with its folders,
 * platform and mux. It then selects and opens a firmware category, configures settings in full or
 * in part, and gives access to the acquisition engine, data entries, monitoring and calibration.
 * Most methods share their names with IPlatform's, and the data-entry methods get an extra
 * overload that takes an EnumPlatform. The example calls initialize, selectFirmware, openFirmware,
 * configure and configurePartial in that order, and closes the firmware before terminate.
 */
package fr.m2m.hal;

import fr.cea.impact.util.VersionTools;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.IPlatformUiHelper;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IHAL {

	/**
	 * IMergeInput and IMergeResult declare no members; they only type mergeDataEntries' inputs and
	 * result.
	 */
	interface IMergeInput {
	}

	interface IMergeResult {
	}

	String getCaptureHalApiVersion();
	/**
	 * The example calls this first, before any firmware or settings call.
	 */
	void initialize(File halRoot, File tmpRootRealSystem, File tmpRootPCEmu, EnumPlatform enumPlatform, EnumMuxUS enumMuxUs);
	boolean isSwVersionIdCompatible(VersionTools.VersionId id);
	IPlatformProperties getPlatformProperties();
	IHALFirmwareTools getFirmwareTools();
	IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory category);
	void selectFirmware(EnumFirmwareCategory category);
	IHALFirmwareProperties getFirmwareProperties();
	IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category);
	String getPlatformSN();
	boolean isFirmwareAvailable(EnumFirmwareCategory category);
	boolean isFirmwareSelected();
	void openFirmware();
	boolean isFirmwareOpened();
	EnumFirmwareCategory getFirmwareCategory();
	void closeFirmware();
	void unselectFirmware();
	void terminate();
	/**
	 * Four overloads cover full settings, one partial, a list of partials, and full settings for a
	 * named firmware category.
	 */
	IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsGeneratorData);
	IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData);
	IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList);
	IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory category, IFullSettingsData fullSettingsGeneratorData);
	void saveSettings(IFullSettingsData data, File halSettingsFilename) throws IOException;
	/**
	 * The example writes a settings object and loads the same file back, casting the result to the
	 * generic full settings type.
	 */
	IFullSettingsData loadSettings(File halSettingsFilename) throws IOException;
	void configure(IFullSettingsData fullSettingsGeneratorData);
	/**
	 * The single and list overloads mirror ISettingsGenerator.configurePartial, whose checks take
	 * the current full settings alongside the partials.
	 */
	void configurePartial(IPartialSettingsGeneratorData data);
	void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList);
	IFullSettingsData cloneCurrentSettings();
	void exportCurrentSettings(String rootDir);
	IPlatformTools getPlatformTools();
	EnumPlatform getPlatform();
	EnumMuxUS getMuxUS();
	long getStorageTotalSpace();
	long getStorageFreeSpace();
	IHCMSystem getHCMSystem();
	void startHardwareMonitoring(File logDirectory, int refreshPeriod);
	boolean isHardwareMonitoringRunning();
	void stopHardwareMonitoring();
	IAcquisitionEngine getAcquisitionEngine();
	IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	IMergeResult mergeDataEntries(EnumPlatform platform, IImpactDataEntry dstImpactDataEntry, Iterable<IMergeInput> mergeInput, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	boolean generateNewDataEntries(EnumPlatform platform, IImpactDataEntry impactDataEntry, Set<Integer> frameIds, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	IFrameAccess openDataEntry(EnumPlatform platform, IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	IPerformanceMonitoring getPerformanceMonitoring();
	void setCoderSimu(ICoderSimu codeurSimu);
	boolean needFullSettings();
	void invalidateFullSettings();
	IPlatformConnection getPlatformConnection();
	void setPlatformUiHelper(IPlatformUiHelper platformUiHelper);
	ICalibrationManager getCalibrationManager();
}
