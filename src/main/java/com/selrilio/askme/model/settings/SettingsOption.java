package com.selrilio.askme.model.settings;

import com.selrilio.askme.model.messenger.settings.Option;

/**
 * One choice of a settings list: the key stored as the answer and its text per language, read as
 * the messenger's answer options are.
 */
public class SettingsOption extends Option {
}
