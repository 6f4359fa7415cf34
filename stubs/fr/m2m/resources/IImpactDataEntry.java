/*
 * Stand-in for a recorded data file of the Capture application's resources (fr.m2m.resources),
 * which no registry serves.
 */
package fr.m2m.resources;

public interface IImpactDataEntry {
}
