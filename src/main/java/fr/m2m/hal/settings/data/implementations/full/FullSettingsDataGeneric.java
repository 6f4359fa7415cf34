/*
 * Generic settings made of a list of salvoes, the PRF, the trigger and an optional coder
 * simulation. They are filled through setters annotated with their field names and read through
 * the interface getters. The copy constructor, which cloneSettings calls, rebuilds each salvo and
 * the coder simulation through their own copy constructors. The plain getters and setters only
 * pass references.
 */
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.SalvoTFM;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.util.ArrayList;
import java.util.List;

@SettingsDataSetter(typeName = "fullSettingsDataGeneric")
public class FullSettingsDataGeneric implements IFullSettingsDataGeneric {

	/**
	 * Starts empty rather than null so that the copy constructor can add to it directly.
	 */
	private List<ISalvoBase> salvoes = new ArrayList<>();
	private double prf;
	private double trigger;
	private ICoderSimu coderSimu;

	public FullSettingsDataGeneric() {
	}

	/** A deep copy of the settings' values. */
	public FullSettingsDataGeneric(IFullSettingsDataGeneric other) {
		for (ISalvoBase salvo : other.getSalvoes()) {
			// Any salvo that is not an ISalvo is cast to ISalvoTFM, so a third ISalvoBase kind
			// would throw ClassCastException here.
			salvoes.add(salvo instanceof ISalvo ? new Salvo((ISalvo) salvo) : new SalvoTFM((ISalvoTFM) salvo));
		}
		this.prf = other.getPrf();
		this.trigger = other.getTrigger();
		// A null coder simulation stays null instead of being copied.
		this.coderSimu = other.getCoderSimu() == null ? null : new CoderSimu(other.getCoderSimu());
	}

	@Override
	public FullSettingsDataGeneric cloneSettings() {
		// Reads through the getters, so a subclass that overrides one passes its value into the
		// clone.
		return new FullSettingsDataGeneric(this);
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		// Returns the list itself, so changes made by the caller show up in these settings.
		return salvoes;
	}

	@SettingsDataFieldSetter(name = "salvoes")
	public void setSalvoes(List<ISalvoBase> salvoes) {
		// Keeps the given list as it is; the field becomes null if null is passed.
		this.salvoes = salvoes;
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
		this.coderSimu = coderSimu;
	}
}
