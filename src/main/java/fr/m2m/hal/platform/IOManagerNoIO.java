/*
 * Implements IIOManager for a platform with no IO. It reports zero groups, so no group index is
 * valid. Every method taking a group index throws HALInvalidValueException naming that index.
 */
package fr.m2m.hal.platform;

import fr.m2m.hal.IIOManager;
import fr.m2m.hal.exceptions.HALInvalidValueException;

/** The IO manager of a platform without IO: it has no group. */
public class IOManagerNoIO implements IIOManager {

	/**
	 * Returns the exception rather than throwing it, so each caller writes throw itself and the
	 * non-void methods end with no unreachable return.
	 */
	private HALInvalidValueException noGroup(int groupIdx) {
		return new HALInvalidValueException("IO group", String.valueOf(groupIdx));
	}

	@Override
	public int getIOGroupCount() {
		return 0;
	}

	@Override
	public String getIOGroupName(int groupIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public int getIOInputCount(int groupIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public int getIOOutputCount(int groupIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public String getIOInputName(int groupIdx, int inputIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public String getIOOutputName(int groupIdx, int outputIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public boolean getIOInputState(int groupIdx, int inputIdx) {
		throw noGroup(groupIdx);
	}

	@Override
	public void setIOOutputState(int groupIdx, int outputIdx, boolean state) {
		throw noGroup(groupIdx);
	}

	@Override
	public boolean enableIODebugSignals(boolean enable) {
		// There are no debug signals to enable, so this reports false.
		return false;
	}
}
