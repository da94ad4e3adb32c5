/*
 * Opens the create-watch-list wizard in a 1000 by 500 modal dialog on the active shell without
 * reading its event; ModifyWatchlistHandler also calls it directly as its fallback.
 */
package com.privaria.symbol.handlers;

import com.privaria.symbol.wizards.createwatchlist.CreateWatchlistWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Run the wizard for a new watch list
 */
public class NewWatchlistHandler extends AbstractHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), new CreateWatchlistWizard());
		
		dialog.setPageSize(1000, 500);
		
		// WizardDialog blocks on open by default, so execute returns once the wizard is closed.
		dialog.open();
		
		return null;
	}
}
