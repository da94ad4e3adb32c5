/*
 * Sets the linked state of the active equity chart view to match the selection state of the tool
 * item that fired the command. The trigger is read as an SWT event whose widget is a ToolItem. If
 * the active part is some other view, the state is read but not used.
 */
package com.privaria.portfolio.handlers;

import com.privaria.portfolio.view.EquityChartView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class LinkEquityChartHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchPart part = HandlerUtil.getActivePart(event);

		ToolItem item = (ToolItem)((Event)event.getTrigger()).widget;
		boolean selected = item.getSelection();

		if (part instanceof EquityChartView)
		{
			((EquityChartView)part).setLinked(selected);
		}
		return null;
	}

}
