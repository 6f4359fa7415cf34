/*
 * Keeps a timeslot's delays in two integer-keyed maps, one for emission and one for reception. The
 * copy constructor builds new HashMaps from the source's maps, so adding or removing entries on
 * either side leaves the other untouched. Both setters are tagged with their field names.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.ITimeslot;

import java.util.HashMap;
import java.util.Map;

@SettingsDataSetter(typeName = "timeslot")
public class Timeslot implements ITimeslot {

	private Map<Integer, Double> emissionDelays = new HashMap<>();
	private Map<Integer, Double> receptionDelays = new HashMap<>();

	public Timeslot() {
	}

	public Timeslot(ITimeslot other) {
		this.emissionDelays = new HashMap<>(other.getEmissionDelays());
		this.receptionDelays = new HashMap<>(other.getReceptionDelays());
	}

	@Override
	public Map<Integer, Double> getEmissionDelays() {
		// Returns the live map; the example puts key 0 into it directly.
		return emissionDelays;
	}

	@SettingsDataFieldSetter(name = "emissionDelays")
	public void setEmissionDelays(Map<Integer, Double> emissionDelays) {
		// Keeps the given map itself rather than a copy.
		this.emissionDelays = emissionDelays;
	}

	@Override
	public Map<Integer, Double> getReceptionDelays() {
		return receptionDelays;
	}

	@SettingsDataFieldSetter(name = "receptionDelays")
	public void setReceptionDelays(Map<Integer, Double> receptionDelays) {
		this.receptionDelays = receptionDelays;
	}
}
