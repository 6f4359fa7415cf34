/*
 * Stand-in for the version tools of the instrument's application (fr.cea.impact.util),
 * which no registry serves: only the version identifier type is used here.
 */
package fr.cea.impact.util;

public class VersionTools {

	public static class VersionId {
	}
}
