/*
 * Permanently removes those selected portfolios the user may write to, but only after two
 * confirmations. It filters the selection down to portfolio DTOs and keeps the ids of those whose
 * permissions equal READ_WRITE. If any ids remain, it asks a yes/no question and then an OK/cancel
 * confirm, both quoting the count. removePortfolios is called with the list only when both dialogs
 * are accepted.
 */
package com.privaria.portfolio.handlers;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class DeletePortfolioHandler extends AbstractHandler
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
			List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
			for (Object element : ss.toArray())
			{
				if (element instanceof PortfolioInfoDTO)
				{
					inObjects.add((PortfolioInfoDTO)element);
				}
			}

			// build a list of ids to remove.
			List<Long> removeList = new ArrayList<Long>();
			for (PortfolioInfoDTO dto : inObjects)
			{
				// Portfolios that are not READ_WRITE are dropped without notice. Selecting three
				// portfolios with one read-only gives a count of 2 in both prompts.
				if (dto.getPermissions().equals(PortfolioPermissions.READ_WRITE))
					removeList.add(dto.getId());
			}

			// When no selected portfolio is writable, neither dialog appears and nothing is sent.
			if (removeList.size() > 0)
			{
				if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
						"Delete Portfolios",
						"Are you sure you want to PERMANENTLY delete  " +
						removeList.size() + "  portfolios"))
				{
					// Declining either the question or this confirm ends the command with nothing
					// removed.
					if (MessageDialog.openConfirm(Display.getCurrent().getActiveShell(),
							"Delete Portfolios",
							"Last chance to Abort!!!  Pressing OK will PERMANENTLY remove " +
							removeList.size() + " portfolios."))
					{
						PortfolioServices ps = ServicesUtil.getPortfolioServices();
						ps.removePortfolios(removeList);
					}
				}
			}
		}

		return null;
	}

}
