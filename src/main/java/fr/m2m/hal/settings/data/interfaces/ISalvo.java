/*
 * Salvo listing its timeslots, exported under the field name timeslots; the count and indexed
 * access derive from that list.
 */
package fr.m2m.hal.settings.data.interfaces;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;

import java.util.List;

@SettingsDataGetter(typeName = "salvo")
public interface ISalvo extends ISalvoBase {

	@SettingsDataFieldGetter(name = "timeslots")
	List<ITimeslot> getTimeslots();

	default int getTimeslotCount() {
		return getTimeslots().size();
	}

	default ITimeslot getTimeslot(int index) {
		// List.get throws IndexOutOfBoundsException outside 0 to count minus 1.
		return getTimeslots().get(index);
	}
}
