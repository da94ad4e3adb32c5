/*
 * Exports an SWT table as an .xlsx spreadsheet by copying its column headers and cell texts into a
 * TableConvertRequest, which RestUtil turns into a file. When a program is registered for .xlsx
 * and the helper-application preference is on, the file goes to a uniquely named temp file and is
 * opened; otherwise, or if that conversion fails, the user picks a target in a save dialog.
 */
package com.galnoza.gui;

import com.privaria.common.CommonPrefsPlugin;
import com.galnoza.rest.RestUtil;
import com.galnoza.rest.common.TableCell;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.rest.common.TableConvertRequest;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SWTTableToExcel {
	
	public void ToExcel(Shell shell, Table t, String fileName, TableCellType[] cellTypes) {

		if (Program.findProgram(".xlsx") != null && CommonPrefsPlugin.getInstance().getPreferenceStore().getBoolean(CommonPrefsPlugin.USE_HELPER_APPLICATIONS)) {
			try {
				// A random UUID name keeps repeated exports from clashing in the temp directory.
				File file = new File(System.getProperty("java.io.tmpdir") + File.separatorChar + UUID.randomUUID().toString() + ".xlsx");
				TableConvertRequest request = new TableConvertRequest();
				populateTableConvertRequest(request, t, cellTypes);
				RestUtil.getInstance().convertTable(request, file);
				
				try {
					// A failure to launch is only printed; the file stays in the temp directory
					// and no dialog or save follows.
					Program.launch(file.toURI().toURL().toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
					
			} catch (Exception ex) {
				// An exception from building or converting the request shows this warning and then
				// falls back to the save dialog.
				MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "File Open Error",  "There was an error opening the file  " + ex.getMessage());
				saveToFile(shell, t, fileName, cellTypes);
			}
		} else {
			saveToFile(shell, t, fileName, cellTypes);
		}
	}
	
	private void saveToFile(Shell shell, Table t, String fileName, TableCellType[] cellTypes){

		FileDialog fd = new FileDialog(shell, SWT.SAVE);
		fd.setText("Save As Spreasheet");
		fd.setFileName(fileName);
		fd.setFilterExtensions(new String[] {"*.xlsx"});

		String selected = fd.open();

		// A cancelled dialog returns null, and nothing is written.
		if (selected != null) {
			File file = new File(selected);
			boolean doSave = true;
			// An existing file is kept unless the user agrees to replace it.
			if (file.exists()) {
				doSave = false;
				if (MessageDialog.openQuestion(shell, "Replace File?",
						"Do you want to replace the file " + selected + " ?")) {
					doSave = true;
				}
			}
			if (doSave) {
				try {
					TableConvertRequest request = new TableConvertRequest();
					populateTableConvertRequest(request, t, cellTypes);
					RestUtil.getInstance().convertTable(request, file);
				} catch (Exception ex) {
					MessageDialog.openWarning(shell, "File Save Error",
							"There was an error saving the file " + selected
									+ ". " + ex.getMessage());
				}
			}
		}
		
		
	}
	
	/**
	 * Fills the request with one column entry per exported column and then the cell texts row by
	 * row; cellTypes needs at least as many entries as there are exported columns. For example, 3
	 * columns and 2 rows give 3 column entries and 6 cells in the order r0c0, r0c1, r0c2, r1c0,
	 * r1c1, r1c2.
	 */
	private void populateTableConvertRequest(TableConvertRequest request, Table t, TableCellType[] cellTypes){

		int columnCount = t.getColumnCount();
		
		// the last column is left out on Linux and FreeBSD
		if(System.getProperty("os.name").equalsIgnoreCase("Linux")
				|| System.getProperty("os.name").equalsIgnoreCase("FreeBSD")){
			columnCount = columnCount - 1;
		}
		
		for (int col = 0; col < columnCount; col++) {
			TableColumn tc = t.getColumn(col);
			com.galnoza.rest.common.TableColumn cell = new com.galnoza.rest.common.TableColumn(tc.getText(), cellTypes[col]);
			request.getColumns().add(cell);
		}
		
		for (TableItem item : t.getItems()) {
			for (int col = 0; col < columnCount; col++) {
				TableCell cell = new TableCell(item.getText(col));
				request.getCells().add(cell);
			}
		}

	}
}
