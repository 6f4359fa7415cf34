/*
 * A salvo held as a mutable list of timeslots. The copy constructor copies each timeslot through
 * new Timeslot, so the copy shares no maps with its source.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ITimeslot;

import java.util.ArrayList;
import java.util.List;

@SettingsDataSetter(typeName = "salvo")
public class Salvo implements ISalvo {

	private List<ITimeslot> timeslots = new ArrayList<>();

	public Salvo() {
	}

	public Salvo(ISalvo other) {
		for (ITimeslot timeslot : other.getTimeslots()) {
			timeslots.add(new Timeslot(timeslot));
		}
	}

	@Override
	public List<ITimeslot> getTimeslots() {
		// Returns the live list; callers such as the example add to it directly.
		return timeslots;
	}

	@SettingsDataFieldSetter(name = "timeslots")
	public void setTimeslots(List<ITimeslot> timeslots) {
		// Stores the given list itself, so later changes to that list show up here.
		this.timeslots = timeslots;
	}
}
