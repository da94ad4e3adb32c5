/*
 * Opens the create-query wizard in a modal dialog of 1000 by 500 on the active shell, ignoring its
 * event; ModifyQueryHandler also calls it directly as its fallback.
 */
package com.privaria.symbol.handlers;

import com.privaria.symbols.wizards.query.CreateQueryWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Run the wizard for a new query
 */
public class NewQueryHandler extends AbstractHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), new CreateQueryWizard());
		
		dialog.setPageSize(1000, 500);
		
		// WizardDialog blocks on open by default, so this returns after the wizard closes.
		dialog.open();
		
		return null;
	}
}
