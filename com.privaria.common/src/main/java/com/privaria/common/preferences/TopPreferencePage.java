/*
 * Top-level workbench preference page with one checkbox that switches opening spreadsheets and
 * PDFs with helper applications on or off, stored under CommonPrefsPlugin.USE_HELPER_APPLICATIONS
 * in that plugin's preference store.
 */
package com.privaria.common.preferences;

import com.privaria.common.CommonPrefsPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TopPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public TopPreferencePage() {
		super();
	}

	public TopPreferencePage(final String title) {
		super(title);
	}

	public TopPreferencePage(final String title, final ImageDescriptor image) {
		super(title, image);
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Points getPreferenceStore at the common plugin's store, so the checkbox reads and writes
		// that store's key.
		return CommonPrefsPlugin.getInstance().getPreferenceStore();
	}

	@Override
	protected Control createContents(final Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Setting numColumns after setLayout still takes effect, because the layout object is read
		// when the composite lays out.
		layout.numColumns = 1;

		Button helperAppsButton = new Button(container, SWT.CHECK);
		helperAppsButton.setText("Open Spreadsheets / PDFs With Helper Applications");
		helperAppsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				super.widgetSelected(e);
				// Each click writes the new state to the store at once, not when the page's OK is
				// pressed.
				getPreferenceStore().setValue(CommonPrefsPlugin.USE_HELPER_APPLICATIONS,
						((Button) e.getSource()).getSelection());
			}
		});
		// The checkbox opens showing the stored value.
		helperAppsButton.setSelection(getPreferenceStore().getBoolean(CommonPrefsPlugin.USE_HELPER_APPLICATIONS));

		
		return container;
	}

	/**
	 * No workbench setup is needed; the method exists only to satisfy IWorkbenchPreferencePage.
	 */
	@Override
	public void init(final IWorkbench workbench) {

	}

}
