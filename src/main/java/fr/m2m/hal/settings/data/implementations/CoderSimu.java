/*
 * Holds one simulated coder speed as a settings value. The copy constructor copies it from any
 * ICoderSimu, and setSpeed is tagged as the settings field "speed".
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;

@SettingsDataSetter(typeName = "coderSimu")
public class CoderSimu implements ICoderSimu {

	private double speed;

	public CoderSimu() {
	}

	public CoderSimu(ICoderSimu other) {
		this.speed = other.getSpeed();
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@SettingsDataFieldSetter(name = "speed")
	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
