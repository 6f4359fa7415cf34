/*
 * Collects five named performance figures in one Properties object and writes them out with
 * Properties.store.
 */
package fr.m2m.hal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/** The performance figures exchanged with the test tools, saved as a properties file. */
public class PMExportProperties {

	/**
	 * Each setter overwrites its own key, so the last value set wins, and a key never set is
	 * absent from the file.
	 */
	private final Properties properties = new Properties();

	public void setDataLossRate(double value) {
		// Double.toString gives forms such as 0.25 or 1.0E-4, and that text is what the file
		// stores.
		properties.setProperty("DataLossRate", Double.toString(value));
	}

	public void setCpuLoadAvg(double value) {
		properties.setProperty("CpuLoadAvg", Double.toString(value));
	}

	public void setRingBufferLoadAvg(double value) {
		properties.setProperty("RingBufferLoadAvg", Double.toString(value));
	}

	public void setRunTimeAvg(double value) {
		properties.setProperty("RunTimeAvg", Double.toString(value));
	}

	public void setBuildImagesTimeAvg(double value) {
		properties.setProperty("BuildImagesTimeAvg", Double.toString(value));
	}

	public void save(String path) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			// store writes a comment line and a date line before the entries, and FileOutputStream
			// truncates any existing file at path.
			properties.store(out, "Capture Performance Monitoring");
		}
	}
}
