/*
 * Exercises HAL on the REAL_SYSTEM platform with a 64x128 US mux: each test gets a HAL initialized
 * on a temporary folder and terminated afterwards. Tests that need a firmware select it, then open
 * it, before configuring full settings. They then layer partial settings and coder simulation on
 * top and read the merged result back through cloneCurrentSettings. Other tests cover the
 * acquisition engine, its IO manager, power save, hardware monitoring and the recorded-data entry
 * points.
 */
package fr.m2m.hal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.cea.impact.util.VersionTools;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALUnsupportedOperationException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataAutotest;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataAutotest;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RealSystemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 builds a new test instance per method, so each test starts from a fresh HAL.
	 */
	private final HAL hal = new HAL();

	@Before
	public void initialize() {
		File root = folder.getRoot();
		// Both working folders sit under the rule's root, which is deleted after each test.
		hal.initialize(root, new File(root, "tmp"), new File(root, "tmpEmu"), EnumPlatform.REAL_SYSTEM, EnumMuxUS.MUX_64x128);
	}

	@After
	public void terminate() {
		hal.terminate();
	}

	/**
	 * Selecting must come before opening; every firmware test goes through here.
	 */
	private void openFirmware(EnumFirmwareCategory category) {
		hal.selectFirmware(category);
		hal.openFirmware();
	}

	/**
	 * The cast fails with ClassCastException if the current settings are of another family; null
	 * passes through.
	 */
	private IFullSettingsDataGeneric currentGeneric() {
		return (IFullSettingsDataGeneric) hal.cloneCurrentSettings();
	}

	@Test
	public void realSystemIsFoundAndTerminated() {
		assertEquals(EnumPlatform.REAL_SYSTEM, hal.getPlatform());
		assertEquals(EnumPlatform.REAL_SYSTEM, hal.getPlatformProperties().getPlatform());
		assertEquals(EnumMuxUS.MUX_64x128, hal.getMuxUS());
		// A default VersionId counts as compatible.
		assertTrue(hal.isSwVersionIdCompatible(new VersionTools.VersionId()));
		hal.terminate();
		// Once terminated, getPlatform throws HALException; the HAL is then initialized again
		// before the @After terminate runs.
		assertThrows(HALException.class, hal::getPlatform);
		initialize();
	}

	@Test
	public void firmwareLifecycle() {
		assertTrue(hal.isFirmwareAvailable(EnumFirmwareCategory.ATFM));
		openFirmware(EnumFirmwareCategory.ATFM);
		assertTrue(hal.isFirmwareSelected() && hal.isFirmwareOpened());
		assertEquals(EnumFirmwareCategory.ATFM, hal.getFirmwareCategory());
		// With ATFM open, the getters without a category return the very objects looked up by that
		// category.
		assertSame(hal.getFirmwareProperties(EnumFirmwareCategory.ATFM), hal.getFirmwareProperties());
		assertSame(hal.getFirmwareTools(EnumFirmwareCategory.ATFM), hal.getFirmwareTools());
		assertSame(hal.getFirmwareTools().getPlatformTools(), hal.getPlatformTools());
		assertNotNull(hal.getPlatformConnection());
		assertNotNull(hal.getCalibrationManager());

		hal.configure(Settings.atfm(1000, 1));
		hal.closeFirmware();
		assertFalse(hal.isFirmwareOpened());
		// After closing, needFullSettings is true again even though ATFM settings were configured
		// just before.
		assertTrue(hal.needFullSettings());
		hal.unselectFirmware();
		assertFalse(hal.isFirmwareSelected());
	}

	@Test
	public void fullSettingsOfEachFamily() {
		// Without an opened firmware, configure is rejected with HALUnsupportedOperationException.
		assertThrows(HALUnsupportedOperationException.class, () -> hal.configure(Settings.generic(1000, 1)));
		openFirmware(EnumFirmwareCategory.GENERIC);

		hal.configure(Settings.generic(1000, 1));
		assertFalse(hal.needFullSettings());
		// 5 = the Salvo's two timeslots plus the SalvoTFM's three, as built by Settings.generic.
		assertEquals(5, SettingsGeneratorDataTools.totalTimeslotCount(currentGeneric()));
		// ATFM settings are accepted while the GENERIC firmware is open and replace the generic
		// ones.
		hal.configure(Settings.atfm(2000, 2));
		assertEquals(2000, ((IFullSettingsDataATFM) hal.cloneCurrentSettings()).getPrf(), 0);
		hal.configure(new FullSettingsDataAutotest());
		// For Autotest settings, cloneCurrentSettings yields null.
		assertEquals(null, hal.cloneCurrentSettings());

		// invalidateFullSettings alone sets needFullSettings back to true.
		hal.invalidateFullSettings();
		assertTrue(hal.needFullSettings());
	}

	@Test
	public void partialSettings() {
		openFirmware(EnumFirmwareCategory.GENERIC);
		// No full settings yet, and the call must not throw.
		hal.configurePartial(Settings.prf(1500));
		hal.configure(Settings.generic(1000, 1));
		hal.invalidateFullSettings();
		hal.configurePartial(Settings.prf(1500));
		// The partial PRF sent after invalidation is not applied, so the full settings' 1000
		// stays.
		assertEquals(1000, currentGeneric().getPrf(), 0);

		hal.configure(Settings.generic(1000, 1));
		hal.configurePartial(Settings.prf(1500));
		assertEquals(1500, currentGeneric().getPrf(), 0);
		// Both partials carry a PRF, and the later one in the list, 1700, is what the current
		// settings report.
		hal.configurePartial(Arrays.asList(Settings.prf(1600), Settings.ut(1700)));
		assertEquals(1700, currentGeneric().getPrf(), 0);

		hal.configure(new FullSettingsDataAutotest());
		// With Autotest settings current, partial settings are rejected in both forms, single and
		// list.
		assertThrows(HALException.class, () -> hal.configurePartial(Settings.prf(1500)));
		assertThrows(HALException.class, () -> hal.configurePartial(Collections.singletonList(Settings.prf(1500))));
	}

	@Test
	public void acquisitionInformation() {
		openFirmware(EnumFirmwareCategory.GENERIC);
		// getAcquisitionInformation answers for full settings, a single partial, a list of
		// partials, or another category's full settings.
		assertNotNull(hal.getAcquisitionInformation(Settings.generic(1000, 1)));
		assertNotNull(hal.getAcquisitionInformation(Settings.prf(1500)));
		assertNotNull(hal.getAcquisitionInformation(Collections.singletonList(Settings.prf(1500))));
		assertNotNull(hal.getAcquisitionInformation(EnumFirmwareCategory.ATFM, Settings.atfm(1000, 1)));
	}

	@Test
	public void currentSettingsExportedAndLoadedBack() throws Exception {
		File folder = this.folder.newFolder("export");
		openFirmware(EnumFirmwareCategory.GENERIC);
		hal.configure(Settings.generic(1000, 1));
		hal.configurePartial(Settings.prf(1500));
		// The exported file holds the merged view, so the partial's PRF of 1500 loads back, not
		// the full 1000.
		hal.exportCurrentSettings(folder.getPath());
		File file = new File(folder, "HAL_fullSettingsData.xml");
		assertEquals(1500, ((IFullSettingsDataGeneric) hal.loadSettings(file)).getPrf(), 0);

		hal.configure(new FullSettingsDataAutotest());
		// The same file name is rewritten for Autotest settings and loads back as that type, even
		// though cloneCurrentSettings gives null for them.
		hal.exportCurrentSettings(folder.getPath());
		assertTrue(hal.loadSettings(file) instanceof IFullSettingsDataAutotest);
	}

	@Test
	public void coderSimulationReconfiguresCurrentSettings() {
		openFirmware(EnumFirmwareCategory.GENERIC);
		hal.configure(Settings.generic(1000, 1));
		hal.configurePartial(Settings.prf(1500));
		// The coder simulation is applied over the current settings: speed 20 shows while the
		// partial PRF of 1500 survives.
		hal.setCoderSimu(Settings.coderSimu(20));
		assertEquals(20, currentGeneric().getCoderSimu().getSpeed(), 0);
		assertEquals(1500, currentGeneric().getPrf(), 0);
		hal.configure(Settings.atfm(1000, 1));
		// The coder simulation carries over to ATFM settings configured after it; setting it to
		// null removes it.
		assertEquals(20, ((IFullSettingsDataATFM) hal.cloneCurrentSettings()).getCoderSimu().getSpeed(), 0);
		hal.setCoderSimu(null);
		assertNull(((IFullSettingsDataATFM) hal.cloneCurrentSettings()).getCoderSimu());
	}

	@Test
	public void acquisitionEngineThroughItsWrapper() {
		IAcquisitionEngine engine = hal.getAcquisitionEngine();
		// pause before any start throws HALException.
		assertThrows(HALException.class, engine::pause);
		engine.start(EAcquisitionMode.VISUALIZATION);
		engine.pause();
		assertTrue(engine.isPaused());
		engine.resume();
		assertFalse(engine.isPaused());
		engine.stop();
		assertFalse(engine.isStarted());

		engine.setCoderValues(new int[] { 3, 4 });
		// Adds 2 to coder 1, so {3, 4} becomes {3, 6}, read back into a two-element array.
		engine.incrementCoderValue(1, 2);
		assertArrayEquals(new int[] { 3, 6 }, engine.getCoderValues(new int[2]));
		// Index 2 is past the two values set and throws HALException.
		assertThrows(HALException.class, () -> engine.getCoderValue(2));

		IIOManager io = engine.getIOManager();
		// One IO group: group 0 accepts an output state, and group 1 is out of range and throws.
		assertEquals(1, io.getIOGroupCount());
		io.setIOOutputState(0, 1, true);
		assertThrows(HALException.class, () -> io.setIOOutputState(1, 0, true));
	}

	@Test
	public void powerSaveModeAndHardwareMonitoring() {
		// Each power save mode reads back as it was set.
		for (EPowerSaveMode mode : EPowerSaveMode.values()) {
			hal.setPowerSaveMode(mode);
			assertEquals(mode, hal.getPowerSaveMode());
		}
		// Monitoring writes under the temporary root with a period of 100; it reports running
		// until it is stopped.
		hal.startHardwareMonitoring(folder.getRoot(), 100);
		assertTrue(hal.isHardwareMonitoringRunning());
		hal.stopHardwareMonitoring();
		assertFalse(hal.isHardwareMonitoringRunning());
	}

	@Test
	public void recordedData() throws Exception {
		// On an initialized HAL, these entry points accept null arguments and an empty list of
		// entries.
		assertNotNull(hal.openDataEntry(null, null));
		assertNotNull(hal.openDataEntry(EnumPlatform.REAL_SYSTEM, null, null));
		assertNotNull(hal.mergeDataEntries(EnumPlatform.REAL_SYSTEM, null, Collections.emptyList(), null));
		assertTrue(hal.generateNewDataEntries(EnumPlatform.REAL_SYSTEM, null, Collections.singleton(1), null));

		// A HAL never initialized can still open and merge recorded data when the platform is
		// given explicitly.
		HAL reviewOnly = new HAL();
		assertNotNull(reviewOnly.openDataEntry(EnumPlatform.REAL_SYSTEM, null, null));
		assertNotNull(reviewOnly.mergeDataEntries(EnumPlatform.REAL_SYSTEM, null, Collections.emptyList(), null));
	}
}
