/*
 * Command handler that asks the user for a configuration name, checks it against the names already
 * saved on the server, confirms any overwrite, and then hands the name to Application.saveState,
 * which stores the current workbench state.
 */
package com.galnoza.app.handlers;

import com.privaria.huma.app.Application;
import com.galnoza.services.client.ServicesUtil;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Saves the current workbench settings on the server under a name chosen by the user.
 */
public class SaveState extends AbstractHandler {

	/**
	 * The constructor.
	 */
	public SaveState() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Existing names are fetched once, before the dialog opens, so the duplicate check uses
		// this snapshot.
		Set<String> existingNames = new HashSet<String>();
		existingNames.addAll(ServicesUtil.getUserServices().getAllConfigNames());

		InputDialog dlg = new InputDialog(
				Display.getCurrent().getActiveShell(),
				"Save Settings",
				"Enter a name for this saved configuration",
				"",
				new IInputValidator() {
					@Override
					public String isValid(String newText) {
						//empty names are not allowed
						int len = newText.length();
						// An empty name keeps the OK button disabled; any non-empty text, even
						// spaces only, is accepted.
						if (len < 1) {
							return "The Name is Too Short";
						}
						// input valid
						return null;
					}
				}
				);

		if (dlg.open() == Window.OK) {
			String configName = dlg.getValue();
			// A name already saved is only overwritten if the user answers Yes; No ends the
			// command without saving.
			if (existingNames.contains(configName)) {
				if (MessageDialog.openQuestion(
						Display.getCurrent().getActiveShell(),
						"Confirm Overwrite",
						"You have saved settings under the name " + configName + ".\n\nDo you want to replace your current " + configName + " settings?")) {
					Application.saveState(configName);
				}
			} else {
				Application.saveState(configName);
			}
		}

		return null;
	}


}
