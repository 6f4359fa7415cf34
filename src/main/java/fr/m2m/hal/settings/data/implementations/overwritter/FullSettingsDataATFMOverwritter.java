package fr.m2m.hal.settings.data.implementations.overwritter;

import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;

/** ATFM settings read through from the given ones; a subclass overwrites some of their values. */
public abstract class FullSettingsDataATFMOverwritter implements IFullSettingsDataATFM {

	protected final IFullSettingsDataATFM settings;

	protected FullSettingsDataATFMOverwritter(IFullSettingsDataATFM settings) {
		this.settings = settings;
	}

	/** Plain settings holding the values seen through this one. */
	@Override
	public FullSettingsDataATFM cloneSettings() {
		return new FullSettingsDataATFM(this);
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
