/*
 * Wraps full ATFM settings and overrides only the PRF. setPartialSettings records the PRF of a UT
 * or PRF partial, getPrf returns that value, and other partial types change nothing.
 */
package fr.m2m.hal.settings.data.implementations.agregator;

import fr.m2m.hal.settings.data.implementations.overwritter.FullSettingsDataATFMOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsPRF;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsUT;

/** The full settings with every partial settings set since on top of them. */
public class FullSettingsDataATFMAgregator extends FullSettingsDataATFMOverwritter {

	/**
	 * Null until a UT or PRF partial arrives; the boxed type marks that no override exists yet.
	 */
	private Double prf;

	public FullSettingsDataATFMAgregator(IFullSettingsDataATFM settings) {
		super(settings);
	}

	public void setPartialSettings(IPartialSettingsGeneratorData partialSettings) {
		// UT is tested first, so a partial implementing both interfaces gives its UT PRF.
		if (partialSettings instanceof IPartialSettingsUT) {
			prf = ((IPartialSettingsUT) partialSettings).getPrf();
		}
		else if (partialSettings instanceof IPartialSettingsPRF) {
			prf = ((IPartialSettingsPRF) partialSettings).getPrf();
		}
	}

	@Override
	public double getPrf() {
		// With a wrapped PRF of 1000 and a PRF partial of 2000, this returns 2000; before any
		// partial it falls back to the inherited getPrf.
		return prf != null ? prf : super.getPrf();
	}
}
