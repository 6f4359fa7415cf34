/*
 * Decorator that forwards every IAcquisitionEngine call to a wrapped engine and turns whatever it
 * throws into a HALException. These methods declare no checked exceptions, so HALException must be
 * unchecked for the rethrow to compile. The engine's IO manager is wrapped once at construction in
 * CaptureIOManagerWrapper, so IO calls made through getIOManager get the same conversion. The
 * wrapper adds no locking, ordering or state checks: call order and lock/unlock pairing are left
 * entirely to the wrapped engine.
 */
package fr.m2m.hal.platform;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.EAcquisitionStatus;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAutoStopCondition;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IIOManager;
import fr.m2m.hal.IPerformanceData;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.util.List;

public class CaptureAcquisitionEngineWrapper implements IAcquisitionEngine {

	// ====================================================================================================================================================================
	// ATTRIBUTES
	// ====================================================================================================================================================================

	private final IAcquisitionEngine engine;
	/**
	 * Built once from the engine's IO manager at construction; a manager the engine hands out
	 * later is not picked up.
	 */
	private final CaptureIOManagerWrapper ioManagerWrapper;
	
	// ====================================================================================================================================================================
	// CONSTRUCTORS
	// ====================================================================================================================================================================
	
	public CaptureAcquisitionEngineWrapper(IAcquisitionEngine engine) {
		// A null engine fails on the next line with an exception that is not wrapped, because the
		// constructor has no try block.
		this.engine = engine;
		// Any exception from engine.getIOManager() here reaches the caller as is, not as a
		// HALException.
		this.ioManagerWrapper = new CaptureIOManagerWrapper(engine.getIOManager()); 
	}
	
	/**
	 * A HALException is returned unchanged so it is not nested inside another one. Anything else,
	 * including Errors such as OutOfMemoryError, becomes the cause of a new HALException.
	 */
	private HALException wrapException(Throwable e) {
		if (e instanceof HALException) {
			return (HALException) e;
		}
		return new HALException(e);
	}
	
	// ====================================================================================================================================================================
	// IACQUISITIONENGINE
	// ====================================================================================================================================================================
	
