/*
 * Permanently deletes the queries in the current selection after two confirmations. It gathers
 * every QueryDTO from the evaluation context's selection. It then builds a newline-separated list
 * of their display names for the prompts and a list of their ids. Only if the user answers Yes and
 * then OK are the ids sent to the symbol service in one removeQueries call.
 */
package com.privaria.symbol.handlers;

import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolServices;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeleteQueryHandler extends AbstractHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final Object appContextObj = event.getApplicationContext();
		
		if (appContextObj instanceof IEvaluationContext) 
		{
			final IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			
			ISelection selection = (ISelection) appContext.getVariable("selection");
			
			// The cast requires a StructuredSelection; any other selection kind throws
			// ClassCastException.
			StructuredSelection ss = (StructuredSelection)selection;
			
			List<QueryDTO> inObjects = new ArrayList<QueryDTO>();
			
			for(Object o : ss.toArray())
			{
				if(o instanceof QueryDTO)
				{
					inObjects.add((QueryDTO) o);
				}
			}
			
			StringBuffer listToDelete = new StringBuffer();
			
			List<Long> removeList = new ArrayList<Long>();
			
			for(QueryDTO dto : inObjects)
			{
				// Each name ends with a newline, so queries A and B appear as two lines in both
				// prompts.
				listToDelete.append(dto.getDisplayName() + "\n");
				removeList.add(dto.getId());
			}
			
			// Every selected query adds at least a newline, so an empty buffer means no QueryDTO
			// was selected; then no prompt appears and nothing is removed.
			if(listToDelete.length() > 0)
			{
				// The && short-circuits, so answering No to the question skips both the confirm
				// dialog and the removal. Both dialogs get a null parent shell.
				if(MessageDialog.openQuestion(
						null, 
						"Delete Queries", 
						"Are you sure you want to PERMANENTLY delete the following queries:\n\n" +
								listToDelete)
					&& MessageDialog.openConfirm(
							null,
							"Delete Queries",
							"Last chance to Abort!!!  Pressing OK will PERMANENTLY remove the following queries:\n\n" +
									listToDelete))
				{
					SymbolServices symbolServices = ServicesUtil.getSymbolServices();
					symbolServices.removeQueries(removeList);
				}
			}
		}
		
		return null;
	}

}
