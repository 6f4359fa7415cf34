/*
 * Declares the limits and facts a platform reports. These are channel and coder counts, ranges for
 * PRF, filter frequencies, pulse tensions and pulse widths, and thresholds for battery,
 * temperature, memory and frame queues. It also reaches touch screen, CPU, GPU and OS
 * sub-properties. The PerGroup variants take a group index, and getPaPulseTensionGroupCount gives
 * the number of groups. The SettingsFw variants are kept apart from the plain min and max.
 */
package fr.m2m.hal.platform;

import java.util.Date;

public interface IPlatformProperties {

	/**
	 * A single value A, returned by getRevision, getTemperatureCutSensorRevision and
	 * IOSProperties.getRevision.
	 */
	enum Revision {
		A
	}

	int getCountOfCoderMax();
	int getCountOfPAChannelMax();
	int getCountOfPAChannelReceptionMax();
	int getCountOfPAChannelEmissionMax();
	int getCountOfMUXPAChannelReceptionMax();
	int getCountOfConvChannelMax();
	int getCountOfConvChannelEmissionMax();
	int getCountOfConvChannelReceptionMax();
	int getCountOfCustomChannelTofdMax();
	/**
	 * Takes a reception channel first and then an emission channel.
	 */
	boolean hasConvCrossTalk(int rxCh, int txCh);
	double getStorageSpeedMax();
	double getStorageReservedSize();
	ITouchScreenProperties getTouchScreenProperties();
	ICPUProperties getCPUProperties();
	IOSProperties getOSProperties();
	Revision getRevision();
	boolean isCalibrated();
	Date getCalibrationDate();
	double getPrfMin();
	double getPrfMax();
	EnumPlatform getPlatform();
	double getMonoFIRFreqMin();
	double getMonoFIRFreqMax();
	double getPaFIRFreqMin();
	double getPaFIRFreqMax();
	double getPaPulseTensionMin();
	double getPaPulseTensionMax();
	int getPaPulseTensionGroupCount();
	double getPaPulseTensionMinPerGroup(int groupIdx);
	double getPaPulseTensionMaxPerGroup(int groupIdx);
	double getPaPulseTensionMaxPerGroupSettingFw(int groupIdx);
	double getPaPulseTensionMinPerGroupSettingFw(int groupIdx);
	double getConvPulseTensionMin();
	double getConvPulseTensionMax();
	double getConvPulseTensionMaxSettingFw();
	double getConvPulseTensionMinSettingFw();
	int getConvHTModuleCount();
	int getBatteryWarningLevel();
	int getBatteryCriticalLevel();
	int getBatteryShutdownLevel();
	double getSystemTemperatureWarningLevel();
	double getSystemTemperatureShutdownLevel();
	int getBatteryFullLevel();
	/**
	 * Battery temperature thresholds are given per battery, named by a reference string.
	 */
	double getBatteryTemperatureWarningLevel(String batteryRef);
	double getBatteryTemperatureShutdownLevel(String batteryRef);
	Revision getTemperatureCutSensorRevision();
	double getPagingFileReservedFreeSpaceSize();
	double getPhysicalMemoryReservedFreeSpaceSize();
	double getFifoFrameUnprocessedSizeMax();
	double getFifoFrameProcessedSizeMax();
	double getFifoFameToWriteSizeMax();
	int getFrameSimulataneousUpdatedCountMax();
	IGPUProperties getGPUProperties();
	boolean useCharge50Ohm();
	double getPaPulseWidthNsMax();
	double getPaPulseWidthNsMin();
	double getPaPulseWidthNsResolution();
	double getConvPulseWidthNsMax();
	double getConvPulseWidthNsMin();
	double getConvPulseWidthNsResolution();
}
