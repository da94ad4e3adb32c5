package com.privaria.portfolio.handlers;

import com.privaria.portfolio.wizards.createportfolio.ModifyPortfolioWizard;
import com.privaria.portfolio.wizards.createportfolio.TempPortfolio;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;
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
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Opens the modify wizard for the first selected portfolio when the user may write to it, after
 * loading the portfolio's info and symbols by id.
 */
public class ModifyPortfolioHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Object appContextObj = event.getApplicationContext();
		List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
		if (appContextObj instanceof IEvaluationContext)
		{
			IEvaluationContext appContext = (IEvaluationContext)event.getApplicationContext();
			// The selection is read only when the variable is an ISelection; otherwise inObjects
			// stays empty and the warning below is shown.
			if (appContext.getVariable("selection") instanceof ISelection)
			{
				ISelection selection = (ISelection)(appContext.getVariable("selection"));
				StructuredSelection ss = (StructuredSelection)selection;
				for (Object element : ss.toArray())
				{
					if (element instanceof PortfolioInfoDTO)
					{
						inObjects.add((PortfolioInfoDTO)element);
					}
				}
			}

			TempPortfolio tempPortfolio = new TempPortfolio();
			boolean canEdit = false;
			if (inObjects.size() > 0)
			{
				// Only the first portfolio is considered; if it is read-only, later writable ones
				// are not tried.
				PortfolioInfoDTO dto = inObjects.get(0);
				if (dto.getPermissions().equals(PortfolioPermissions.READ_WRITE))
				{
					// The wizard gets the info and symbol list fetched by id, not the DTO object
					// taken from the selection.
					tempPortfolio.portfolio = ServicesUtil.getPortfolioServices().getPortfolioInfo(dto.getId());
					tempPortfolio.symbols = ServicesUtil.getPortfolioServices().getPortfolioSymbols(dto.getId());
					canEdit = true;
				}
			}

			// canEdit becomes true only after both fetches run. An empty selection, no portfolio
			// DTO or a read-only first portfolio all end in the warning.
			if (canEdit)
			{
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(),
						new ModifyPortfolioWizard(tempPortfolio));
				dialog.setPageSize(1200,550);
				dialog.open();
			}
			else
			{
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), "No portfolio selected", "Please choose a portfolio to edit.");
			}
		}
		return null;
	}

}
