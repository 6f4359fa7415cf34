/*
 * Drives the full-performance keyboard shortcuts on a running GENERIC acquisition configured with
 * PRF 1000, trigger 5 and a partial PRF of 1500. Ctrl+Alt+1 zeroes the trigger, Ctrl+Alt+2 lifts
 * the PRF to infinity instead, Ctrl+Alt+3 zeroes the trigger again, and Ctrl+Alt+0 restores the
 * configured values. Each key goes out as a synthetic KEY_PRESSED event through the global focus
 * manager, and its effect is read back by cloning the HAL's current settings.
 */
package fr.m2m.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The shortcuts reach every HAL of the process: this class has its own JVM and one HAL. */
public class FullPerformanceShortcutTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A single HAL, because the shortcuts act on every HAL in the process.
	 */
	private final HAL hal = new HAL();

	private IFullSettingsDataGeneric currentGeneric() {
		return (IFullSettingsDataGeneric) hal.cloneCurrentSettings();
	}

	/**
	 * Builds a bare anonymous Component as the event source, so no window is needed; the
	 * serialVersionUID is there because Component is Serializable.
	 */
	private static void pressCtrlAlt(int keyCode) {
		Component source = new Component() {
			private static final long serialVersionUID = 1L;
		};
		KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void fullPerformanceShortcuts() {
		File root = folder.getRoot();
		hal.initialize(root, new File(root, "tmp"), new File(root, "tmpEmu"), EnumPlatform.REAL_SYSTEM, EnumMuxUS.MUX_64x128);
		hal.selectFirmware(EnumFirmwareCategory.GENERIC);
		hal.openFirmware();
		hal.configure(Settings.generic(1000, 5));
		hal.configurePartial(Settings.prf(1500));
		hal.getAcquisitionEngine().start(EAcquisitionMode.RECORDING);

		// Trigger drops to 0 while the partial PRF of 1500 is kept, and the recording acquisition
		// keeps running in the same mode.
		pressCtrlAlt(KeyEvent.VK_1);
		assertEquals(0, currentGeneric().getTrigger(), 0);
		assertEquals(1500, currentGeneric().getPrf(), 0);
		assertTrue(hal.getAcquisitionEngine().isStarted());
		assertEquals(EAcquisitionMode.RECORDING, hal.getAcquisitionEngine().getCurrentMode());

		// Trigger goes back to 5 and the PRF becomes infinite; a partial PRF of 1800 sent now
		// stays hidden behind the override.
		pressCtrlAlt(KeyEvent.VK_2);
		assertEquals(5, currentGeneric().getTrigger(), 0);
		assertEquals(Double.POSITIVE_INFINITY, currentGeneric().getPrf(), 0);
		hal.configurePartial(Settings.prf(1800));
		assertEquals(Double.POSITIVE_INFINITY, currentGeneric().getPrf(), 0);

		pressCtrlAlt(KeyEvent.VK_3);
		assertEquals(0, currentGeneric().getTrigger(), 0);
		// Ctrl+Alt+0 restores trigger 5, and the PRF is the 1800 that was sent while overridden,
		// not the earlier 1500.
		pressCtrlAlt(KeyEvent.VK_0);
		assertEquals(5, currentGeneric().getTrigger(), 0);
		assertEquals(1800, currentGeneric().getPrf(), 0);
	}
}
