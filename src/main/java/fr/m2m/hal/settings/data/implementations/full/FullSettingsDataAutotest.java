/*
 * Autotest settings with no values, registered under the type name fullSettingsDataAutotest.
 */
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataAutotest;

@SettingsDataSetter(typeName = "fullSettingsDataAutotest")
public class FullSettingsDataAutotest implements IFullSettingsDataAutotest {

	@Override
	public FullSettingsDataAutotest cloneSettings() {
		// With no state to copy, a new empty instance serves as the clone.
		return new FullSettingsDataAutotest();
	}
}
