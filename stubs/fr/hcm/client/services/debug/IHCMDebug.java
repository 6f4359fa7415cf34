/*
 * Stand-in for the debug service of the instrument's hardware control service client (fr.hcm.client),
 * which no registry serves.
 */
package fr.hcm.client.services.debug;

public interface IHCMDebug {

	/** The CPU load, in percent. */
	double getCPULoad();
}
