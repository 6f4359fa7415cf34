package fr.m2m.hal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** What this HAL API is: its version is the project's, written into hal-api.properties by the build. */
public class CaptureHalApiInformation {

	private static final CaptureHalApiInformation INSTANCE = new CaptureHalApiInformation();

	private final String captureHalApiVersion;

	private CaptureHalApiInformation() {
		Properties properties = new Properties();
		try (InputStream in = CaptureHalApiInformation.class.getResourceAsStream("hal-api.properties")) {
			properties.load(in);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		captureHalApiVersion = properties.getProperty("version");
	}

	public static CaptureHalApiInformation get() {
		return INSTANCE;
	}

	public String getCaptureHalApiVersion() {
		return captureHalApiVersion;
	}
}