	@Override
	public void startPeakRecording() {
		// Every forwarding method below uses this same one-line pattern: delegate, catch
		// Throwable, rethrow the wrapped result.
		try { this.engine.startPeakRecording(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void stopPeakRecording() {
		try { this.engine.stopPeakRecording(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean doOneTrigger() {
		// The boolean from the engine is returned untouched; only thrown failures are converted.
		try { return this.engine.doOneTrigger(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void resetAllCoders() {
		try { this.engine.resetAllCoders(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean resetCoder(int inputId) {
		try { return this.engine.resetCoder(inputId); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean incrementCoderValue(int inputId, int value) {
		try { return this.engine.incrementCoderValue(inputId, value); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean decrementCoderValue(int inputId, int value) {
		try { return this.engine.decrementCoderValue(inputId, value); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int[] getCoderValues(int[] buffer) {
		// The caller's buffer is passed straight through, and whatever array the engine returns is
		// handed back.
		try { return this.engine.getCoderValues(buffer); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void setCoderValues(int[] coders) {
		try { this.engine.setCoderValues(coders); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getCoderValue(int inputId) {
		try { return this.engine.getCoderValue(inputId); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void setCoderValue(int inputId, int value) {
		try { this.engine.setCoderValue(inputId, value); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void start(EAcquisitionMode mode) {
		// The mode is forwarded as is; the wrapper does not check whether the engine is already
		// started.
		try { this.engine.start(mode); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean isStarted() {
		try { return this.engine.isStarted(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void enableExternalAcquisitionEvents(boolean enable) {
		try { this.engine.enableExternalAcquisitionEvents(enable); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public EAcquisitionEvent getExternalAcquisitionEvent() {
		try { return this.engine.getExternalAcquisitionEvent(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public EAcquisitionMode getCurrentMode() {
		try { return this.engine.getCurrentMode(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void pause() {
		try { this.engine.pause(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean isPaused() {
		try { return this.engine.isPaused(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void resume() {
		try { this.engine.resume(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void stop() {
		// No cleanup is done here, so locked frames stay locked unless the caller unlocks them.
		try { this.engine.stop(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean acquisitionFileExists() {
		try { return this.engine.acquisitionFileExists(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void saveAcquisitionFile(IImpactDataEntry acquisitionFile) {
		try { this.engine.saveAcquisitionFile(acquisitionFile); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void deleteAcquisitionFile() {
		try { this.engine.deleteAcquisitionFile(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public EAcquisitionStatus checkAcquisitionStatus() {
		try { return this.engine.checkAcquisitionStatus(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrame lockVisualizationData() {
		// Locking and unlocking visualization data are separate forwards; the wrapper does not
		// track which frame is locked.
		try { return this.engine.lockVisualizationData(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void unlockVisualizationData() {
		// If the unlock throws, the caller gets a HALException but the engine's lock state is
		// whatever the engine left.
		try { this.engine.unlockVisualizationData(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrameInfo getVisualizationLockedFrameInfo() {
		try { return this.engine.getVisualizationLockedFrameInfo(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrameExtractor getVisualizationLockedFrameExtractor() {
		try { return this.engine.getVisualizationLockedFrameExtractor(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getVisualizationLockedFrameId() {
		try { return this.engine.getVisualizationLockedFrameId(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void exportVisualizationDataWithInfo(File dstFolder) {
		try { this.engine.exportVisualizationDataWithInfo(dstFolder); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getLosslessFrameAvailableCountMax() {
		try { return this.engine.getLosslessFrameAvailableCountMax(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getLosslessFrameAvailableCount() {
		try { return this.engine.getLosslessFrameAvailableCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrame lockLosslessFrame() {
		// Lossless frames follow the same lock/unlock split as visualization data, with the
		// locked-frame accessors below reading from the engine.
		try { return this.engine.lockLosslessFrame(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getLosslessLockedFrameId() {
		try { return this.engine.getLosslessLockedFrameId(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrameInfo getLosslessLockedFrameInfo() {
		try { return this.engine.getLosslessLockedFrameInfo(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IFrameExtractor getLosslessLockedFrameExtractor() {
		try { return this.engine.getLosslessLockedFrameExtractor(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void markLosslessLockedFrameIdToRecording() {
		try { this.engine.markLosslessLockedFrameIdToRecording(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void removeFramesFromRecording(List<Integer> frameIds) {
		// The list is forwarded without copying or validation.
		try { this.engine.removeFramesFromRecording(frameIds); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void unlockLosslessFrame() {
		try { this.engine.unlockLosslessFrame(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void importAllBuffers(File rootFolder) {
		// Import and export pass the folder straight through, and file errors surface as
		// HALException.
		try { this.engine.importAllBuffers(rootFolder); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void exportAllBuffers(File rootFolder) {
		try { this.engine.exportAllBuffers(rootFolder); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getHardwareTimestamp() {
		try { return this.engine.getHardwareTimestamp(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean hasDataReady() {
		try { return this.engine.hasDataReady(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean isRecordStoppedAutomatically() {
		try { return this.engine.isRecordStoppedAutomatically(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void configureAutoStopCondition(IAutoStopCondition autoStopCondition) {
		// The condition object is handed to the engine by reference; clearAutoStopCondition is
		// forwarded in the same way.
		try { this.engine.configureAutoStopCondition(autoStopCondition); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void clearAutoStopCondition() {
		try { this.engine.clearAutoStopCondition(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getFrameToBeRecordedCount() {
		try { return this.engine.getFrameToBeRecordedCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getLosslessFrameProcessedCount() {
		try { return this.engine.getLosslessFrameProcessedCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getLosslessFrameUnProcessedCount() {
		try { return this.engine.getLosslessFrameUnProcessedCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void logFramePoolStats() {
		try { this.engine.logFramePoolStats(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void setFifoMaxFrameCount(int frameCount) {
		// The count is forwarded without range checks; resetFifoMaxFrameCount below delegates the
		// reset the same way.
		try { this.engine.setFifoMaxFrameCount(frameCount); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void resetFifoMaxFrameCount() {
		try { this.engine.resetFifoMaxFrameCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IPerformanceData getPerformanceData() {
		try { return this.engine.getPerformanceData(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public IIOManager getIOManager() {
		// Returns the wrapper cached in the constructor, not the engine's current IO manager, so
		// every call yields the same instance.
		try { return this.ioManagerWrapper; } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void generateNativeCrash() {
		// Like every other call, a Java-level exception raised here is converted to HALException.
		try { this.engine.generateNativeCrash(); } catch (Throwable t) { throw wrapException(t); }
	}

	
	
}
