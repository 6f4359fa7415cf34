/*
 * Static factories, one for each concrete settings data type, each returning a new instance from
 * its no-argument constructor. The values are filled in afterwards. Besides the three full
 * settings types, there are factories for both salvo kinds, the timeslot and the coder simulation.
 */
package fr.m2m.hal.settings.data.interfaces.builder;

import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.Timeslot;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataAutotest;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;

/** Empty instances of the settings data types that the XML import builds. */
public class InterfacesBuilder {

	/**
	 * Starts with an empty salvo list, a PRF and trigger of 0 and no coder simulation.
	 */
	public static FullSettingsDataGeneric buildFullSettingsDataGeneric() {
		return new FullSettingsDataGeneric();
	}

	public static FullSettingsDataATFM buildFullSettingsDataATFM() {
		return new FullSettingsDataATFM();
	}

	/**
	 * Autotest settings hold no values, so this instance needs no filling.
	 */
	public static FullSettingsDataAutotest buildFullSettingsDataAutotest() {
		return new FullSettingsDataAutotest();
	}

	public static Salvo buildSalvo() {
		return new Salvo();
	}

	public static SalvoTFM buildSalvoTFM() {
		return new SalvoTFM();
	}

	public static Timeslot buildTimeslot() {
		return new Timeslot();
	}

	public static CoderSimu buildCoderSimu() {
		return new CoderSimu();
	}
}
