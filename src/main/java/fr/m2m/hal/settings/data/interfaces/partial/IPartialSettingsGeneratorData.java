package fr.m2m.hal.settings.data.interfaces.partial;

import fr.m2m.hal.settings.data.interfaces.ISettingsData;

/** A change to part of the current settings. */
public interface IPartialSettingsGeneratorData extends ISettingsData {

	IPartialSettingsGeneratorData cloneSettings() throws CloneNotSupportedException;
}
