package fr.m2m.hal.settings.data.interfaces.full;

import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;

/**
 * Autotest settings with no fields, read under the type name fullSettingsDataAutotest.
 */
@SettingsDataGetter(typeName = "fullSettingsDataAutotest")
public interface IFullSettingsDataAutotest extends IFullSettingsData {
}
