/*
 * Wraps ATFM settings so that the PRF and trigger read through to them, while getCoderSimu returns
 * the coder simulation fixed at construction.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.advanced;

import fr.m2m.hal.settings.data.implementations.overwritter.FullSettingsDataATFMOverwritter;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;

/** The settings as given, with the given coder simulation. */
public class FullSettingsDataATFMCoderSimuOverwritter extends FullSettingsDataATFMOverwritter {

	private final ICoderSimu coderSimu;

	public FullSettingsDataATFMCoderSimuOverwritter(IFullSettingsDataATFM settings, ICoderSimu coderSimu) {
		super(settings);
		this.coderSimu = coderSimu;
	}

	@Override
	public ICoderSimu getCoderSimu() {
		// Returns the given value even when it is null; per the interface, null means the real
		// coders.
		return coderSimu;
	}
}
