package fr.m2m.hal.settings.data.interfaces.full;

import fr.m2m.hal.settings.data.interfaces.ISettingsData;

/** The whole settings of an acquisition. */
public interface IFullSettingsData extends ISettingsData {

	/** A deep copy, independent of this one. */
	IFullSettingsData cloneSettings() throws CloneNotSupportedException;
}
