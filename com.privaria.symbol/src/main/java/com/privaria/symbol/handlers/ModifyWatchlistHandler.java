/*
 * Opens the modify wizard for the first watch list in the selection, or for a blank watch list
 * when nothing is selected. The selection is filtered to WatchListDTOs, and the first one is
 * fetched again from the symbol service by its id, so the wizard edits the fetched copy. If that
 * lookup returns null, the new-watch-list wizard opens instead.
 */
package com.privaria.symbol.handlers;

import com.privaria.symbol.wizards.createwatchlist.ModifyWatchlistWizard;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListNotifyInterval;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class ModifyWatchlistHandler extends AbstractHandler 
{
	@SuppressWarnings("unchecked")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final Object appContextObj = event.getApplicationContext();
		
		List<WatchListDTO> inObjects = new ArrayList<WatchListDTO>();
		
		if (appContextObj instanceof IEvaluationContext) 
		{
			IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			
			// The type checks guard the casts, so an absent or non-structured selection leaves
			// inObjects empty instead of throwing.
			if(appContext.getVariable("selection") instanceof ISelection)
			{
				ISelection selection = (ISelection) appContext.getVariable("selection");
			
				StructuredSelection ss = selection instanceof StructuredSelection ? (StructuredSelection)selection : null;
				
				if(ss != null)
				{
					for(Object o : ss.toArray())
					{
						if(o instanceof WatchListDTO)
						{
							inObjects.add((WatchListDTO) o);
						}
					}
				}
			}
			
			WatchListDTO tempWatchList = null;
			
			if(inObjects.size() > 0)
			{
				// Only the first selected watch list is used; the rest are ignored.
				WatchListDTO dto = inObjects.get(0);
				
				WatchListDTO userWatchList = ServicesUtil.getSymbolServices().getUserWatchList(dto.getId());
				
				// A null lookup result leaves tempWatchList null, which routes to the create
				// wizard below.
				if(userWatchList != null)
				{
					tempWatchList = userWatchList;
				}
			}
			else
			{
				// Unlike ModifyQueryHandler, no server list is consulted here, so with nothing
				// selected the modify wizard always opens on this blank ON_TRIP watch list.
				tempWatchList = new WatchListDTO();
				tempWatchList.setCreationDate("");
				tempWatchList.setName("");
				tempWatchList.setWatchListNotifyInterval(WatchListNotifyInterval.ON_TRIP);
			}
			
			// tempWatchList is null only when a watch list was selected but the service returned
			// null for its id.
			if(tempWatchList != null)
			{
				final WizardDialog dialog = 
					new WizardDialog(
						Display.getDefault().getActiveShell(), 
						new ModifyWatchlistWizard(tempWatchList));
				
				dialog.setPageSize(1000, 500);
				
				dialog.open();
			}
			else
			{
				NewWatchlistHandler nwh = new NewWatchlistHandler();
				// The original event is passed on, though NewWatchlistHandler ignores it.
				nwh.execute(event);
			}
		}
		
		return null;
	}
}
