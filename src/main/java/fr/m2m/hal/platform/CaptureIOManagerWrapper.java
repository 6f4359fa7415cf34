/*
 * Decorator that forwards each IIOManager call to a wrapped manager and converts any Throwable
 * into a HALException, returning an existing HALException unchanged. It keeps the same failure
 * contract as CaptureAcquisitionEngineWrapper, which creates one instance of this class per
 * wrapped engine and returns it from getIOManager. Group, input and output indices, names and
 * states pass through unchanged, and no range checks are added.
 */
package fr.m2m.hal.platform;

import fr.m2m.hal.IIOManager;
import fr.m2m.hal.exceptions.HALException;

public class CaptureIOManagerWrapper implements IIOManager {

	// ====================================================================================================================================================================
	// EXCEPTION WRAPPING
	// ====================================================================================================================================================================
	
	private HALException wrapException(Throwable e) {
		// Returning an existing HALException keeps its original message and cause, so errors are
		// never wrapped twice.
		if (e instanceof HALException) {
			return (HALException) e;
		}
		// Non-HAL failures, Errors included, become the cause of a new unchecked HALException.
		return new HALException(e);
	}
	
	// ====================================================================================================================================================================
	// ATTRIBUTES
	// ====================================================================================================================================================================

	private final IIOManager ioManager;
	
	// ====================================================================================================================================================================
	// CONSTRUCTORS
	// ====================================================================================================================================================================
	
	public CaptureIOManagerWrapper(IIOManager ioManager) {
		// The manager is stored without a null check; a null value only fails when a method is
		// first called, and that NullPointerException is then wrapped.
		this.ioManager = ioManager;
	}
	
	// ====================================================================================================================================================================
	// IIOMANAGER
	// ====================================================================================================================================================================

	@Override
	public int getIOGroupCount() {
		// Every forwarding method below uses the same delegate, catch and rethrow pattern.
		try { return this.ioManager.getIOGroupCount(); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public String getIOGroupName(int groupIdx) {
		// Index values are not checked here; any out-of-range failure from the manager is rethrown
		// as HALException.
		try { return this.ioManager.getIOGroupName(groupIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getIOInputCount(int groupIdx) {
		try { return this.ioManager.getIOInputCount(groupIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public int getIOOutputCount(int groupIdx) {
		try { return this.ioManager.getIOOutputCount(groupIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public String getIOInputName(int groupIdx, int inputIdx) {
		try { return this.ioManager.getIOInputName(groupIdx, inputIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public String getIOOutputName(int groupIdx, int outputIdx) {
		try { return this.ioManager.getIOOutputName(groupIdx, outputIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean getIOInputState(int groupIdx, int inputIdx) {
		// The input state is read from the manager on each call; nothing is cached.
		try { return this.ioManager.getIOInputState(groupIdx, inputIdx); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public void setIOOutputState(int groupIdx, int outputIdx, boolean state) {
		// The output state is written through directly, and a failed write surfaces as
		// HALException.
		try { this.ioManager.setIOOutputState(groupIdx, outputIdx, state); } catch (Throwable t) { throw wrapException(t); }
	}

	@Override
	public boolean enableIODebugSignals(boolean enable) {
		// Whatever boolean the manager reports is returned unchanged.
		try { return this.ioManager.enableIODebugSignals(enable); } catch (Throwable t) { throw wrapException(t); }
	}

}
