/*
 * Checks that a HAL set up for the PC_NO_EMU platform in a JUnit temporary folder runs in viewer
 * mode. Its identity and storage figures come from that folder, it has no IO groups, and it
 * refuses acquisition. A second initialize fails until terminate, and recorded data of that
 * platform is refused. Before each test, initialize sets the HAL up, and after it, terminate tears
 * it down.
 */
package fr.m2m.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewerModeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HAL hal = new HAL();
	private File root;

	@Before
	public void initialize() {
		root = folder.getRoot();
		hal.initialize(root, new File(root, "tmp"), new File(root, "tmpEmu"), EnumPlatform.PC_NO_EMU, EnumMuxUS.MUX_64x128);
	}

	@After
	public void terminate() {
		hal.terminate();
	}

	@Test
	public void platformWithoutImplementationStartsViewerMode() {
		assertEquals(EnumPlatform.PC_NO_EMU, hal.getPlatform());
		assertEquals("Emu", hal.getPlatformSN());
		assertEquals(EnumMuxUS.MUX_64x128, hal.getMuxUS());
		assertEquals(EnumPlatform.PC_NO_EMU, hal.getPlatformProperties().getPlatform());
		// Free space changes while the test runs, so the next line checks it only against a range,
		// between zero and the total.
		assertEquals(root.getTotalSpace(), hal.getStorageTotalSpace());
		assertTrue(hal.getStorageFreeSpace() > 0 && hal.getStorageFreeSpace() <= root.getTotalSpace());
		// Requires two dot-separated numbers at the start, so "3.12" and "3.12-rc" pass but "3"
		// fails.
		assertTrue(hal.getCaptureHalApiVersion().matches("\\d+\\.\\d+.*"));
	}

	@Test
	public void initializeTwiceFailsUntilTerminated() {
		// initialize already ran before this test, so a second call must throw until terminate is
		// called.
		assertThrows(HALException.class, this::initialize);
		hal.terminate();
		initialize();
		assertEquals(EnumPlatform.PC_NO_EMU, hal.getPlatform());
	}

	@Test
	public void viewerModeHasNoIOAndNoAcquisition() {
		IIOManager io = hal.getAcquisitionEngine().getIOManager();
		assertEquals(0, io.getIOGroupCount());
		assertThrows(HALInvalidValueException.class, () -> io.getIOGroupName(0));
		assertThrows(HALException.class, () -> hal.getAcquisitionEngine().start(EAcquisitionMode.VISUALIZATION));
	}

	@Test
	public void recordedDataOfPlatformWithoutImplementationIsNotSupported() {
		HAL notInitialized = new HAL();
		// Passes null for the entry and properties, so the test requires the platform to be
		// rejected before those arguments are used.
		HALInvalidValueException e = assertThrows(HALInvalidValueException.class,
				() -> notInitialized.openDataEntry(EnumPlatform.PC_NO_EMU, null, null));
		assertTrue(e.getMessage().contains("not supported"));
	}
}
