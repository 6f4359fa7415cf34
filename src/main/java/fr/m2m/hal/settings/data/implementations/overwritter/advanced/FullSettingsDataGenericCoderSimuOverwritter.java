/*
 * Wraps generic settings so that salvoes, PRF and trigger read through, while getCoderSimu returns
 * the coder simulation given at construction.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.advanced;

import fr.m2m.hal.settings.data.implementations.overwritter.FullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/** The settings as given, with the given coder simulation. */
public class FullSettingsDataGenericCoderSimuOverwritter extends FullSettingsDataGenericOverwritter {

	private final ICoderSimu coderSimu;

	public FullSettingsDataGenericCoderSimuOverwritter(IFullSettingsDataGeneric settings, ICoderSimu coderSimu) {
		super(settings);
		this.coderSimu = coderSimu;
	}

	@Override
	public ICoderSimu getCoderSimu() {
		// cloneSettings reads this getter, so the clone holds a copy of this coder simulation and
		// not the wrapped one.
		return coderSimu;
	}
}
