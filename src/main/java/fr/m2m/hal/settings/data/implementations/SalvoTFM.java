/*
 * A salvo described only by its number of timeslots, with no per-timeslot data. The copy
 * constructor copies that count, and the setter is tagged as the field "timeslotCount".
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;

@SettingsDataSetter(typeName = "salvoTFM")
public class SalvoTFM implements ISalvoTFM {

	private int timeslotCount;

	public SalvoTFM() {
	}

	public SalvoTFM(ISalvoTFM other) {
		this.timeslotCount = other.getTimeslotCount();
	}

	@Override
	public int getTimeslotCount() {
		return timeslotCount;
	}

	@SettingsDataFieldSetter(name = "timeslotCount")
	public void setTimeslotCount(int timeslotCount) {
		this.timeslotCount = timeslotCount;
	}
}
