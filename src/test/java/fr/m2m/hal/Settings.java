/*
 * Builds the settings objects the tests configure and compare. The generic family has fixed salvo
 * content, and the PRF and trigger are parameters. The ATFM, coder simulation and partial PRF and
 * UT settings each carry a single parameter. The generic layout gives five timeslots, a largest
 * first-timeslot emission delay of 3 and a largest reception delay of 6, figures the tests assert.
 */
package fr.m2m.hal;

import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.Timeslot;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsUT;

/** Settings the tests configure. */
class Settings {

	/**
	 * Fills the emission and reception delay maps under keys 0 and 1.
	 */
	static Timeslot timeslot(double emissionDelay0, double emissionDelay1, double receptionDelay0, double receptionDelay1) {
		Timeslot timeslot = new Timeslot();
		timeslot.getEmissionDelays().put(0, emissionDelay0);
		timeslot.getEmissionDelays().put(1, emissionDelay1);
		timeslot.getReceptionDelays().put(0, receptionDelay0);
		timeslot.getReceptionDelays().put(1, receptionDelay1);
		return timeslot;
	}

	/** A salvo of two timeslots and a TFM salvo of three timeslots. */
	static FullSettingsDataGeneric generic(double prf, double trigger) {
		Salvo salvo = new Salvo();
		// First timeslot: emission delays 1 and 3, so its largest is 3; across both timeslots the
		// largest reception delay is 6.
		salvo.getTimeslots().add(timeslot(1, 3, 2, 4));
		salvo.getTimeslots().add(timeslot(5, 0.5, 6, 1));
		SalvoTFM salvoTFM = new SalvoTFM();
		// The TFM salvo holds only a count, 3, bringing the total to five timeslots.
		salvoTFM.setTimeslotCount(3);
		FullSettingsDataGeneric settings = new FullSettingsDataGeneric();
		settings.getSalvoes().add(salvo);
		settings.getSalvoes().add(salvoTFM);
		settings.setPrf(prf);
		settings.setTrigger(trigger);
		return settings;
	}

	static FullSettingsDataATFM atfm(double prf, double trigger) {
		FullSettingsDataATFM settings = new FullSettingsDataATFM();
		settings.setPrf(prf);
		settings.setTrigger(trigger);
		return settings;
	}

	static CoderSimu coderSimu(double speed) {
		CoderSimu coderSimu = new CoderSimu();
		coderSimu.setSpeed(speed);
		return coderSimu;
	}

	static PartialSettingsPRF prf(double prf) {
		PartialSettingsPRF partial = new PartialSettingsPRF();
		// The public field is set directly; PartialSettingsUT is filled the same way, so both
		// kinds carry a PRF.
		partial.prf = prf;
		return partial;
	}

	static PartialSettingsUT ut(double prf) {
		PartialSettingsUT partial = new PartialSettingsUT();
		partial.prf = prf;
		return partial;
	}
}
