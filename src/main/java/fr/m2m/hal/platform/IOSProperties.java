/*
 * Operating-system facts about a platform, including its revision.
 */
package fr.m2m.hal.platform;

public interface IOSProperties {

	boolean isRealSystem();
	boolean hasWindowsAccessSession();
	IPlatformProperties.Revision getRevision();
}
