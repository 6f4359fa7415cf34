/*
 * Wraps generic settings and, for each of its two independent flags, replaces the trigger or the
 * PRF with its unlimited value. Everything else reads through, and cloneSettings copies the
 * replaced values.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.advanced;

import fr.m2m.hal.settings.data.implementations.overwritter.FullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/** The settings as given, with no limit on the trigger (0) and/or on the PRF (infinite). */
public class FullSettingsDataGenericFullPerformanceOverwritter extends FullSettingsDataGenericOverwritter {

	private final boolean fullPerformanceTrigger;
	private final boolean fullPerformancePRF;

	public FullSettingsDataGenericFullPerformanceOverwritter(IFullSettingsDataGeneric settings, boolean fullPerformanceTrigger, boolean fullPerformancePRF) {
		super(settings);
		this.fullPerformanceTrigger = fullPerformanceTrigger;
		this.fullPerformancePRF = fullPerformancePRF;
	}

	@Override
	public double getTrigger() {
		// With the flag set, a wrapped trigger of 5.0 reads as 0; with it clear, it reads as 5.0.
		return fullPerformanceTrigger ? 0 : super.getTrigger();
	}

	@Override
	public double getPrf() {
		// With the flag set, a wrapped PRF of 1000.0 reads as positive infinity.
		return fullPerformancePRF ? Double.POSITIVE_INFINITY : super.getPrf();
	}
}
