/*
 * Edits an existing query passed in by the caller. QueryListPage, BuildQueryPage and
 * AddSymbolsPage all share and change that one QueryDTO. On finish the user must confirm
 * overwriting; modifyQuery is then sent and an info message shown. The default locale is US while
 * the wizard is open, and dispose calls restore on a helper built before that switch.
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

public class ModifyQueryWizard extends Wizard implements INewWizard {
	private ISelection selection;
	/**
	 * The query keeps its existing name, so BuildQueryPage records that name as its baseline and
	 * may keep it without tripping the duplicate-name check.
	 */
	private final QueryDTO tempQuery;
	/**
	 * Built during field initialization, which runs before the constructor sets Locale.US.
	 */
	private final DefaultLocales previousLocales = new DefaultLocales();
	
	public ModifyQueryWizard(QueryDTO tempQuery) {
		super();
		setNeedsProgressMonitor(false);
		// Sets the JVM-wide default locale, which affects all formatting until this wizard is disposed.
		Locale.setDefault(Locale.US);
		this.tempQuery = tempQuery;
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}

	@Override
	public void addPages() {
		addPage(new QueryListPage(tempQuery));
		addPage(new BuildQueryPage(tempQuery));
		addPage(new AddSymbolsPage(tempQuery, ""));
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.setSelection(selection);
	}
	
	@Override
	public boolean performFinish() {
		// Answering no returns false, which keeps the wizard open with the edits still in
		// tempQuery.
		if(MessageDialog.openQuestion(null, "Modify Query", "All previous settings in your query list will be over-written with your changes.\n\nDo you want to apply the changes")) {
			ServicesUtil.getSymbolServices().modifyQuery(tempQuery);
			String msg = "Your query is running and will update shortly.";
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Modify Query", msg);
			return true;
		}
		return false;
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}

	public ISelection getSelection() {
		return selection;
	}
}
