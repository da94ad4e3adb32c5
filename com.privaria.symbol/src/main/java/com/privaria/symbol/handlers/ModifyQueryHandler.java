/*
 * Opens the modify wizard for the first query in the selection, or falls back to the new-query
 * wizard. The selection is filtered to QueryDTOs, and the user's queries are fetched from the
 * symbol service. The first selected query is then matched by id against the fetched list, so the
 * wizard edits the fetched copy rather than the selected object. With nothing selected, a blank
 * AND query is prepared instead.
 */
package com.privaria.symbol.handlers;

import com.privaria.symbols.wizards.query.ModifyQueryWizard;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.ServicesUtil;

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

public class ModifyQueryHandler extends AbstractHandler 
{
	@SuppressWarnings("unchecked")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final Object appContextObj = event.getApplicationContext();
		
		List<QueryDTO> inObjects = new ArrayList<QueryDTO>();
		
		if (appContextObj instanceof IEvaluationContext) 
		{
			IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			
			// The instanceof checks guard both casts, so a missing or non-structured selection
			// just leaves inObjects empty instead of throwing.
			if(appContext.getVariable("selection") instanceof ISelection)
			{
				ISelection selection = (ISelection) appContext.getVariable("selection");
			
				StructuredSelection ss = selection instanceof StructuredSelection ? (StructuredSelection)selection : null;
				
				if(ss != null)
				{
					for(Object o : ss.toArray())
					{
						if(o instanceof QueryDTO)
						{
							inObjects.add((QueryDTO) o);
						}
					}
				}
			}
			
			// Fetched even when nothing is selected, because the size of this list also decides
			// the fallback below.
			List<QueryDTO> userQueries = ServicesUtil.getSymbolServices().getUserQueries();
			
			QueryDTO tempQuery = null;
			
			if(inObjects.size() > 0)
			{
				// Only the first selected query is edited; any others are ignored.
				QueryDTO dto = inObjects.get(0);
				
				for(QueryDTO wl : userQueries)
				{
					// The first id match wins; if none matches, tempQuery stays null.
					if(wl.getId() == dto.getId())
					{
						tempQuery = wl;
						break;
					}
				}
			}
			else
			{
				// With nothing selected but at least one existing query, this blank AND query
				// opens in the modify wizard rather than the create wizard.
				tempQuery = new QueryDTO();
				
				tempQuery.setName("");
				tempQuery.setQueryType(QueryType.AND);
			}
			
			// When the user has no queries at all, or the selected query is not among them, the
			// new-query wizard opens instead.
			if(userQueries.size() > 0 && tempQuery != null)
			{
				final WizardDialog dialog = 
					new WizardDialog(
						Display.getDefault().getActiveShell(), 
						new ModifyQueryWizard(tempQuery));
				
				dialog.setPageSize(1000, 500);
				
				dialog.open();
			}
			else
			{
				NewQueryHandler nqh = new NewQueryHandler();
				// The same event is forwarded, though NewQueryHandler does not read it.
				nqh.execute(event);
			}
		}
		
		return null;
	}
}
