/*
 * Opens the add-symbols wizard for a watch list, seeded from the selected symbols. The selection
 * comes from the command's evaluation context, and each SymbolInfoDTO adds its upper-cased name
 * plus a space to one string. A blank watch list carries that string into a modal wizard dialog.
 */
package com.privaria.symbol.handlers;

import com.privaria.symbol.wizards.createwatchlist.AddSymbolsToWatchlistWizard;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListNotifyInterval;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class AddSymbolsToWatchlistHandler extends AbstractHandler 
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
			// The cast requires a StructuredSelection; other selection kinds throw
			// ClassCastException.
			StructuredSelection ss = (StructuredSelection)selection;
			
			StringBuffer symbols = new StringBuffer();
		
			for(Object o : ss.toArray())
			{
				if(o instanceof SymbolInfoDTO)
				{
					// Selecting msft and ibm yields "MSFT IBM " with a trailing space, and
					// non-symbol items are skipped.
					symbols.append(((SymbolInfoDTO) o).getSymbolName().toUpperCase() + " ");
				}
			}
			
			WatchListDTO tempWatchList = new WatchListDTO();
			// Unlike the query variant, the creation date stays empty, and the notify interval
			// defaults to ON_TRIP.
			tempWatchList.setCreationDate("");
			tempWatchList.setName("");
			tempWatchList.setWatchListNotifyInterval(WatchListNotifyInterval.ON_TRIP);
			
			AddSymbolsToWatchlistWizard wizard = new AddSymbolsToWatchlistWizard(tempWatchList);
			wizard.setAddSymbolsList(symbols.toString());
				
			final WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.setPageSize(1000, 500);
			
			// WizardDialog blocks on open by default, so execute returns only after the wizard
			// closes.
			dialog.open();
				
		}
		return null;
	}
}
