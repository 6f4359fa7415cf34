/*
 * Maps each EnumPlatform to a class name, loads that class through a class loader supplied by the
 * caller, and constructs it by reflection. buildPlatform makes a full IPlatform from the folders,
 * the mux and the optional UI helper. buildPlatformForReviewOnly uses a no-argument constructor
 * and makes only frame services. Both share loadImplementation, which returns null both for a
 * platform with no map entry and for a class that cannot be found.
 */
package fr.m2m.hal;

import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALPlatformApiImplNotFoundException;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformUiHelper;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * Finds the implementation of a platform in the class loader it is given and creates it.
 * PC_NO_EMU has none: the HAL starts its viewer mode itself.
 */
public class CaptureHalPlatformApiProvider {

	/**
	 * Only REAL_SYSTEM has an entry, so every other platform resolves to null.
	 */
	private static final Map<EnumPlatform, String> IMPLEMENTATIONS = new EnumMap<>(EnumPlatform.class);
	static {
		IMPLEMENTATIONS.put(EnumPlatform.REAL_SYSTEM, "fr.m2m.hal.platform.real.PlatformRealSystem");
	}

	private static Class<?> loadImplementation(ClassLoader classLoader, EnumPlatform platform) {
		String className = IMPLEMENTATIONS.get(platform);
		if (className == null) {
			return null;
		}
		try {
			// Passing true runs the class's static initializers as it loads.
			return Class.forName(className, true, classLoader);
		}
		catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static IPlatform buildPlatform(ClassLoader classLoader, File halRoot, File tmpRootRealSystem, File tmpRootPCEmu,
			EnumPlatform platform, EnumMuxUS muxUS, Optional<IPlatformUiHelper> platformUiHelper) {
		Class<?> implementation = loadImplementation(classLoader, platform);
		if (implementation == null) {
			throw new HALPlatformApiImplNotFoundException("No implementation of platform " + platform);
		}
		try {
			// This needs a public constructor taking exactly File, File, EnumMuxUS and Optional.
			// Any reflective failure, including an exception thrown inside that constructor, is
			// wrapped in HALException.
			return (IPlatform) implementation.getConstructor(File.class, File.class, EnumMuxUS.class, Optional.class)
					.newInstance(halRoot, tmpRootRealSystem, muxUS, platformUiHelper);
		}
		catch (ReflectiveOperationException e) {
			throw new HALException(e);
		}
	}

	public static IPlatformFrameServices buildPlatformForReviewOnly(ClassLoader classLoader, EnumPlatform platform) {
		Class<?> implementation = loadImplementation(classLoader, platform);
		if (implementation == null) {
			// Unlike buildPlatform, a platform with no implementation gives null here rather than
			// an exception; PC_NO_EMU is one such platform.
			return null;
		}
		try {
			return (IPlatformFrameServices) implementation.getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new HALException(e);
		}
	}
}
