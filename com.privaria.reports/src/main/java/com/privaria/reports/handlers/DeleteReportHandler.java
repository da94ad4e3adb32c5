/*
 * Permanently deletes the selected reports that are not shared, after two confirmations. Entries
 * that are not reports and shared reports are dropped, the remaining ids go to the report service
 * in one removeReports call, and nothing happens if none remain or either dialog is declined.
 */
package com.privaria.reports.handlers;

import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportServices;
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

public class DeleteReportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object appContextObj = event.getApplicationContext();
		// Only an evaluation context carries the selection variable; with any other context the
		// command does nothing and returns null.
		if (appContextObj instanceof IEvaluationContext) {
			IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			ISelection selection = (ISelection) appContext
					.getVariable("selection");
			StructuredSelection structuredSelection = (StructuredSelection) selection;

			final List<ReportDTO> inObjects = new ArrayList<ReportDTO>();
			for (final Object o : structuredSelection.toArray()) {
				if (o instanceof ReportDTO) {
					inObjects.add((ReportDTO) o);
				}
			}

			final List<Long> removeList = new ArrayList<Long>();
			for (final ReportDTO dto : inObjects) {
				// Shared reports are never deleted here; a selection of only shared reports shows
				// no dialog at all.
				if (!dto.isShared()) {
					removeList.add(dto.getId());
				}
			}

			if (removeList.size() > 0) {
				// The count shown is of deletable reports only, so selecting three reports of
				// which one is shared asks about 2 reports.
				boolean response = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Delete Reports", "Are you sure you want to PERMANENTLY delete " + removeList.size() + " reports?");
				if (response) {
					boolean lastChanceResponse = MessageDialog.openConfirm(Display.getCurrent()
							.getActiveShell(), "Delete Reports", "Last chance to Abort!!!  Pressing OK will PERMANENTLY remove " + removeList.size() + " reports.");

					// Ids are sent only after both the question and the last-chance confirm are
					// accepted.
					if (lastChanceResponse) {
						final ReportServices reportServices = ServicesUtil.getReportServices();
						reportServices.removeReports(removeList);
					}
				}
			}
			
		}
		return null;
	}
}
