/*
 * Sets the default for the USE_HELPER_APPLICATIONS preference to true in the common plug-in's
 * store, and that default applies wherever no value has been stored explicitly.
 */
package com.privaria.common;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class CommonPrefsInitializer extends AbstractPreferenceInitializer {
	
	public void initializeDefaultPreferences() {
        IPreferenceStore store = CommonPrefsPlugin.getInstance().getPreferenceStore();
        store.setDefault(CommonPrefsPlugin.USE_HELPER_APPLICATIONS, true);
	}

}
