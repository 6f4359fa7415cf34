package fr.m2m.hal.settings.data.interfaces;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;

import java.util.Map;
import java.util.Set;

/** A timeslot: the delay of each active channel, in emission and in reception. */
@SettingsDataGetter(typeName = "timeslot")
public interface ITimeslot extends ISettingsData {

	/**
	 * Keys are channel numbers and values their delays; the active channels are exactly the keys.
	 */
	@SettingsDataFieldGetter(name = "emissionDelays")
	Map<Integer, Double> getEmissionDelays();

	@SettingsDataFieldGetter(name = "receptionDelays")
	Map<Integer, Double> getReceptionDelays();

	default Set<Integer> getEmissionActiveChannels() {
		// Key set view of the map, so it follows changes to the map.
		return getEmissionDelays().keySet();
	}

	default Set<Integer> getReceptionActiveChannels() {
		return getReceptionDelays().keySet();
	}

	default double getEmissionDelay(int channel) {
		// For a channel missing from the map, get returns null and unboxing it to double throws
		// NullPointerException; the reception version behaves the same.
		return getEmissionDelays().get(channel);
	}

	default double getReceptionDelay(int channel) {
		return getReceptionDelays().get(channel);
	}
}
