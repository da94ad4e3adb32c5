/*
 * Permanently deletes the watch lists in the current selection after two confirmations. Every
 * WatchListDTO in the evaluation context's selection contributes its display name to the prompt
 * text and its id to a removal list. Only after the user answers Yes and then OK are all ids
 * passed to the symbol service in a single removeWatchList call.
 */
package com.privaria.symbol.handlers;

import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.WatchListDTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeleteWatchlistHandler extends AbstractHandler 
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
			
			List<WatchListDTO> inObjects = new ArrayList<WatchListDTO>();
			
			for(Object o : ss.toArray())
			{
				if(o instanceof WatchListDTO)
				{
					inObjects.add((WatchListDTO) o);
				}
			}
			
			StringBuffer listToDelete = new StringBuffer();
			
			List<Long> removeList = new ArrayList<Long>();
			
			for(WatchListDTO dto : inObjects)
			{
				// Names are newline-terminated, so watch lists X and Y appear as two lines in each
				// prompt.
				listToDelete.append(dto.getDisplayName() + "\n");
				removeList.add(dto.getId());
			}
			
			// Each selected watch list adds at least a newline, so a length of zero means none was
			// selected; then no prompt is shown and nothing is removed.
			if(listToDelete.length() > 0)
			{
				// Because of the short-circuit &&, answering No ends the command without showing
				// the confirm dialog. Both dialogs get a null parent shell.
				if(MessageDialog.openQuestion(
						null, 
						"Delete Watch Lists", 
						"Are you sure you want to PERMANENTLY delete the following watch lists:\n\n" +
								listToDelete)
					&& MessageDialog.openConfirm(
							null,
							"Delete Watch Lists",
							"Last chance to Abort!!!  Pressing OK will PERMANENTLY remove the following watch lists:\n\n" +
									listToDelete))
				{
					SymbolServices symbolServices = ServicesUtil.getSymbolServices();
					symbolServices.removeWatchList(removeList);
				}
			}
		}
		
		return null;
	}
}
