package com.privaria.common;

import java.util.Locale;

/**
 * The default locales as they are when this is created: the wizards, which set the default to US
 * while they are open, put them back with restore when they are disposed.
 */
public class DefaultLocales {
	private final Locale locale = Locale.getDefault();
	private final Locale displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
	private final Locale formatLocale = Locale.getDefault(Locale.Category.FORMAT);

	public void restore() {
		Locale.setDefault(locale);
		Locale.setDefault(Locale.Category.DISPLAY, displayLocale);
		Locale.setDefault(Locale.Category.FORMAT, formatLocale);
	}
}
