/*
 * Supplies fixed capability values for the no-emulation PC platform. Channel, coder and module
 * counts are zero, and the PRF range and pulse-width limits are constants. Battery and temperature
 * thresholds are also fixed. Touch-screen and OS descriptors are created on first request and
 * cached, and they report no touch screen and a system that is not real. Pulse-tension bounds are
 * NaN, and most other hardware-specific values throw UnsupportedOperationException. The
 * constructor is protected, so instances come from this package or subclasses;
 * PlatformPCNoEmulation creates one per platform.
 */
package fr.m2m.hal.platform.pc;

import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.ICPUProperties;
import fr.m2m.hal.platform.IGPUProperties;
import fr.m2m.hal.platform.IOSProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.ITouchScreenProperties;

import java.util.Date;

public class PlatformPCNoEmulationProperties implements IPlatformProperties {
	/**
	 * Both descriptors stay null until their getter is first called, and are then cached for later
	 * calls.
	 */
	private ITouchScreenProperties	touchScreenProperties;
	private IOSProperties			osProperties;

	/**
	 * Constructor
	 */
	protected PlatformPCNoEmulationProperties() {
		super();
	}

	@Override
	public int getCountOfCoderMax() {
		// Every channel and coder maximum is zero, so any per-channel loop a caller runs from
		// these counts executes no iterations.
		return 0;
	}

	@Override
	public int getCountOfPAChannelMax() {
		return 0;
	}

	@Override
	public int getCountOfPAChannelReceptionMax() {
		return 0;
	}

	@Override
	public int getCountOfPAChannelEmissionMax() {
		return 0;
	}

	@Override
	public int getCountOfMUXPAChannelReceptionMax() {
		return 0;
	}

	@Override
	public int getCountOfConvChannelMax() {
		return 0;
	}

	@Override
	public int getCountOfConvChannelEmissionMax() {
		return 0;
	}

	@Override
	public int getCountOfConvChannelReceptionMax() {
		return 0;
	}

	@Override
	public int getCountOfCustomChannelTofdMax() {
		return 0;
	}

	@Override
	public boolean hasConvCrossTalk(int rxCh, int txCh) {
		return false;
	}

	@Override
	public double getStorageSpeedMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getStorageReservedSize() {
		// A zero reserve means the platform's free-space figure is the raw volume free space.
		return 0.0;
	}

	@Override
	public ITouchScreenProperties getTouchScreenProperties() {
		// Lazy creation: one anonymous descriptor is built and reused, and it reports no touch
		// screen, linearization or calibration mode.
		if (touchScreenProperties == null) {
			touchScreenProperties = new ITouchScreenProperties() {
				@Override
				public boolean hasTouchScreen() {
					return false;
				}

				@Override
				public boolean hasLinearizationMode() {
					return false;
				}

				@Override
				public boolean hasCalibrationMode() {
					return false;
				}
			};
		}
		return touchScreenProperties;
	}

	@Override
	public ICPUProperties getCPUProperties() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IOSProperties getOSProperties() {
		if (osProperties == null) {
			osProperties = new IOSProperties() {
				@Override
				public boolean isRealSystem() {
					return false;
				}

				@Override
				public boolean hasWindowsAccessSession() {
					return false;
				}

				@Override
				public Revision getRevision() {
					// The OS descriptor has no revision and throws, whereas the platform-level
					// getRevision returns A.
					throw new UnsupportedOperationException();
				}
			};
		}
		return osProperties;
	}

	@Override
	public Revision getRevision() {
		return IPlatformProperties.Revision.A;
	}

	@Override
	public boolean isCalibrated() {
		return false;
	}

	@Override
	public Date getCalibrationDate() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPrfMin() {
		// The allowed PRF range runs from 1.0 to 40000.0.
		return 1.0;
	}

	@Override
	public double getPrfMax() {
		return 40000.0;
	}

	@Override
	public EnumPlatform getPlatform() {
		return EnumPlatform.PC_NO_EMU;
	}

	@Override
	public double getMonoFIRFreqMin() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getMonoFIRFreqMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaFIRFreqMin() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaFIRFreqMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaPulseTensionMin() {
		// NaN compares false with every number, so any check like value >= min or value <= max
		// fails for all pulse tensions.
		return Double.NaN;
	}

	@Override
	public double getPaPulseTensionMax() {
		return Double.NaN;
	}

	@Override
	public int getPaPulseTensionGroupCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaPulseTensionMinPerGroup(int groupIdx) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaPulseTensionMaxPerGroup(int groupIdx) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaPulseTensionMaxPerGroupSettingFw(int groupIdx) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPaPulseTensionMinPerGroupSettingFw(int groupIdx) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getConvPulseTensionMin() {
		return Double.NaN;
	}

	@Override
	public double getConvPulseTensionMax() {
		return Double.NaN;
	}

	@Override
	public double getConvPulseTensionMaxSettingFw() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getConvPulseTensionMinSettingFw() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getConvHTModuleCount() {
		return 0;
	}

	@Override
	public int getBatteryWarningLevel() {
		// Battery levels descend from 100 (full) to 30 (warning), 15 (critical) and 5 (shutdown).
		return 30;
	}

	@Override
	public int getBatteryCriticalLevel() {
		return 15;
	}

	@Override
	public int getBatteryShutdownLevel() {
		return 5;
	}

	@Override
	public double getSystemTemperatureWarningLevel() {
		// The float literals 60.f and 70.f widen to exactly 60.0 and 70.0; the battery temperature
		// thresholds below use the same values whatever battery reference is given.
		return 60.f;
	}

	@Override
	public double getSystemTemperatureShutdownLevel() {
		return 70.f;
	}

	@Override
	public int getBatteryFullLevel() {
		return 100;
	}

	@Override
	public double getBatteryTemperatureWarningLevel(String batteryRef) {
		return 60.f;
	}

	@Override
	public double getBatteryTemperatureShutdownLevel(String batteryRef) {
		return 70.f;
	}

	@Override
	public Revision getTemperatureCutSensorRevision() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPagingFileReservedFreeSpaceSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPhysicalMemoryReservedFreeSpaceSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getFifoFrameUnprocessedSizeMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getFifoFrameProcessedSizeMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getFifoFameToWriteSizeMax() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getFrameSimulataneousUpdatedCountMax() {
		return 0;
	}

	@Override
	public IGPUProperties getGPUProperties() {
		// Unlike the touch-screen and OS descriptors, a new GPU descriptor is created on every
		// call; it reports no compatible GPU.
		return new IGPUProperties() {
			@Override
			public boolean hasGPUCompatible() {
				return false;
			}
		};
	}

	@Override
	public boolean useCharge50Ohm() {
		return false;
	}

	@Override
	public double getPaPulseWidthNsMax() {
		// Pulse widths span 20 to 1250 ns in 10 ns steps, and (1250 − 20) / 10 = 123 steps, so the
		// maximum is reachable; the conventional limits below are identical.
		return 1250.0;
	}

	@Override
	public double getPaPulseWidthNsMin() {
		return 20.0;
	}

	@Override
	public double getPaPulseWidthNsResolution() {
		return 10.0;
	}

	@Override
	public double getConvPulseWidthNsMax() {
		return 1250.0;
	}

	@Override
	public double getConvPulseWidthNsMin() {
		return 20.0;
	}

	@Override
	public double getConvPulseWidthNsResolution() {
		return 10.0;
	}
}
