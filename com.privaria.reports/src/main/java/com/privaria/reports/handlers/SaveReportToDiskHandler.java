/*
 * Lets the user choose where to save the first selected report, then downloads it there. The save
 * dialog is pre-filled with the report name and an extension chosen from the report type, and it
 * starts in the folder the previous dialog ended in. An existing file is replaced only after the
 * user agrees, and download failures show a warning.
 */
package com.privaria.reports.handlers;

import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

//*********************************************************************************************************************************************
//This class downloads the selected report and allows the user to save it to a directory or file of their choice
//*********************************************************************************************************************************************
public class SaveReportToDiskHandler extends AbstractHandler {
	/**
	 * Last folder the dialog was in, shared by all instances for the session; it is null until the
	 * first dialog closes.
	 */
	private static String filterPath = null;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object appContextObj = event.getApplicationContext();
		if (appContextObj instanceof IEvaluationContext) {
			IEvaluationContext appContext = (IEvaluationContext) appContextObj;
			ISelection selection = (ISelection) appContext.getVariable("selection");
			StructuredSelection structuredSelection = (StructuredSelection) selection;

			final List<ReportDTO> inObjects = new ArrayList<ReportDTO>();
			for (final Object o : structuredSelection.toArray()) {
				if (o instanceof ReportDTO) {
					inObjects.add((ReportDTO)o);
				}
			}

			// Only the first report in the selection is saved.
			final ReportDTO rdto = inObjects.get(0);
			if (rdto != null) {
				final FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
				fileDialog.setText("Save Report");
				
				fileDialog.setFilterPath(filterPath);
				// The four PDF report types get .pdf and any other type gets .xlsx; for example, a
				// WATCHLIST_TRIGGERS report named Daily is offered as Daily.pdf with filter *.pdf.
				String extension = ".xlsx";
				if (rdto.getType().equals(ReportType.PORTFOLIO_ALL) ||
						rdto.getType().equals(ReportType.PORTFOLIO_ORDERS) ||
						rdto.getType().equals(ReportType.WATCHLIST_TRIGGERS) ||
						rdto.getType().equals(ReportType.SYMBOL_CHANGES)) {
					extension = ".pdf";
				}

				fileDialog.setFileName(rdto.getName() + extension);
				fileDialog.setFilterExtensions(new String[] { "*" + extension });

				final String selected = fileDialog.open();
				// Stored even when the user cancels, so the next save opens in the folder last
				// browsed.
				filterPath = fileDialog.getFilterPath();
				// open returns null when the user cancels, and nothing is saved.
				if (selected != null) {
					File file = new File(selected);
					boolean doSave = true;
					// Overwriting needs an explicit yes; declining leaves doSave false and the
					// existing file untouched.
					if (file.exists()) {
						doSave = false;
						boolean response = MessageDialog.openQuestion(fileDialog.getParent(), "Replace File?", "Do you want to replace the file " + selected + " ?");
						if (response) {
							doSave = true;
						}
					}

					if (doSave) {
						try {
							// The report is downloaded by id straight into the chosen file.
							RestUtil.getInstance().saveReport(rdto.getId(), file);
						}
						catch (Exception ex) {
							MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "File Save Error", "There was an error saving the file " + selected + ". " + ex.getMessage());
						}
					}
				}
			}
		}
		return null;
	}
}
