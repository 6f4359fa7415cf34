package fr.m2m.hal.settings.data.interfaces;

/** The root of all settings data. */
public interface ISettingsData {
}
