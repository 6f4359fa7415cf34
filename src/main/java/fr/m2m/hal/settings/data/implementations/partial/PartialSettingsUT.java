package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsUT;

/** New UT settings: the PRF (Hz) is the part that the HAL handles. */
public class PartialSettingsUT implements IPartialSettingsUT {

	public double prf;

	public PartialSettingsUT() {
	}

	public PartialSettingsUT(IPartialSettingsUT other) {
		this.prf = other.getPrf();
	}

	@Override
	public double getPrf() {
		return prf;
	}

	@Override
	public PartialSettingsUT cloneSettings() {
		return new PartialSettingsUT(this);
	}

	@Override
	public String toString() {
		return "UT PRF=" + prf;
	}
}
