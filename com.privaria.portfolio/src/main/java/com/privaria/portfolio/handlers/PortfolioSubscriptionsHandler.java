/*
 * Command handler that, on each execution, opens the portfolio subscriptions wizard in a dialog
 * parented to the active shell with a 900 by 500 page size. It ignores the event and returns null
 * once the dialog closes.
 */
package com.privaria.portfolio.handlers;

import com.privaria.portfolio.wizards.subscriptions.PortfolioSubscriptionsWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class PortfolioSubscriptionsHandler extends AbstractHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
	 * ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		WizardDialog dialog = new WizardDialog(
		           Display.getDefault().getActiveShell(), new PortfolioSubscriptionsWizard());
		// Page size is set before open so the wizard pages are laid out at 900 by 500.
		dialog.setPageSize(900, 500);
		dialog.open();

		return null;
	}
}
