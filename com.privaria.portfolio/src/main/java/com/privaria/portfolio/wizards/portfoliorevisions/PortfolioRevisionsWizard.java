package com.privaria.portfolio.wizards.portfoliorevisions;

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
	private Locale previousLocale;
	private Locale previousDisplayLocale;
	private Locale previousFormatLocale;
	
	public PortfolioRevisionsWizard() {
		super();
		setNeedsProgressMonitor(false);
		// Sets the default locale for the whole JVM, which affects number and date formatting
		// everywhere until this wizard is disposed and the previous defaults are restored.
		previousLocale = Locale.getDefault();
		previousDisplayLocale = Locale.getDefault(Locale.Category.DISPLAY);
		previousFormatLocale = Locale.getDefault(Locale.Category.FORMAT);
		Locale.setDefault( Locale.US );
	}

	@Override
	public void dispose() {
		super.dispose();
		Locale.setDefault(previousLocale);
		Locale.setDefault(Locale.Category.DISPLAY, previousDisplayLocale);
		Locale.setDefault(Locale.Category.FORMAT, previousFormatLocale);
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
