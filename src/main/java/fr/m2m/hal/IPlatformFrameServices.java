/*
 * Holds the data-entry part of a platform, which buildPlatformForReviewOnly builds on its own with
 * a no-argument constructor. It opens an entry as frame access, merges entries into a destination,
 * and generates new entries from a set of frame ids.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.IImpactDataEntry;

import java.io.IOException;
import java.util.Set;

public interface IPlatformFrameServices {

	IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	IHAL.IMergeResult mergeDataEntries(IImpactDataEntry dstFile, Iterable<IHAL.IMergeInput> mergeInput, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
	boolean generateNewDataEntries(IImpactDataEntry dataFile, Set<Integer> frameList, IGeneralPlatformProperties itfmPlatformProperties) throws IOException;
}
