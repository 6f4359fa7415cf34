/*
 * Declares the acquisition engine that the HAL hands out. It covers start in a mode, pause, resume
 * and stop, coder values addressed by input id, and frame access through two lock and unlock
 * pairs, one for visualization data and one for lossless frames. Each pair has accessors for the
 * locked frame's id, info and extractor. IPlatformAcquisitionEngine extends this interface without
 * adding members.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.util.List;

public interface IAcquisitionEngine {

	/**
	 * The type that getExternalAcquisitionEvent returns.
	 */
	enum EAcquisitionEvent {
		START,
		STOP
	}

	void startPeakRecording();
	void stopPeakRecording();
	boolean doOneTrigger();
	void resetAllCoders();
	boolean resetCoder(int inputId);
	boolean incrementCoderValue(int inputId, int value);
	boolean decrementCoderValue(int inputId, int value);
	int[] getCoderValues(int[] buffer);
	void setCoderValues(int[] coders);
	int getCoderValue(int inputId);
	void setCoderValue(int inputId, int value);
	void start(EAcquisitionMode mode);
	boolean isStarted();
	void enableExternalAcquisitionEvents(boolean enable);
	EAcquisitionEvent getExternalAcquisitionEvent();
	EAcquisitionMode getCurrentMode();
	void pause();
	boolean isPaused();
	void resume();
	void stop();
	boolean acquisitionFileExists();
	void saveAcquisitionFile(IImpactDataEntry acquisitionFile);
	void deleteAcquisitionFile();
	EAcquisitionStatus checkAcquisitionStatus();
	/**
	 * Pairs with unlockVisualizationData; the getVisualizationLocked accessors below carry the
	 * same lock in their names.
	 */
	IFrame lockVisualizationData();
	void unlockVisualizationData();
	IFrameInfo getVisualizationLockedFrameInfo();
	IFrameExtractor getVisualizationLockedFrameExtractor();
	int getVisualizationLockedFrameId();
	void exportVisualizationDataWithInfo(File dstFolder);
	int getLosslessFrameAvailableCountMax();
	int getLosslessFrameAvailableCount();
	/**
	 * The same lock and unlock pattern for lossless frames, closed by unlockLosslessFrame.
	 */
	IFrame lockLosslessFrame();
	int getLosslessLockedFrameId();
	IFrameInfo getLosslessLockedFrameInfo();
	IFrameExtractor getLosslessLockedFrameExtractor();
	void markLosslessLockedFrameIdToRecording();
	void removeFramesFromRecording(List<Integer> frameIds);
	void unlockLosslessFrame();
	void importAllBuffers(File rootFolder);
	void exportAllBuffers(File rootFolder);
	int getHardwareTimestamp();
	boolean hasDataReady();
	boolean isRecordStoppedAutomatically();
	/**
	 * clearAutoStopCondition removes what this sets.
	 */
	void configureAutoStopCondition(IAutoStopCondition autoStopCondition);
	void clearAutoStopCondition();
	int getFrameToBeRecordedCount();
	int getLosslessFrameProcessedCount();
	int getLosslessFrameUnProcessedCount();
	void logFramePoolStats();
	void setFifoMaxFrameCount(int frameCount);
	void resetFifoMaxFrameCount();
	IPerformanceData getPerformanceData();
	IIOManager getIOManager();
	void generateNativeCrash();
}
