/*
 * Opens the first selected report with the operating system's program for its file type, or falls
 * back to saving it. When the helper-applications preference is off, or no program is registered
 * for the extension, the same event goes to SaveReportToDiskHandler and its result is returned.
 * Otherwise the report is downloaded to a new temp file and launched by URL, and any failure shows
 * a warning.
 */
package com.privaria.reports.handlers;

import com.privaria.common.CommonPrefsPlugin;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

// *********************************************************************************************************************************************
// This class downloads the selected report, temporarily stores it, and then executes the OS's associated application for that file extension.
// *********************************************************************************************************************************************
public class OpenReportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// This preference decides between launching a helper program and prompting the user to
		// save.
		if (CommonPrefsPlugin.getInstance().getPreferenceStore().getBoolean(CommonPrefsPlugin.USE_HELPER_APPLICATIONS)) {
			Object appContextObj = event.getApplicationContext();
			if (appContextObj instanceof IEvaluationContext) {
				IEvaluationContext appContext = (IEvaluationContext) appContextObj;
				ISelection selection = (ISelection) appContext.getVariable("selection");
				StructuredSelection structuredSelection = (StructuredSelection) selection;

				final List<ReportDTO> inObjects = new ArrayList<ReportDTO>();
				for (final Object o : structuredSelection.toArray()) {
					if (o instanceof ReportDTO) {
						inObjects.add((ReportDTO) o);
					}
				}

				// Only the first report in the selection is opened; any others are ignored.
				final ReportDTO rdto = inObjects.get(0);
				if (rdto != null) {
					try {
						// Only the full XLS portfolio type is treated as a spreadsheet; every
						// other type opens as PDF.
						String extension = ".pdf";
						if (rdto.getType().equals(ReportType.PORTFOLIO_FULL_XLS)) {
							extension = ".xlsx";
						}

						// findProgram returns null when the OS has no program associated with the
						// extension, which routes to the save dialog instead.
						Program program = Program.findProgram(extension);
						if (program != null) {
							// A random UUID name gives each download its own file, such as
							// tmpdir/uuid.pdf, so repeated opens do not reuse a file name.
							File file = new File(System.getProperty("java.io.tmpdir") + File.separatorChar + UUID.randomUUID().toString() + extension);
							RestUtil.getInstance().saveReport(rdto.getId(), file);
							// Launching the file URL hands the file to the program the OS
							// associates with it.
							Program.launch(file.toURI().toURL().toString());
						}
						else {
							return new SaveReportToDiskHandler().execute(event);
						}
					}
					catch (Exception ex) {
						// Download and launch errors are shown rather than rethrown, so execute
						// then returns null.
						MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "File Open Error", "There was an error opening the file  " + ex.getMessage());
					}
				}
			}
		}
		else {
			return new SaveReportToDiskHandler().execute(event);
		}

		return null;
	}
}
