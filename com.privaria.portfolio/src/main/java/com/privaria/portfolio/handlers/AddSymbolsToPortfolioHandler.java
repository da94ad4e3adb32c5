/*
 * Opens the add-symbols wizard on a new default portfolio, prefilled with the symbols selected in
 * the workbench. The handler reads the "selection" variable from the command's evaluation context
 * and keeps only symbol DTOs. It joins their upper-cased names into one space-separated string,
 * which it hands to the wizard before opening it in a 1200 by 500 dialog.
 */
package com.privaria.portfolio.handlers;

import com.privaria.portfolio.wizards.createportfolio.AddSymbolsToPortfolioWizard;
import com.privaria.portfolio.wizards.createportfolio.TempPortfolio;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class AddSymbolsToPortfolioHandler extends AbstractHandler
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
			// Each name gets one trailing space, so selecting abc and xyz gives "ABC XYZ ". A
			// selection with no symbol DTOs gives an empty string.
			StringBuffer symbols = new StringBuffer();
			for (Object element : ss.toArray())
			{
				if (element instanceof SymbolInfoDTO)
				{
					symbols.append(((SymbolInfoDTO)element).getSymbolName().toUpperCase() + " ");
				}
			}
			TempPortfolio tempPortfolio = new TempPortfolio();
			tempPortfolio.portfolio = ServicesUtil.getPortfolioServices().getDefaultNewPortfolio();
			// The symbol list starts empty; the selected symbols reach the wizard only as the text
			// passed to setAddSymbolsList.
			tempPortfolio.symbols = new ArrayList<>();

			AddSymbolsToPortfolioWizard wizard = new AddSymbolsToPortfolioWizard(tempPortfolio);
			wizard.setAddSymbolsList(symbols.toString());
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(),
					wizard);
			dialog.setPageSize(1200,500);
			dialog.open();
		}

		return null;
	}

}
