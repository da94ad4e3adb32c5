package com.privaria.portfolio.wizards.createportfolio;

import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreatePortfolioWizard extends Wizard implements INewWizard {
	private final TempPortfolio tempPortfolio;
	private final DefaultLocales previousLocales = new DefaultLocales();
	
	/**
	 * Constructor for CreatePortfolioWizard.
	 * @param tempPortfolio the portfolio being built by the wizard pages
	 */
	public CreatePortfolioWizard(TempPortfolio tempPortfolio) {
		super();
		setNeedsProgressMonitor(false);
		// Changes the default locale for the whole JVM while this wizard is open; the previous
		// defaults are restored when the wizard is disposed.
		Locale.setDefault(Locale.US);
		this.tempPortfolio = tempPortfolio;
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// Pages appear in the order added and all share the same tempPortfolio, so a value set on
		// one page is seen by the others.
		addPage(new NewPortfolioStartPage(tempPortfolio, false));
		addPage(new NamePortfolioPage(tempPortfolio, false));
		addPage(new InceptionDatePage(tempPortfolio));
		addPage(new StartingEquityPage(tempPortfolio));
		addPage(new MinTransactionPage(tempPortfolio));
		addPage(new ActivityAndLiquidityPage(tempPortfolio));
		addPage(new AveTransactionFeePage(tempPortfolio));
		addPage(new MgmtFeesPage(tempPortfolio));
		addPage(new AddSymbolsPage(tempPortfolio, ""));
		addPage(new MaxAllocFactorPage(tempPortfolio, false));
	}
	
	/**
	 * Stores the current workbench selection.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	
	private ISelection selection;

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. It submits the portfolio to the portfolio services
	 * and informs the user.
	 */
	public boolean performFinish() {
		PortfolioServices ps = ServicesUtil.getPortfolioServices();
		ps.createPortfolio(tempPortfolio.portfolio, tempPortfolio.symbols);

		final StringBuilder message = new StringBuilder();
		message.append("Your portfolio is being saved and will update shortly.");
		MessageDialog.openInformation(getShell(), "Create Portfolio", message.toString());	
		// Returning true closes the wizard; the message is shown without checking any result from
		// createPortfolio.
		return true;
	}

}
