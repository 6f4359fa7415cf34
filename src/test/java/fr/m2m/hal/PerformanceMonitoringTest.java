/*
 * Checks the performance monitoring of an initialized HAL. Samples taken while monitoring is
 * started appear in its CSV export and in its exchange-file properties. Calls to a method of a
 * class decorated before it is loaded are counted. Each test gets its own HAL on a temporary
 * folder, terminated afterwards, and CSV output is read back through a fresh temporary file each
 * time.
 */
package fr.m2m.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PerformanceMonitoringTest {

	/** Loaded only once decorated. */
	public static class Workload {
		/**
		 * Doubles its input, so the calls with 0, 1 and 2 return 0, 2 and 4.
		 */
		public int work(int n) {
			return n * 2;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HAL hal = new HAL();
	private PerformanceMonitoring pm;

	@Before
	public void initialize() {
		// Set before initialize, which creates the monitoring this test reads back.
		System.setProperty("PerformanceMonitoringGeneralProbeRefreshPeriod", "10");
		File root = folder.getRoot();
		hal.initialize(root, new File(root, "tmp"), new File(root, "tmpEmu"), EnumPlatform.REAL_SYSTEM, EnumMuxUS.MUX_64x128);
		pm = (PerformanceMonitoring) hal.getPerformanceMonitoring();
	}

	@After
	public void terminate() {
		hal.terminate();
	}

	/**
	 * Each call exports to a new temporary file, so earlier exports never mix in.
	 */
	private List<String> csv() throws Exception {
		File csv = folder.newFile();
		pm.exportToCSV(csv);
		return Files.readAllLines(csv.toPath());
	}

	/**
	 * Returns the first line whose label is followed by the ";" separator, or null when no line
	 * matches.
	 */
	private static String row(List<String> lines, String label) {
		return lines.stream().filter(l -> l.startsWith(label + ";")).findFirst().orElse(null);
	}

	private static Properties pmProperties() throws Exception {
		Properties properties = new Properties();
		// The exchange-file exports are read back from PM.properties in the folder named by the
		// GEK_LOG_HOME environment variable.
		try (InputStream in = new FileInputStream(new File(System.getenv("GEK_LOG_HOME"), "PM.properties"))) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	public void measuresExportedAndReset() throws Exception {
		hal.getAcquisitionEngine().start(EAcquisitionMode.RECORDING);
		pm.start();
		Thread.sleep(100);
		pm.stop();

		List<String> lines = csv();
		for (String label : new String[] { "CPU Load (%)", "RAM Load Heap (Mo)", "RAM Load NoHeap (Mo)", "Ring Buffer Load (%)" }) {
			// More than one field means at least one sample follows the label, taken during the
			// 100 ms sleep.
			assertTrue(label, row(lines, label).split(";").length > 1);
		}
		assertTrue(lines.contains("Methods call stats:"));

		pm.exportToSdtExchangeFile();
		pm.exportMissedDataRateToSdtExchangeFile(0.25);
		Properties properties = pmProperties();
		assertEquals("0.0", properties.getProperty("RingBufferLoadAvg"));
		assertTrue(Double.parseDouble(properties.getProperty("CpuLoadAvg")) >= 0);
		// The missed-data rate is written as given: 0.25 reads back as "0.25".
		assertEquals("0.25", properties.getProperty("DataLossRate"));

		pm.reset();
		// After reset, the heap row is the bare label and separator, once, with no samples left.
		assertEquals(1, csv().stream().filter(l -> l.equals("RAM Load Heap (Mo);")).count());
	}

	@Test
	public void decoratedMethodCallsCounted() throws Exception {
		// Binary name of the nested class, with '$'; Workload must not be touched before
		// decoration is committed.
		String workload = "fr.m2m.hal.PerformanceMonitoringTest$Workload";
		pm.decorateClass(workload, "work", new Class<?>[] { int.class });
		pm.commitAllClassDecoration();
		pm.start();
		for (int i = 0; i < 3; i++) {
			assertEquals(2 * i, new Workload().work(i));
		}
		pm.stop();

		// Row format is method, its parameter types, then the call count: 3 here.
		assertTrue(csv().stream().anyMatch(l -> l.startsWith(workload + ".work [ int,];3;")));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures printStat's output; the finally block restores System.out even if printing
		// fails.
		System.setOut(new PrintStream(printed, true));
		try {
			pm.printStat();
		}
		finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("[" + workload + ".work [ int,]]: CallCount=3"));

		pm.reset();
		// Reset keeps the method's row but zeroes its count and its last column.
		assertTrue(csv().stream().anyMatch(l -> l.startsWith(workload + ".work [ int,];0;") && l.endsWith(";0")));
		pm.start();
		// A reset while started still lets the following call count, giving 1.
		pm.reset();
		new Workload().work(1);
		pm.stop();
		assertTrue(csv().stream().anyMatch(l -> l.startsWith(workload + ".work [ int,];1;")));
	}
}
