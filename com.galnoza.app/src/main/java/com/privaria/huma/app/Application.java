/*
 * Starts the application: creates the display, runs the workbench with one shared advisor, and
 * turns its return code into an exit code. saveState captures advisor and window state as XML plus
 * the workbench preferences file found under getSaveLoc, and sends both to the user services as a
 * named configuration; stop closes the workbench from its display thread.
 */
package com.privaria.huma.app;

import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;

import javax.swing.UIManager;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	/**
	 * Created on first use by getWorkbenchAdvisor and shared by start and saveState, so the saved
	 * advisor state comes from the advisor running the workbench.
	 */
	private static WorkbenchAdvisor workbenchAdvisor;

	public static WorkbenchAdvisor getWorkbenchAdvisor() {
		if (workbenchAdvisor == null) {
			workbenchAdvisor = new ApplicationWorkbenchAdvisor();
		}
		return workbenchAdvisor;
	}

	@Override
	public Object start(IApplicationContext context) {

		// Returns the flag that tells how the application should be exited

		WorkbenchPlugin.getDefault().getPreferenceStore().setValue("use32Threading", true);

		Display display = PlatformUI.createDisplay();

		UIManager.put("ToolTipManager.enableToolTipMode", "allWindows");

		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, getWorkbenchAdvisor());
			// A restart request becomes EXIT_RESTART; every other return code, including a normal
			// close, becomes EXIT_OK.
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			} else {
				return IApplication.EXIT_OK;
			}
		} finally {
			display.dispose();
		}
	}

	public static void saveState(final String configName) {
		// Runs later on the UI thread, so saveState returns before anything is saved and callers
		// never learn whether it succeeded.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// XML layout: a workbench root with a version attribute, one workbenchAdvisor
				// child, then one window child per open window in window order.
				XMLMemento memento = XMLMemento.createWriteRoot("workbench");
				memento.putString("version", "2.0");
				IMemento advisorState = memento.createChild("workbenchAdvisor");
				Application.getWorkbenchAdvisor().saveState(advisorState);

				IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
				for (int i = 0; i < windows.length; i++) {
					WorkbenchWindow window = (WorkbenchWindow) windows[i];
					IMemento childMem = memento.createChild("window");
					window.saveState(childMem);
				}
				try {
					UserClientConfig ucc = new UserClientConfig();
					ucc.setName(configName);
					StringWriter sw = new StringWriter();
					memento.save(sw);
					sw.close();
					ucc.setWorkbenchData(sw.toString().getBytes());
					// Changing a value forces the preference store to write its file
					ScopedPreferenceStore store = (ScopedPreferenceStore) WorkbenchPlugin.getDefault().getPreferenceStore();
					// The current time gives a value that differs from the previous call, so the
					// store always sees a change.
					store.setValue("forceSave", Long.toString(System.currentTimeMillis()));
					store.save();

					File prefsFile = new File(getSaveLoc() + File.separatorChar + ".metadata" + File.separatorChar + ".plugins" +
							File.separatorChar + "org.eclipse.core.runtime" + File.separatorChar + ".settings" + File.separatorChar +
							"org.eclipse.ui.workbench.prefs");

					if (prefsFile.exists() && prefsFile.length() > 0) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] tmp = new byte[1024];
						try (FileInputStream fis = new FileInputStream(prefsFile)) {
							// Copies in 1024-byte chunks until read returns -1; a 2500-byte file
							// takes reads of 1024, 1024 and 452.
							int read = fis.read(tmp);
							while (read > 0) {
								baos.write(tmp, 0, read);
								read = fis.read(tmp);
							}
						}
						ucc.setResourcesPrefs(baos.toByteArray());
					}
					ServicesUtil.getUserServices().saveUserClientConfig(ucc);
				} catch (Exception e) {
					// Any failure while building or sending the configuration is reported in an
					// error dialog.
					MessageDialog.openError(null, "Save Error", "Unable to save preferences on the server:" + e.getMessage());
				}
			}
		});
	}

	public static String getSaveLoc() {
		String loc = System.getProperty("osgi.instance.area");
		if (loc == null) {
			loc = System.getProperty("osgi.instance.area.default");
		}
		// Strips the file: prefix from the URL, e.g. file:/home/u/ws becomes /home/u/ws.
		return loc.replace("file:", "");
	}

	@Override
	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		// syncExec blocks the caller until the close runs on the display thread; the disposed
		// check skips closing once the display is gone.
		display.syncExec(
				new Runnable() {
					@Override
					public void run() {
						if (!display.isDisposed())
							workbench.close();
					}
				});
	}

}
