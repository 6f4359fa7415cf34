package fr.m2m.hal.settings.data.interfaces;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;

/** A simulated coder. */
@SettingsDataGetter(typeName = "coderSimu")
public interface ICoderSimu extends ISettingsData {

	/** Coder steps per second. */
	@SettingsDataFieldGetter(name = "speed")
	double getSpeed();
}
