/*
 * Plain stand-in for the acquisition engine of the real system (the instrument's firmware), which can't be had here:
 * it starts, stops, pauses and resumes in a mode, keeps its coder values and has one IO group whose outputs
 * keep their state. It acquires no frame; what needs frames is not simulated.
 */
package fr.m2m.hal.platform.real;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.EAcquisitionStatus;
import fr.m2m.hal.IAutoStopCondition;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IIOManager;
import fr.m2m.hal.IPerformanceData;
import fr.m2m.hal.IPlatformAcquisitionEngine;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class RealSystemAcquisitionEngine implements IPlatformAcquisitionEngine {

	private static final int LOSSLESS_FRAME_COUNT_MAX = 64;

	/** One IO group whose outputs keep the state they are set to; no signal reaches the inputs. */
	private static class IOManager implements IIOManager {

		private final String[] groupNames = { "Main" };
		private final String[][] inputNames = { { "Input 1", "Input 2" } };
		private final String[][] outputNames = { { "Output 1", "Output 2" } };
		private final boolean[][] inputStates = { new boolean[2] };
		private final boolean[][] outputStates = { new boolean[2] };

		@Override
		public int getIOGroupCount() {
			return groupNames.length;
		}

		@Override
		public String getIOGroupName(int groupIdx) {
			return groupNames[groupIdx];
		}

		@Override
		public int getIOInputCount(int groupIdx) {
			return inputNames[groupIdx].length;
		}

		@Override
		public int getIOOutputCount(int groupIdx) {
			return outputNames[groupIdx].length;
		}

		@Override
		public String getIOInputName(int groupIdx, int inputIdx) {
			return inputNames[groupIdx][inputIdx];
		}

		@Override
		public String getIOOutputName(int groupIdx, int outputIdx) {
			return outputNames[groupIdx][outputIdx];
		}

		@Override
		public boolean getIOInputState(int groupIdx, int inputIdx) {
			return inputStates[groupIdx][inputIdx];
		}

		@Override
		public void setIOOutputState(int groupIdx, int outputIdx, boolean state) {
			outputStates[groupIdx][outputIdx] = state;
		}

		@Override
		public boolean enableIODebugSignals(boolean enable) {
			return true;
		}
	}

	private final int[] coders;
	private final IOManager ioManager = new IOManager();
	private boolean started;
	private boolean paused;
	private EAcquisitionMode currentMode;

	RealSystemAcquisitionEngine(int coderCount) {
		coders = new int[coderCount];
	}

	private void checkStarted() {
		if (!started) {
			throw new IllegalStateException("acquisition not started");
		}
	}

	@Override
	public void startPeakRecording() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void stopPeakRecording() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public boolean doOneTrigger() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void resetAllCoders() {
		Arrays.fill(coders, 0);
	}

	@Override
	public boolean resetCoder(int inputId) {
		coders[inputId] = 0;
		return true;
	}

	@Override
	public boolean incrementCoderValue(int inputId, int value) {
		coders[inputId] += value;
		return true;
	}

	@Override
	public boolean decrementCoderValue(int inputId, int value) {
		coders[inputId] -= value;
		return true;
	}

	@Override
	public int[] getCoderValues(int[] buffer) {
		System.arraycopy(coders, 0, buffer, 0, coders.length);
		return buffer;
	}

	@Override
	public void setCoderValues(int[] coders) {
		System.arraycopy(coders, 0, this.coders, 0, this.coders.length);
	}

	@Override
	public int getCoderValue(int inputId) {
		return coders[inputId];
	}

	@Override
	public void setCoderValue(int inputId, int value) {
		coders[inputId] = value;
	}

	@Override
	public void start(EAcquisitionMode mode) {
		started = true;
		paused = false;
		currentMode = mode;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public void enableExternalAcquisitionEvents(boolean enable) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public EAcquisitionEvent getExternalAcquisitionEvent() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public EAcquisitionMode getCurrentMode() {
		return currentMode;
	}

	@Override
	public void pause() {
		checkStarted();
		paused = true;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void resume() {
		checkStarted();
		paused = false;
	}

	@Override
	public void stop() {
		started = false;
		paused = false;
	}

	@Override
	public boolean acquisitionFileExists() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void saveAcquisitionFile(IImpactDataEntry acquisitionFile) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void deleteAcquisitionFile() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public EAcquisitionStatus checkAcquisitionStatus() {
		return EAcquisitionStatus.OK;
	}

	@Override
	public IFrame lockVisualizationData() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void unlockVisualizationData() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public IFrameInfo getVisualizationLockedFrameInfo() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public IFrameExtractor getVisualizationLockedFrameExtractor() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getVisualizationLockedFrameId() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void exportVisualizationDataWithInfo(File dstFolder) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getLosslessFrameAvailableCountMax() {
		return LOSSLESS_FRAME_COUNT_MAX;
	}

	@Override
	public int getLosslessFrameAvailableCount() {
		return 0;
	}

	@Override
	public IFrame lockLosslessFrame() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getLosslessLockedFrameId() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public IFrameInfo getLosslessLockedFrameInfo() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public IFrameExtractor getLosslessLockedFrameExtractor() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void markLosslessLockedFrameIdToRecording() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void removeFramesFromRecording(List<Integer> frameIds) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void unlockLosslessFrame() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void importAllBuffers(File rootFolder) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void exportAllBuffers(File rootFolder) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getHardwareTimestamp() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public boolean hasDataReady() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public boolean isRecordStoppedAutomatically() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void configureAutoStopCondition(IAutoStopCondition autoStopCondition) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void clearAutoStopCondition() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getFrameToBeRecordedCount() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getLosslessFrameProcessedCount() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public int getLosslessFrameUnProcessedCount() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void logFramePoolStats() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void setFifoMaxFrameCount(int frameCount) {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public void resetFifoMaxFrameCount() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}

	@Override
	public IPerformanceData getPerformanceData() {
		return new IPerformanceData() {};
	}

	@Override
	public IIOManager getIOManager() {
		return ioManager;
	}

	@Override
	public void generateNativeCrash() {
		throw new UnsupportedOperationException("not simulated by the stand-in");
	}
}
