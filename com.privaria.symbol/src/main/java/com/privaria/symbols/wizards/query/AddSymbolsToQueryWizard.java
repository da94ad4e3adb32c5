/*
 * Builds the wizard that edits an existing query over two pages that share one QueryDTO: a query
 * list page and the symbol-limiting page. previousLocales is created before the constructor body
 * switches the default locale to US, and dispose calls its restore after the wizard is torn down.
 * Finishing asks for confirmation, then sends the edited query to modifyQuery.
 */
package com.privaria.symbols.wizards.query;

import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class AddSymbolsToQueryWizard extends Wizard implements INewWizard {

	private ISelection selection;
	private final QueryDTO tempQuery;
	
	private String addSymbolsList;
	private final DefaultLocales previousLocales = new DefaultLocales();

	public AddSymbolsToQueryWizard(QueryDTO query) {
		setNeedsProgressMonitor(false);
		Locale.setDefault(Locale.US);
		
		this.tempQuery = query;
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}

	@Override
	public void addPages() {

		// Both pages receive the same tempQuery, so edits on one page are seen by the other.
		addPage(new QueryListPage(tempQuery));
		// addSymbolsList is read at this point, so setAddSymbolsList must be called before the
		// pages are added to take effect.
		addPage(new AddSymbolsPage(tempQuery, addSymbolsList));
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.setSelection(selection);
	}

	@Override
	public boolean performFinish() {

		if (MessageDialog
				.openQuestion(
						null,
						"Modify Query",
						"All previous settings in your query list will be over-written with your changes.\n\nDo you want to apply the changes")) {

			
			ServicesUtil.getSymbolServices().modifyQuery(tempQuery);

			
			String msg = "Your query is running and will update shortly.";

			MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
					"Modify Query", msg);
			
			
			return true;
		} else {
			// Returning false keeps the wizard open with the edits intact.
			return false;
		}
		
	}

	public String getAddSymbolsList() {
		return addSymbolsList;
	}

	public void setAddSymbolsList(String addSymbolsList) {
		this.addSymbolsList = addSymbolsList;
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}

	public ISelection getSelection() {
		return selection;
	}

}
