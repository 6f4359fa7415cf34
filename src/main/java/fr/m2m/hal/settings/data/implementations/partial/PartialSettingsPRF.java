/*
 * A partial change that carries only a PRF. The value is set directly on the public field, and
 * cloning copies it through the copy constructor.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsPRF;

/** A new PRF (Hz). */
public class PartialSettingsPRF implements IPartialSettingsPRF {

	public double prf;

	public PartialSettingsPRF() {
	}

	public PartialSettingsPRF(IPartialSettingsPRF other) {
		this.prf = other.getPrf();
	}

	@Override
	public double getPrf() {
		return prf;
	}

	@Override
	public PartialSettingsPRF cloneSettings() {
		return new PartialSettingsPRF(this);
	}

	@Override
	public String toString() {
		// A PRF of 1000 prints as PRF=1000.0.
		return "PRF=" + prf;
	}
}
