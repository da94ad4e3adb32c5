/*
 * Handles a command by reading the current selection from the event's evaluation context. It
 * gathers the ids of every QueryDTO in that selection and asks the symbol services to run those
 * queries. Once the request is sent, an information dialog tells the user the results will update
 * shortly. Nothing is sent and no dialog appears unless the context is an IEvaluationContext whose
 * "selection" variable is a StructuredSelection; every path returns null.
 */
package com.privaria.symbol.handlers;

import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class RunQueryHandler extends AbstractHandler {

    public RunQueryHandler() {
        super();
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Object appContextObj = event.getApplicationContext();
        List<QueryDTO> inObjects = new ArrayList<QueryDTO>();
        if (appContextObj instanceof IEvaluationContext) {
            IEvaluationContext appContext = (IEvaluationContext) appContextObj;
            // The "selection" variable may be absent or of another type, and both cases fall
            // straight through to the null return.
            if (appContext.getVariable("selection") instanceof ISelection) {
                ISelection selection = (ISelection) appContext
                        .getVariable("selection");
                // Selections that are not a StructuredSelection are skipped.
                StructuredSelection ss = selection instanceof StructuredSelection
                        ? (StructuredSelection) selection : null;
                if (ss != null) {
                    List<Long> ids = new ArrayList<Long>();
                    // Elements of other types are ignored, so a selection of three QueryDTOs and
                    // one other object sends three ids.
                    for (Object o : ss.toArray()) {
                        if (o instanceof QueryDTO) {
                            inObjects.add((QueryDTO) o);
                            ids.add(((QueryDTO) o).getId());
                        }
                    }
                    // This call happens even when no QueryDTO was found, sending an empty list,
                    // and the dialog below still opens.
                    ServicesUtil.getSymbolServices().runQueries(ids);

                    String msg = "Your queries are running and will update shortly.";
                    MessageDialog
                            .openInformation(Display.getCurrent()
                                    .getActiveShell(), "Run Queries Request",
                                    msg);
                }
            }
        }
        return null;

    }
}
