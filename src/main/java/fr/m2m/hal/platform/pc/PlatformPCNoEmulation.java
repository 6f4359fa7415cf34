/*
 * Implements the platform for a PC with no emulation. It reports a fixed identity: platform
 * PC_NO_EMU, serial "Emu" and a 64x128 ultrasound mux. It lazily creates and caches an HCM system
 * and an acquisition engine, and it measures storage on the volume of the directory given to the
 * constructor. Firmware, monitoring, data-entry, connection and calibration operations do one of
 * three things: they do nothing, return false or null, or throw UnsupportedOperationException.
 * dispose tears down the HCM system so that a later getHCMSystem call builds a new one.
 */
package fr.m2m.hal.platform.pc;

import fr.cea.impact.util.VersionTools;
import fr.hcm.client.HCMSystem;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.EAcquisitionStatus;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.IAutoStopCondition;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IGeneralPlatformProperties;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.IIOManager;
import fr.m2m.hal.IPerformanceData;
import fr.m2m.hal.IPlatform;
import fr.m2m.hal.IPlatformAcquisitionEngine;
import fr.m2m.hal.ISettingsGenerator;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IOManagerNoIO;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public class PlatformPCNoEmulation implements IPlatform {

	/**
	 * One properties instance serves the platform's lifetime: getProperties hands it out, and
	 * getStorageFreeSpace reads the reserved storage size from it.
	 */
	private final PlatformPCNoEmulationProperties				properties = new PlatformPCNoEmulationProperties();
	/**
	 * Null until the first getHCMSystem call, and set back to null by dispose.
	 */
	private IHCMSystem											hcmSystem;
	/**
	 * Directory whose volume is queried by the storage getters; it is not null-checked, so a null
	 * constructor argument surfaces as a NullPointerException there.
	 */
	private final File											halRoot;
	
	/** Acquisition engine */
	private IPlatformAcquisitionEngine platformAcquisitionEngine;

	/**
	 * Constructor
	 * @param HALRoot Directory where the storage will be monitored
	 */
	public PlatformPCNoEmulation(File HALRoot) {
		super();
		this.halRoot = HALRoot;
	}
	
	@Override
	public boolean isSwVersionIdCompatible(VersionTools.VersionId id) {
		// Every version id is accepted; the argument is never inspected.
		return true;
	}

	@Override
	public EnumPlatform getPlatform() {
		return EnumPlatform.PC_NO_EMU;
	}

	@Override
	public String getSN() {
		return "Emu";
	}

	@Override
	public IHCMSystem getHCMSystem() {
		// Lazy creation: the first call builds the HCM system and later calls return that same
		// instance until dispose clears it.
		if (hcmSystem == null) {
			hcmSystem = new HCMSystem();
		}
		return hcmSystem;
	}
	
	@Override
	public EnumMuxUS getMuxUS() {
		return EnumMuxUS.MUX_64x128;
	}

	@Override
	public IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category) {
		// Throws for every category, matching isFirmwareAvailable, which reports no firmware.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isFirmwareAvailable(EnumFirmwareCategory category) {
		return false;
	}

	@Override
	public IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory category) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Does nothing, so isFirmwareSelected and isFirmwareOpened keep returning false.
	 */
	@Override
	public void selectFirmware(EnumFirmwareCategory category) {

	}

	@Override
	public boolean isFirmwareSelected() {
		return false;
	}

	@Override
	public void openFirmware() {

	}

	@Override
	public boolean isFirmwareOpened() {
		return false;
	}

	@Override
	public EnumFirmwareCategory getFirmwareCategory() {
		// No category is ever selected here, so callers receive null.
		return null;
	}

	@Override
	public void closeFirmware() {

	}

	@Override
	public void unselectFirmware() {

	}

	@Override
	public void dispose() {
		// The null guard makes dispose safe to call repeatedly. The toggle app is terminated
		// before the system itself. Clearing the field lets a later getHCMSystem create a fresh
		// system rather than return a terminated one.
		if (hcmSystem != null) {
			hcmSystem.terminateToggleApp();
			hcmSystem.terminate();
			hcmSystem = null;
		}
	}

	/**
	 * Unlike the acquisition engine's versions, which throw, these platform-level FIFO setters
	 * silently do nothing.
	 */
	public void setFifoMaxFrameCount(int frameCount) {}

	public void resetFifoMaxFrameCount() {}

	@Override
	public ISettingsGenerator getSettingsGenerator() {
		// No settings generator exists for this platform, so callers must handle null.
		return null;
	}

	@Override
	public IPlatformProperties getProperties() {
		return properties;
	}

	@Override
	public IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory category,
			IFullSettingsData fullSettingsGeneratorData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IHALFirmwareProperties getFirmwareProperties() {
		// This no-argument form returns null, while the category overload and getFirmwareTools
		// throw.
		return null;
	}

	@Override
	public IHALFirmwareTools getFirmwareTools() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPlatformAcquisitionEngine getAcquisitionEngine() {
		// Lazy creation: the engine is built once and the same instance is returned on every later
		// call.
		if (platformAcquisitionEngine == null) {
			platformAcquisitionEngine = new IPlatformAcquisitionEngine() {

				// Created once per engine instance and returned by getIOManager, so all callers
				// share the same no-IO manager.
				private final IOManagerNoIO ioMgr = new IOManagerNoIO();

				@Override
				public void startPeakRecording() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void stopPeakRecording() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void unlockVisualizationData() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void unlockLosslessFrame() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void stop() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void start(EAcquisitionMode mode) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void enableExternalAcquisitionEvents(boolean enable) {
					throw new UnsupportedOperationException();
				}

				@Override
				public IAcquisitionEngine.EAcquisitionEvent getExternalAcquisitionEvent() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void saveAcquisitionFile(IImpactDataEntry acquisitionFile) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void resume() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean resetCoder(int inputId) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void resetAllCoders() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void pause() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrame lockVisualizationData() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrame lockLosslessFrame() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean isStarted() {
					// Start always throws, so the engine never reports itself started or paused.
					return false;
				}

				@Override
				public boolean isPaused() {
					return false;
				}

				@Override
				public boolean incrementCoderValue(int inputId, int value) {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getLosslessFrameAvailableCountMax() {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getLosslessFrameAvailableCount() {
					throw new UnsupportedOperationException();
				}

				@Override
				public EAcquisitionMode getCurrentMode() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean doOneTrigger() {
					throw new UnsupportedOperationException();

				}

				@Override
				public void deleteAcquisitionFile() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean decrementCoderValue(int inputId, int value) {
					throw new UnsupportedOperationException();
				}

				@Override
				public EAcquisitionStatus checkAcquisitionStatus() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean acquisitionFileExists() {
					// Reports that no acquisition file exists, whereas saving or deleting one
					// throws.
					return false;
				}

				@Override
				public int[] getCoderValues(int[] buffer) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void setCoderValues(int[] coders) {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getCoderValue(int inputId) {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getLosslessLockedFrameId() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrameInfo getLosslessLockedFrameInfo() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrameExtractor getLosslessLockedFrameExtractor() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void removeFramesFromRecording(List<Integer> frameIds) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void setCoderValue(int inputId, int value) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void importAllBuffers(File rootFolder) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void exportAllBuffers(File rootFolder) {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getHardwareTimestamp() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrameInfo getVisualizationLockedFrameInfo() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IFrameExtractor getVisualizationLockedFrameExtractor() {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getVisualizationLockedFrameId() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void exportVisualizationDataWithInfo(File dstFolder) {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean hasDataReady() {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean isRecordStoppedAutomatically() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void configureAutoStopCondition(IAutoStopCondition autoStopCondition) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void clearAutoStopCondition() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void markLosslessLockedFrameIdToRecording() {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getLosslessFrameUnProcessedCount() {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getFrameToBeRecordedCount() {
					throw new UnsupportedOperationException();
				}

				@Override
				public int getLosslessFrameProcessedCount() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void logFramePoolStats() {
					throw new UnsupportedOperationException();
				}

				@Override
				public void setFifoMaxFrameCount(int frameCount) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void resetFifoMaxFrameCount() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IPerformanceData getPerformanceData() {
					throw new UnsupportedOperationException();
				}

				@Override
				public IIOManager getIOManager() {
					// Returns the no-IO manager instead of throwing, so IO lookups through the
					// engine still succeed.
					return ioMgr;
				}

				@Override
				public void generateNativeCrash() {
					throw new UnsupportedOperationException();
				}

			};
		}
		return platformAcquisitionEngine;
	}

	@Override
	public final long getStorageTotalSpace() {
		// Size in bytes of the partition holding halRoot; File.getTotalSpace gives 0 when the path
		// does not name a partition.
		return halRoot.getTotalSpace();
	}

	@Override
	public final long getStorageFreeSpace() {
		// The reserved size is cast to long before scaling, so fractions are dropped. For example,
		// 2.5 becomes 2 and then 2,000,000 bytes are subtracted from the free space. With this
		// platform's 0.0 reserve, the raw free space is returned unchanged.
		return halRoot.getFreeSpace() - ((long) getProperties().getStorageReservedSize()) * 1000 * 1000;
	}

	@Override
	public boolean isHardwareMonitoringRunning() {
		// Hardware monitoring is never running; the start and stop calls below are no-ops.
		return false;
	}

	@Override
	public void stopHardwareMonitoring() {

	}

	@Override
	public void startHardwareMonitoring(File logFile, int refreshPeriod) {

	}

	public boolean isHardwarePerformanceMonitoringRunning() {
		return false;
	}

	public void startHardwarePerformanceMonitoring(File logDirectory, int refreshPeriod) {

	}

	public void stopHardwarePerformanceMonitoring() {

	}

	@Override
	public IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		// Data entries cannot be opened, merged or regenerated on this platform; each of these
		// calls throws.
		throw new UnsupportedOperationException();
	}

	public IHAL.IMergeResult mergeDataEntries(IImpactDataEntry dstFile, Iterable<IHAL.IMergeInput> mergeInput, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		throw new UnsupportedOperationException();
	}

	public boolean generateNewDataEntries(IImpactDataEntry dataFile, Set<Integer> frameList, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPlatformConnection getPlatformConnnection() {
		// No platform connection or calibration manager is available; both getters throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public ICalibrationManager getCalibrationManager() {
		throw new UnsupportedOperationException();
	}

}
