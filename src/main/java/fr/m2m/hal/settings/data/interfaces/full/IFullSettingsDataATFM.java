package fr.m2m.hal.settings.data.interfaces.full;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;

/**
 * Read side of ATFM settings, registered as type fullSettingsDataATFM. It exposes the PRF, trigger
 * and optional coder simulation under their annotated field names, and unlike generic settings it
 * has no salvoes.
 */
@SettingsDataGetter(typeName = "fullSettingsDataATFM")
public interface IFullSettingsDataATFM extends IFullSettingsData {

	/** Hz. */
	@SettingsDataFieldGetter(name = "prf")
	double getPrf();

	/** 0 fires without waiting. */
	@SettingsDataFieldGetter(name = "trigger")
	double getTrigger();

	/** Null for the real coders. */
	@SettingsDataFieldGetter(name = "coderSimu")
	ICoderSimu getCoderSimu();
}
