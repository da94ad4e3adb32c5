/*
 * Command handler that shows a view in the active page of the active workbench window, using
 * whatever id the subclass returns from getViewId. If the view fails to initialise, the error is
 * logged and not rethrown, and execute returns null in every case.
 */
package com.privaria.common.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class OpenViewHandler extends AbstractHandler {

	/**
	 * Must return the id of a view registered with the workbench, since showView looks it up by
	 * that id.
	 */
	protected abstract String getViewId();
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
					.showView(getViewId());
		} catch (PartInitException e) {
			Platform.getLog(Platform.getBundle("com.galnoza.app")).log(
					new Status(IStatus.ERROR,
							"UserMessageDispatcher", e.getMessage()));
		}
		return null;
	}

}
