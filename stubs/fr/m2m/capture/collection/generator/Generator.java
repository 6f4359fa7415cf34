/*
 * Stand-in for the generator type of the Capture application's collections (fr.m2m.capture.collection),
 * which no registry serves.
 */
package fr.m2m.capture.collection.generator;

public interface Generator<T> {

	T generate();
}
