/*
 * Opens the clone wizard for the first selected portfolio, passing true as the wizard's second
 * argument. Before opening it, the handler asks the user services whether another portfolio may be
 * created. If not, it shows only a limit-reached information dialog. An empty selection does
 * nothing. It matches ClonePortfolioHandler except for that true flag.
 */
package com.privaria.portfolio.handlers;

import com.privaria.portfolio.wizards.cloneportfolio.ClonePortfolioWizard;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserServices;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class CloneBuyHoldPortfolioHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Object appContextObj = event.getApplicationContext();
		if (appContextObj instanceof IEvaluationContext)
		{
			IEvaluationContext appContext = (IEvaluationContext)event.getApplicationContext();
			ISelection selection = (ISelection)(appContext.getVariable("selection"));
			StructuredSelection ss = (StructuredSelection)selection;
			if (!ss.isEmpty())
			{
				// Only the first element is cloned, even when several portfolios are selected.
				PortfolioInfoDTO pdto = (PortfolioInfoDTO)ss.getFirstElement();
				UserServices us = ServicesUtil.getUserServices();
				// The limit is checked before any wizard is built, so a user at the limit never
				// sees the wizard.
				if (us.isNewPortfolioAllowed())
				{
					WizardDialog dialog = new WizardDialog(	Display.getDefault().getActiveShell(),
							new ClonePortfolioWizard(pdto, true));
					dialog.setPageSize(600,250);
					dialog.open();
				}
				else
				{
					MessageDialog.openInformation(null,
							"Portfolio Limit Reached",
							"You have reached your portfolio limit.\n\n" +
							"You will need to remove a portfolio, or you may contact our support team if you wish to increase your portfolio limit.");
				}
			}
		}

		return null;
	}

}
