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

/**
 * New-portfolio wizard. Every page shares one TempPortfolio, and the finish step sends it to the
 * portfolio services.
 */
public class CreateDasPortfolioWizard extends Wizard implements
	INewWizard {
    private final TempPortfolio tempPortfolio;
    private ISelection selection;
    private final DefaultLocales previousLocales = new DefaultLocales();

    /**
     * Constructor for CreateDasPortfolioWizard.
     */
    public CreateDasPortfolioWizard(final TempPortfolio tempPortfolio) {
	super();
	setNeedsProgressMonitor(false);
	// Changes the JVM-wide default locale while this wizard is open; the previous defaults are
	// restored when the wizard is disposed.
	Locale.setDefault(Locale.US);
	this.tempPortfolio = tempPortfolio;
    }

    @Override
    public void dispose() {
	super.dispose();
	previousLocales.restore();
    }

    @Override
    public void addPages() {
	// Pages appear in the order they are added here.
	addPage(new NewDasPortfolioStartPage(tempPortfolio, false));
	addPage(new NamePortfolioPage(tempPortfolio, false));
	addPage(new InceptionDatePage(tempPortfolio));
	addPage(new StartingEquityPage(tempPortfolio));
	addPage(new AveTransactionFeePage(tempPortfolio));
	addPage(new MgmtFeesPage(tempPortfolio));
	addPage(new AssetCategoriesPage(tempPortfolio));
	addPage(new AddSymbolsDasPage(tempPortfolio, ""));
	addPage(new MinCashReservePage(tempPortfolio));
	addPage(new VerifyLevelsPage(tempPortfolio));
	addPage(new ManualRebalancePage(tempPortfolio));
    }

    /**
     * Stores the selection from the workbench.
     * 
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
	this.selection = selection;
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. It
     * sends the portfolio and its symbols to the portfolio services and
     * informs the user.
     */
    @Override
    public boolean performFinish() {
	PortfolioServices ps = ServicesUtil.getPortfolioServices();
	// Sends the portfolio together with its symbols in one call.
	ps.createPortfolio(
		tempPortfolio.portfolio, tempPortfolio.symbols);
	MessageDialog
		.openInformation(
			getShell(),
			"Create Portfolio",
			"Your portfolio is being saved and will update shortly.");
	// Always returns true, so the wizard closes once the message is dismissed.
	return true;
    }
}
