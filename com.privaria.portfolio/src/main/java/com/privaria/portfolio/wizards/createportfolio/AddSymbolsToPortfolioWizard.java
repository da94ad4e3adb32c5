package com.privaria.portfolio.wizards.createportfolio;

import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.ServicesUtil;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard used to add symbols to an existing portfolio. The wizard uses several pages to populate the portfolio fields
 * and then uses the PortfolioServices interface to modify the portfolio on the server.
 */
public class AddSymbolsToPortfolioWizard extends Wizard implements INewWizard
{
   private TempPortfolio tempPortfolio;
   private ISelection selection;
   /**
    * Strings are immutable, so the pages receive the value held here at addPages time and do not
    * see later calls to setAddSymbolsList.
    */
   private String addSymbolsList = new String();

   private IWizardPage dasSymbolPage;
   private IWizardPage symbolPage;
   private IWizardPage maxAllocPage;
   private IWizardPage minCashPage;
   private IWizardPage levelVerifyPage;
   private final DefaultLocales previousLocales = new DefaultLocales();
   
   /**
    * Constructor for AddSymbolsToPortfolioWizard.
    */
   public AddSymbolsToPortfolioWizard(TempPortfolio tempPortfolio)
   {
      super();
      setNeedsProgressMonitor(false);
      // Sets the JVM-wide default locale while this wizard is open; the previous defaults are
      // restored when the wizard is disposed.
      Locale.setDefault(Locale.US);
      this.tempPortfolio = tempPortfolio;
   }

   @Override
   public void dispose()
   {
      super.dispose();
      previousLocales.restore();
   }

   /**
    * Add pages to the wizard
    */
   @Override
   public void addPages()
   {
      addPage(new PortfolioListPage(tempPortfolio));

      symbolPage = new AddSymbolsPage(tempPortfolio,addSymbolsList);
      addPage(symbolPage);

      dasSymbolPage = new AddSymbolsDasPage(tempPortfolio,addSymbolsList);
      addPage(dasSymbolPage);

      maxAllocPage = new MaxAllocFactorPage(tempPortfolio,true);
      addPage(maxAllocPage);

      minCashPage = new MinCashReservePage(tempPortfolio);
      addPage(minCashPage);
      
      levelVerifyPage = new VerifyLevelsPage(tempPortfolio);
      addPage(levelVerifyPage);
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.wizard.Wizard#canFinish()
    */
   @Override
   public boolean canFinish() {
      // A VDAS portfolio can finish once the DAS symbol page is complete; any other type needs
      // both the symbol page and the max allocation page.
      if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.VDAS)) {   
         return dasSymbolPage.isPageComplete();
      }
      else if (symbolPage.isPageComplete() && maxAllocPage.isPageComplete())
         return true;
      else
         return false;
   }

   /**
    * Chooses the page that follows the given one, depending on the portfolio type.
    */
   public IWizardPage getNextPage(IWizardPage page)
   {
      // The first page is recognized by its name string, so this must match the name
      // PortfolioListPage gives itself.
      if(page.getName().equals("Portfolio List Page")) {
         if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.VDAS))
            return dasSymbolPage;
         return symbolPage;
      }
      // Non-VDAS flow is list, symbols, max allocation; VDAS flow is list, DAS symbols, minimum
      // cash, verify levels.
      if(page == symbolPage)
         return maxAllocPage;

      if(page == dasSymbolPage)
         return minCashPage;
      
      if(page == minCashPage)
         return levelVerifyPage;
      
      // Returning null makes max allocation and verify levels the last pages of their flows.
      return null;
   }

   /**
    * We will accept the selection in the workbench to see if
    * we can initialize from it.
    * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
    */
   public void init(IWorkbench workbench, IStructuredSelection selection)
   {
      this.selection = selection;
   }

   /**
    * Send the modified portfolio to the server
    */
   @Override
   public boolean performFinish()
   {
      PortfolioServices ps = ServicesUtil.getPortfolioServices();
      // The result of modifyPortfolio is not checked, and finish always reports success.
      ps.modifyPortfolio(tempPortfolio.portfolio, tempPortfolio.symbols, "");
      return true;
   }

   /**
    * Store the list of symbols to add.
    * @param addSymbolsList
    */
   public void setAddSymbolsList(String addSymbolsList)
   {
      this.addSymbolsList = addSymbolsList;
   }

   /**
    * Return the list of symbols that will be added
    * @return the addSymbolsList
    */
   public String getAddSymbolsList()
   {
      return addSymbolsList;
   }
}
