/*
 * Works on full settings or on one partial or a list of partials, with acquisition information, a
 * check and a configure step for each. The partial checks also take the current full settings, the
 * kind getCurrentSettings returns. exportSettings writes to a folder.
 */
package fr.m2m.hal;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

import java.io.File;
import java.util.List;

public interface ISettingsGenerator {

	IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsGeneratorData);
	IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData);
	IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList);
	void checkFullSettingConfiguration(IFullSettingsData fullSettingsGeneratorData);
	void checkPartialSettingConfiguration(IFullSettingsData currentSettings, IPartialSettingsGeneratorData partialSettingsGeneratorData);
	void checkPartialSettingConfiguration(IFullSettingsData currentSettings, List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList);
	void configure(IFullSettingsData fullSettingsGeneratorData);
	void configurePartial(IPartialSettingsGeneratorData partialSettingsGeneratorData);
	void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList);
	IFullSettingsData getCurrentSettings();
	void exportSettings(File folder);
}
