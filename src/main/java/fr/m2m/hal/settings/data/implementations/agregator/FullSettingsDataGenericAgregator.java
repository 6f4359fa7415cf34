/*
 * Wraps full generic settings and replaces only the PRF. A UT or PRF partial passed to
 * setPartialSettings sets the override, and any other partial leaves it as it was.
 */
package fr.m2m.hal.settings.data.implementations.agregator;

import fr.m2m.hal.settings.data.implementations.overwritter.FullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsPRF;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsUT;

/** The full settings with every partial settings set since on top of them. */
public class FullSettingsDataGenericAgregator extends FullSettingsDataGenericOverwritter {

	/**
	 * Stays null until a matching partial arrives, which is what lets getPrf fall back.
	 */
	private Double prf;

	public FullSettingsDataGenericAgregator(IFullSettingsDataGeneric settings) {
		super(settings);
	}

	public void setPartialSettings(IPartialSettingsGeneratorData partialSettings) {
		// The UT check comes before the PRF check, so a partial implementing both interfaces takes
		// the UT branch.
		if (partialSettings instanceof IPartialSettingsUT) {
			prf = ((IPartialSettingsUT) partialSettings).getPrf();
		}
		else if (partialSettings instanceof IPartialSettingsPRF) {
			prf = ((IPartialSettingsPRF) partialSettings).getPrf();
		}
	}

	@Override
	public double getPrf() {
		// With a wrapped PRF of 1000, a PRF partial of 2000 makes this return 2000, and a later UT
		// partial of 500 makes it return 500.
		return prf != null ? prf : super.getPrf();
	}
}
