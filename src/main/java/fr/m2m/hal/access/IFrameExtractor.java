/*
 * Marker type for what the engine's locked-frame extractor getters return.
 */
package fr.m2m.hal.access;

public interface IFrameExtractor {
}
