package fr.m2m.hal.settings.data.implementations.overwritter;

import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.util.List;

/** Generic settings read through from the given ones; a subclass overwrites some of their values. */
public abstract class FullSettingsDataGenericOverwritter implements IFullSettingsDataGeneric {

	protected final IFullSettingsDataGeneric settings;

	protected FullSettingsDataGenericOverwritter(IFullSettingsDataGeneric settings) {
		this.settings = settings;
	}

	/** Plain settings holding the values seen through this one. */
	@Override
	public FullSettingsDataGeneric cloneSettings() {
		return new FullSettingsDataGeneric(this);
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		return settings.getSalvoes();
	}

	@Override
	public double getPrf() {
		return settings.getPrf();
	}

	@Override
	public double getTrigger() {
		return settings.getTrigger();
	}

	@Override
	public ICoderSimu getCoderSimu() {
		return settings.getCoderSimu();
	}
}
