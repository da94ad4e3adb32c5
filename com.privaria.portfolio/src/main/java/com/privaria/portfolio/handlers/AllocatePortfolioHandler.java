/*
 * Submits the selected portfolios for a server-side allocation run and then tells the user. It
 * filters the context selection down to portfolio DTOs and maps them to their ids. It calls
 * allocateUserPortfolios with that list and false, then shows an information dialog worded in the
 * singular for exactly one portfolio and in the plural otherwise.
 */
package com.privaria.portfolio.handlers;

import com.galnoza.services.client.PortfolioInfoDTO;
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

public class AllocatePortfolioHandler extends AbstractHandler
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

			PortfolioServices ps = ServicesUtil.getPortfolioServices();

			// send the id's to the server
			List<Long> ids = new ArrayList<Long>();
			for (PortfolioInfoDTO dto : inObjects)
			{
				ids.add(dto.getId());
			}
			// With no portfolio DTO in the selection the id list is empty but is still sent.
			ps.allocateUserPortfolios(ids, false);
			String msg = "Your portfolios have been submitted for an allocation run.  They will be updated shortly.";
			// Only a count of exactly one picks the singular text, so a count of zero shows the
			// plural message.
			if (inObjects.size() == 1)
				msg = "Your portfolio has been submitted for an allocation run.  It will be updated shortly.";
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Portfolio Allocation Request", msg);
		}

		return null;
	}

}
