package com.privaria.portfolio.wizards.createportfolio;

import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.ServicesUtil;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for editing an existing portfolio. Every page edits the same TempPortfolio, and Finish
 * sends its portfolio and symbols to the portfolio service.
 */
public class ModifyPortfolioWizard extends Wizard implements INewWizard {
	private final TempPortfolio tempPortfolio;
	private ISelection selection;
	/**
	 * AddSymbolsPage receives this string when addPages runs. The reference is passed by value, so
	 * a later setAddSymbolsList call does not reach that page.
	 */
	private String addSymbolsList = new String();
	private final DefaultLocales previousLocales = new DefaultLocales();

	public ModifyPortfolioWizard(TempPortfolio tempPortfolio) {
		super();
		setNeedsProgressMonitor(false);

		// must always use this to make sure all number formats are using US
		// decimal styles and not some other format based on the Locale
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
		// Pages are shown in the order added, and the set depends on the portfolio type. A type
		// other than CLASSIC or VDAS adds no pages.
		if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.CLASSIC)) {
			//name, incep, start equity, min trans, activity/liquidity, trans fee, mgmt fee, symbols, max alloc factor
			addPage(new NamePortfolioPage(tempPortfolio, true));
			addPage(new InceptionDatePage(tempPortfolio));
			addPage(new StartingEquityPage(tempPortfolio));
			addPage(new MinTransactionPage(tempPortfolio));
			addPage(new ActivityAndLiquidityPage(tempPortfolio));
			addPage(new AveTransactionFeePage(tempPortfolio));
			addPage(new MgmtFeesPage(tempPortfolio));
			addPage(new AddSymbolsPage(tempPortfolio, addSymbolsList));
			addPage(new MaxAllocFactorPage(tempPortfolio, true));
		} else if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.VDAS)) {
			//name, incep, start equity, trans fee, mgmt fee, asset catagory, symbols, 
			// min cash, verify lvls, forced rebalance
			addPage(new NamePortfolioPage(tempPortfolio, true));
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
	}

	/**
	 * Stores the selection in the workbench.
	 * 
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish() {
		// use API call
		PortfolioServices ps = ServicesUtil.getPortfolioServices();
		// The return value does not depend on the service call, so the wizard closes once the call
		// returns normally.
		ps.modifyPortfolio(tempPortfolio.portfolio, tempPortfolio.symbols, "");
		return true;
	}

	public void setAddSymbolsList(String addSymbolsList) {
		this.addSymbolsList = addSymbolsList;
	}

	public String getAddSymbolsList() {
		return addSymbolsList;
	}
	
}
