package com.privaria.portfolio.wizards.portfoliorevisions;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/** 
 * The portfolio revisions wizard lets the user view portfolio revisions. A specific snapshot 
 * can be retrieved (and captured in a new revision). 
 */
public class PortfolioRevisionsWizard extends Wizard implements INewWizard {
	
	private ISelection selection;
	private String addSymbolsList = new String();
	private final DefaultLocales previousLocales = new DefaultLocales();
	
	public PortfolioRevisionsWizard() {
		super();
		setNeedsProgressMonitor(false);
		// Sets the default locale for the whole JVM, which affects number and date formatting
		// everywhere until this wizard is disposed and the previous defaults are restored.
		Locale.setDefault( Locale.US );
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}
	
	public void addPages() {
		addPage( new PortfolioRevertPage() );
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	
	/**
	 * Finish only closes the wizard; reverting happens at once from the page's button.
	 */
	public boolean performFinish() {
		return true;
	}
	
	public void setAddSymbolsList( String addSymbolsList ) {
		this.addSymbolsList = addSymbolsList;
	}
	
	public String getAddSymbolsList() {
		return this.addSymbolsList;
	}
}
