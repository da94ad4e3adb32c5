/*
 * Creates a new query: addPages builds a blank QueryDTO with an empty name and display fields,
 * today's creation date and AND matching. The same object is passed to BuildQueryPage and
 * AddSymbolsPage, which edit it in place. performFinish sends it to createQuery and tells the user
 * it is running. The constructor switches the default locale to US, and dispose calls restore on
 * the helper built before that switch.
 */
package com.privaria.symbols.wizards.query;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.ServicesUtil;

import java.util.Date;
import com.privaria.common.DefaultLocales;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreateQueryWizard extends Wizard implements INewWizard {
	private ISelection selection;
	private QueryDTO tempQuery;
	/**
	 * Field initializers run before the constructor body, so this object is created while the
	 * earlier default locale is still set.
	 */
	private final DefaultLocales previousLocales = new DefaultLocales();
	
	public CreateQueryWizard() {
		super();
		setNeedsProgressMonitor(false);
		// Changes the JVM-wide default locale, which affects all locale-sensitive formatting
		// in the process until this wizard is disposed.
		Locale.setDefault(Locale.US);
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}

	@Override
	public void addPages() {
		// The query exists only from addPages onward. Both pages receive this same instance.
		tempQuery = new QueryDTO();
		tempQuery.setCreationDate(ViewFormatter.dateFormatter(new Date()));
		tempQuery.setName("");
		tempQuery.setDisplayData("");
		tempQuery.setDisplayName("");
		tempQuery.setQueryType(QueryType.AND);
		addPage(new BuildQueryPage(tempQuery));
		addPage(new AddSymbolsPage(tempQuery, ""));
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.setSelection(selection);
	}
	
	@Override
	public boolean performFinish() {
		// Always returns true after the create call, which lets the wizard close.
		ServicesUtil.getSymbolServices().createQuery(tempQuery);
		String msg = "Your query is running and will update shortly.";
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Create Query", msg);
		return true;
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}

	public ISelection getSelection() {
		return selection;
	}
}
