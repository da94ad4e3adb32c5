/*
 * Command handler that lists the user's saved settings configurations from the user services, lets
 * the user pick several, asks for confirmation, and then removes the chosen names in one call.
 */
package com.galnoza.app.handlers;

import com.galnoza.services.client.ServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lets the user remove saved settings configurations from the server.
 */
public class RemoveStates extends AbstractHandler {

	/**
	 * The constructor.
	 */
	public RemoveStates() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ElementListSelectionDialog ld = new ElementListSelectionDialog(Display.getCurrent().getActiveShell(), new LabelProvider());
		ld.setTitle("Remove Saved Settings");
		ld.setMessage("Choose saved settings configurations to remove.");

		//Get the names of the saved configurations
		ld.setElements(ServicesUtil.getUserServices().getAllConfigNames().toArray());

		// Multiple selection lets one run remove several configurations at once.
		ld.setMultipleSelection(true);
		ld.open();

		// The result stays null when the dialog is cancelled, so nothing is removed then.
		if (ld.getResult() != null) {
			if (MessageDialog.openConfirm(
					Display.getCurrent().getActiveShell(),
					"Remove Saved Settings Confirmation",
					"Are you sure you want to remove " + ld.getResult().length + " saved settings?")) {
				// The dialog's elements are the config names, so each selected object is cast back
				// to String; choosing two names, for example, sends a two-element list.
				List<String> names = new ArrayList<String>();
				for (Object o : ld.getResult()) {
					names.add((String) o);
				}
				ServicesUtil.getUserServices().removeUserClientConfig(names);
			}
		}
		return null;
	}

}
