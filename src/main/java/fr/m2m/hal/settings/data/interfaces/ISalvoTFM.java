/*
 * TFM salvo that carries only its timeslot count, with no per-timeslot delays.
 */
package fr.m2m.hal.settings.data.interfaces;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;

@SettingsDataGetter(typeName = "salvoTFM")
public interface ISalvoTFM extends ISalvoBase {

	@SettingsDataFieldGetter(name = "timeslotCount")
	int getTimeslotCount();
}
