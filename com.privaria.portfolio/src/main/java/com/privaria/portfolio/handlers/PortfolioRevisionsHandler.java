/*
 * Command handler that gathers the PortfolioInfoDTO items from the current selection in the
 * evaluation context, then opens the portfolio revisions wizard in a dialog on the active shell.
 * The wizard opens only when the event's application context is an IEvaluationContext; otherwise
 * execute does nothing and returns null.
 */
package com.privaria.portfolio.handlers;

import com.privaria.portfolio.wizards.portfoliorevisions.PortfolioRevisionsWizard;
import com.galnoza.services.client.PortfolioInfoDTO;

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

public class PortfolioRevisionsHandler extends AbstractHandler {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
	 * ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Put selection in to list of DTOs
		Object appContextObj = event.getApplicationContext();
		// Only PortfolioInfoDTO elements of the selection are added; any other element types are
		// skipped.
		List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
		if (appContextObj instanceof IEvaluationContext) {
			IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			if (appContext.getVariable("selection") instanceof ISelection) {
				ISelection selection = (ISelection) appContext.getVariable("selection");
				StructuredSelection ss = (StructuredSelection) selection;
				for (Object o : ss.toArray()) {
					if (o instanceof PortfolioInfoDTO) {
						inObjects.add((PortfolioInfoDTO) o);
					}
				}
			}
			// The dialog opens whenever the context is an IEvaluationContext, even if no selection
			// variable is present or the selection is empty.
			WizardDialog dialog = new WizardDialog(
			           Display.getDefault().getActiveShell(), new PortfolioRevisionsWizard());
			dialog.setPageSize(1200, 500);
			// A JFace dialog blocks on open by default, so execute returns only after the wizard
			// is closed.
			dialog.open();
		}
		return null;
	}
}
