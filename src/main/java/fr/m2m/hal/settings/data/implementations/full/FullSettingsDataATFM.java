/*
 * Full ATFM settings holding a PRF, a trigger and an optional simulated coder. Each setter is
 * tagged with its settings field name. The copy constructor and cloneSettings give a copy that
 * shares no coder object with the original.
 */
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;

@SettingsDataSetter(typeName = "fullSettingsDataATFM")
public class FullSettingsDataATFM implements IFullSettingsDataATFM {

	private double prf;
	private double trigger;
	private ICoderSimu coderSimu;

	public FullSettingsDataATFM() {
	}

	/** A deep copy of the settings' values. */
	public FullSettingsDataATFM(IFullSettingsDataATFM other) {
		this.prf = other.getPrf();
		this.trigger = other.getTrigger();
		// The coder is copied through new CoderSimu, so the copy does not share it, and a null
		// coder stays null.
		this.coderSimu = other.getCoderSimu() == null ? null : new CoderSimu(other.getCoderSimu());
	}

	@Override
	public FullSettingsDataATFM cloneSettings() {
		// Delegates to the copy constructor, so the clone's coder is a separate object.
		return new FullSettingsDataATFM(this);
	}

	@Override
	public double getPrf() {
		return prf;
	}

	@SettingsDataFieldSetter(name = "prf")
	public void setPrf(double prf) {
		this.prf = prf;
	}

	@Override
	public double getTrigger() {
		return trigger;
	}

	@SettingsDataFieldSetter(name = "trigger")
	public void setTrigger(double trigger) {
		this.trigger = trigger;
	}

	@Override
	public ICoderSimu getCoderSimu() {
		return coderSimu;
	}

	@SettingsDataFieldSetter(name = "coderSimu")
	public void setCoderSimu(ICoderSimu coderSimu) {
		// Stores the given object itself, so changing it later changes these settings.
		this.coderSimu = coderSimu;
	}
}
