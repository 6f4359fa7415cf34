package fr.m2m.hal.settings.data.interfaces;

/** A salvo of either kind. */
public interface ISalvoBase extends ISettingsData {
}
