/*
 * Plain stand-in for the platform of the real system: the ultrasonic instrument and its firmware,
 * which can't be had here. It keeps just enough state for the HAL to run through it: firmware selection,
 * the last settings configured, an acquisition engine (RealSystemAcquisitionEngine), hardware monitoring
 * on or off; recorded data calls answer with simple objects.
 */
package fr.m2m.hal.platform.real;

import fr.cea.impact.util.VersionTools;
import fr.hcm.client.HCMSystem;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.IGeneralPlatformProperties;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.IPlatform;
import fr.m2m.hal.IPlatformAcquisitionEngine;
import fr.m2m.hal.ISettingsGenerator;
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
import fr.m2m.hal.platform.pc.PlatformPCNoEmulationProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class PlatformRealSystem implements IPlatform {

	static class RealSystemProperties extends PlatformPCNoEmulationProperties {

		@Override
		public EnumPlatform getPlatform() {
			return EnumPlatform.REAL_SYSTEM;
		}

		@Override
		public int getCountOfCoderMax() {
			return 2;
		}
	}

	private class Firmware implements IHALFirmwareProperties, IHALFirmwareTools {

		@Override
		public IPlatformTools getPlatformTools() {
			return platformTools;
		}
	}

	/** Keeps the settings it was last configured with; the instrument would check and apply them. */
	private static class SettingsGenerator implements ISettingsGenerator {

		private IFullSettingsData currentSettings;

		@Override
		public IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsGeneratorData) {
			return new IAcquisitionInformation() {};
		}

		@Override
		public IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
			return new IAcquisitionInformation() {};
		}

		@Override
		public IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList) {
			return new IAcquisitionInformation() {};
		}

		@Override
		public void checkFullSettingConfiguration(IFullSettingsData fullSettingsGeneratorData) {
		}

		@Override
		public void checkPartialSettingConfiguration(IFullSettingsData currentSettings, IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		}

		@Override
		public void checkPartialSettingConfiguration(IFullSettingsData currentSettings, List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList) {
		}

		@Override
		public void configure(IFullSettingsData fullSettingsGeneratorData) {
			currentSettings = fullSettingsGeneratorData;
		}

		@Override
		public void configurePartial(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		}

		@Override
		public void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList) {
		}

		@Override
		public IFullSettingsData getCurrentSettings() {
			return currentSettings;
		}

		@Override
		public void exportSettings(File folder) {
		}
	}

	private final File halRoot;
	private final EnumMuxUS muxUS;
	private final RealSystemProperties properties = new RealSystemProperties();
	private final IPlatformTools platformTools = new IPlatformTools() {};
	private final IPlatformConnection platformConnection = new IPlatformConnection() {};
	private final ICalibrationManager calibrationManager = new ICalibrationManager() {};
	private final Map<EnumFirmwareCategory, Firmware> firmwares = new EnumMap<>(EnumFirmwareCategory.class);
	private final SettingsGenerator settingsGenerator = new SettingsGenerator();
	private final RealSystemAcquisitionEngine acquisitionEngine = new RealSystemAcquisitionEngine(properties.getCountOfCoderMax());
	private IHCMSystem hcmSystem = new HCMSystem();

	private EnumFirmwareCategory selectedFirmware;
	private boolean firmwareOpened;
	private boolean hardwareMonitoringRunning;

	public PlatformRealSystem(File halRoot, File tmpRoot, EnumMuxUS muxUS, Optional<IPlatformUiHelper> platformUiHelper) {
		this.halRoot = halRoot;
		this.muxUS = muxUS;
		for (EnumFirmwareCategory category : EnumFirmwareCategory.values()) {
			firmwares.put(category, new Firmware());
		}
	}

	/** For the review of recorded data only. */
	public PlatformRealSystem() {
		this(null, null, EnumMuxUS.MUX_64x128, Optional.empty());
	}

	@Override
	public boolean isSwVersionIdCompatible(VersionTools.VersionId id) {
		return true;
	}

	@Override
	public EnumPlatform getPlatform() {
		return EnumPlatform.REAL_SYSTEM;
	}

	@Override
	public String getSN() {
		return "RealSystem";
	}

	@Override
	public IHCMSystem getHCMSystem() {
		return hcmSystem;
	}

	@Override
	public EnumMuxUS getMuxUS() {
		return muxUS;
	}

	@Override
	public IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category) {
		return firmwares.get(category);
	}

	@Override
	public boolean isFirmwareAvailable(EnumFirmwareCategory category) {
		return true;
	}

	@Override
	public IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory category) {
		return firmwares.get(category);
	}

	@Override
	public void selectFirmware(EnumFirmwareCategory category) {
		selectedFirmware = category;
	}

	@Override
	public boolean isFirmwareSelected() {
		return selectedFirmware != null;
	}

	@Override
	public void openFirmware() {
		firmwareOpened = true;
	}

	@Override
	public boolean isFirmwareOpened() {
		return firmwareOpened;
	}

	@Override
	public EnumFirmwareCategory getFirmwareCategory() {
		return selectedFirmware;
	}

	@Override
	public void closeFirmware() {
		firmwareOpened = false;
	}

	@Override
	public void unselectFirmware() {
		selectedFirmware = null;
	}

	@Override
	public void dispose() {
		hcmSystem.terminateToggleApp();
		hcmSystem.terminate();
		hcmSystem = null;
	}

	@Override
	public ISettingsGenerator getSettingsGenerator() {
		return settingsGenerator;
	}

	@Override
	public IPlatformProperties getProperties() {
		return properties;
	}

	@Override
	public IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory category, IFullSettingsData fullSettingsGeneratorData) {
		return new IAcquisitionInformation() {};
	}

	@Override
	public IHALFirmwareProperties getFirmwareProperties() {
		return getFirmwareProperties(selectedFirmware);
	}

	@Override
	public IHALFirmwareTools getFirmwareTools() {
		return getFirmwareTools(selectedFirmware);
	}

	@Override
	public IPlatformAcquisitionEngine getAcquisitionEngine() {
		return acquisitionEngine;
	}

	@Override
	public long getStorageTotalSpace() {
		return halRoot.getTotalSpace();
	}

	@Override
	public long getStorageFreeSpace() {
		return halRoot.getFreeSpace() - ((long) properties.getStorageReservedSize()) * 1000 * 1000;
	}

	@Override
	public boolean isHardwareMonitoringRunning() {
		return hardwareMonitoringRunning;
	}

	@Override
	public void stopHardwareMonitoring() {
		hardwareMonitoringRunning = false;
	}

	@Override
	public void startHardwareMonitoring(File logFile, int refreshPeriod) {
		hardwareMonitoringRunning = true;
	}

	@Override
	public IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) {
		return new IFrameAccess() {};
	}

	@Override
	public IHAL.IMergeResult mergeDataEntries(IImpactDataEntry dstFile, Iterable<IHAL.IMergeInput> mergeInput, IGeneralPlatformProperties itfmPlatformProperties) {
		return new IHAL.IMergeResult() {};
	}

	@Override
	public boolean generateNewDataEntries(IImpactDataEntry dataFile, Set<Integer> frameList, IGeneralPlatformProperties itfmPlatformProperties) {
		return true;
	}

	@Override
	public IPlatformConnection getPlatformConnnection() {
		return platformConnection;
	}

	@Override
	public ICalibrationManager getCalibrationManager() {
		return calibrationManager;
	}
}
