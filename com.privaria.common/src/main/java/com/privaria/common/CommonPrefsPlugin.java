package com.privaria.common;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the common bundle; its preference store holds the settings of the preference
 * page.
 */
public class CommonPrefsPlugin extends AbstractUIPlugin {

	/**
	 * Preference key: open exported spreadsheets and reports with the program the desktop has for
	 * them, instead of asking where to save them.
	 */
	public static final String USE_HELPER_APPLICATIONS = "useHelperApplications";

	private static CommonPrefsPlugin instance;

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static CommonPrefsPlugin getInstance() {
		return instance;
	}
}
