/*
 * Partial UT settings that expose only the PRF.
 */
package fr.m2m.hal.settings.data.interfaces.partial;

public interface IPartialSettingsUT extends IPartialSettingsGeneratorData {

	double getPrf();
}
