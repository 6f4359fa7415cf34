/*
 * Drives one HAL through its lifecycle in a fixed order: initialize, select and open a firmware,
 * apply full then partial settings, write the current settings to a file and read them back, start
 * and stop acquisition, then close and terminate. Each step depends on the one before it. Settings
 * and acquisition calls come only after openFirmware.
 */
package fr.m2m.hal.example;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.HAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.Timeslot;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.io.File;

/** The application's part: start the HAL on the real system, configure it, save and load settings, acquire. */
public class HALExample {

	public static void main(String[] args) throws Exception {
		// All output goes under target/hal-example. mkdirs returns false when the folder already
		// exists, and that result is ignored, so a rerun reuses the folder.
		File root = new File("target", "hal-example");
		root.mkdirs();

		HAL hal = new HAL();
		hal.initialize(root, new File(root, "tmp"), new File(root, "tmpEmu"), EnumPlatform.REAL_SYSTEM, EnumMuxUS.MUX_64x128);
		System.out.println("Platform: " + hal.getPlatform() + ", serial " + hal.getPlatformSN() + ", HAL API " + hal.getCaptureHalApiVersion());

		// A category must be selected before openFirmware.
		hal.selectFirmware(EnumFirmwareCategory.GENERIC);
		hal.openFirmware();
		System.out.println("Firmware " + hal.getFirmwareCategory() + " opened: " + hal.isFirmwareOpened());

		// Delays are keyed by an integer index: index 0 gets 1.5 on emission and 2.5 on reception.
		Timeslot timeslot = new Timeslot();
		timeslot.getEmissionDelays().put(0, 1.5);
		timeslot.getReceptionDelays().put(0, 2.5);
		Salvo salvo = new Salvo();
		salvo.getTimeslots().add(timeslot);
		SalvoTFM salvoTFM = new SalvoTFM();
		salvoTFM.setTimeslotCount(4);
		FullSettingsDataGeneric settings = new FullSettingsDataGeneric();
		// Both salvo kinds share one list, the timeslot-based Salvo first and then the SalvoTFM,
		// so the settings hold two salvoes.
		settings.getSalvoes().add(salvo);
		settings.getSalvoes().add(salvoTFM);
		settings.setPrf(1000);
		hal.configure(settings);
		System.out.println("Configured: need full settings " + hal.needFullSettings());

		PartialSettingsPRF prf = new PartialSettingsPRF();
		prf.prf = 2000;
		hal.configurePartial(prf);
		// The cast assumes the current settings are of the generic family, matching the GENERIC
		// firmware; any other family throws ClassCastException.
		IFullSettingsDataGeneric current = (IFullSettingsDataGeneric) hal.cloneCurrentSettings();
		System.out.println("Current PRF after the partial: " + current.getPrf() + " Hz");

		File file = new File(root, "settings.xml");
		hal.saveSettings(current, file);
		IFullSettingsDataGeneric loaded = (IFullSettingsDataGeneric) hal.loadSettings(file);
		System.out.println("Loaded from " + file + ": " + loaded.getSalvoes().size() + " salvoes, PRF " + loaded.getPrf() + " Hz");

		hal.getAcquisitionEngine().start(EAcquisitionMode.VISUALIZATION);
		System.out.println("Acquisition started: " + hal.getAcquisitionEngine().isStarted() + " in " + hal.getAcquisitionEngine().getCurrentMode());
		hal.getAcquisitionEngine().stop();
		System.out.println("Acquisition started: " + hal.getAcquisitionEngine().isStarted());

		// The firmware is closed before terminate, reversing the opening order.
		hal.closeFirmware();
		hal.terminate();
		System.out.println("Terminated");
	}
}
