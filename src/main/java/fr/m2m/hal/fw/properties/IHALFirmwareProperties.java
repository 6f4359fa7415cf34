/*
 * Marker type for a firmware category's properties.
 */
package fr.m2m.hal.fw.properties;

public interface IHALFirmwareProperties {
}
