package fr.m2m.hal.settings.data.interfaces.partial;

public interface IPartialSettingsPRF extends IPartialSettingsGeneratorData {

	/**
	 * Applied on top of the full settings, it replaces their PRF.
	 */
	double getPrf();
}
