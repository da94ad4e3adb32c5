/*
 * Opens the add-symbols wizard for a query, seeded from the symbols currently selected in the
 * workbench. The selection is read from the command's evaluation context. Each SymbolInfoDTO in it
 * adds its upper-cased name to a space-separated string. A blank AND-type query carries that
 * string into the wizard dialog.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.ViewFormatter;
import com.privaria.symbols.wizards.query.AddSymbolsToQueryWizard;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.SymbolInfoDTO;

import java.util.Date;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class AddSymbolsToQueryHandler extends AbstractHandler 
{
	@SuppressWarnings("unchecked")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final Object appContextObj = event.getApplicationContext();
					
		if (appContextObj instanceof IEvaluationContext) 
		{
			final IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			
			ISelection selection = (ISelection) appContext.getVariable("selection");
			// The cast requires a StructuredSelection; any other selection kind throws
			// ClassCastException here.
			StructuredSelection ss = (StructuredSelection)selection;
			
			StringBuffer symbols = new StringBuffer();
		
			for(Object o : ss.toArray())
			{
				if(o instanceof SymbolInfoDTO)
				{
					// Each name is followed by a space, so selecting msft and ibm gives "MSFT IBM
					// " with a trailing space. Items of other types are skipped, and a selection
					// with no symbols gives an empty string.
					symbols.append(((SymbolInfoDTO) o).getSymbolName().toUpperCase() + " ");
				}
			}
			
			QueryDTO tempQuery = new QueryDTO();
			// Only the creation date is filled in, with today's date as formatted by
			// ViewFormatter; the text fields start empty for the wizard to fill.
			tempQuery.setCreationDate(ViewFormatter.dateFormatter(new Date()));
			tempQuery.setName("");
			tempQuery.setDisplayData("");
			tempQuery.setDisplayName("");
			tempQuery.setQueryType(QueryType.AND);
			
			AddSymbolsToQueryWizard wizard = new AddSymbolsToQueryWizard(tempQuery);
			wizard.setAddSymbolsList(symbols.toString());
				
			final WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.setPageSize(1000, 500);
			
			dialog.open();
				
		}
		// Returns null in every case; when the context is not an IEvaluationContext nothing opens.
		return null;
	}
}
