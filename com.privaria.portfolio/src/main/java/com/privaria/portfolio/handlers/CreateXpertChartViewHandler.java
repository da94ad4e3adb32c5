/*
 * Asks the user for a chart name, then opens a new instance of the equity chart view and gives it
 * that name. execute is overridden to add the naming prompt around showing the view whose id
 * getViewId returns. A PartInitException from showing the view is written to the platform log as
 * an error instead of being rethrown.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;
import com.privaria.portfolio.view.EquityChartView;

import org.eclipse.core.runtime.IStatus;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateXpertChartViewHandler extends OpenViewHandler
{
    private String VIEW_ID = "com.privaria.portfolio.view.EquityChartView";

    @Override
	protected String getViewId()
    {
        return VIEW_ID;
    }

    @Override
	public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try {
            InputDialog dlg =
                new InputDialog(Display.getCurrent().getActiveShell(),
                                "Name Chart",
                                "Enter a name for this chart",
                                "",
                                new IInputValidator() {
                    // Rejects only the empty string; a name of a single space has length 1 and is
                    // accepted.
                    public String isValid(String newText)
                    {
                        int len = newText.length();
                        if (len < 1)
                        {
                            return "The Name is Too Short";
                        }
                        return null;
                    }});

            IViewPart view;
            IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
            // Cancelling the dialog skips the view entirely, so nothing opens and nothing is
            // named.
            if (dlg.open() == InputDialog.OK)
            {
                // The secondary id is the current time in milliseconds as a string, so each run
                // opens a separate view instance instead of reusing one. The cast holds because
                // the view id names the equity chart view.
                view = page.showView(getViewId(),String.valueOf(System.currentTimeMillis()),IWorkbenchPage.VIEW_ACTIVATE);
                ((EquityChartView) view).setCustomName(dlg.getValue());
            }
        }
        catch (PartInitException e)
        {
            Platform.getLog(Platform.getBundle("com.galnoza.app"))
                .log(new Status(IStatus.ERROR, "UserMessageDispatcher", e.getMessage()));
        }
        return null;
    }
}
