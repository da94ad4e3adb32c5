package com.privaria.portfolio.wizards.cloneportfolio;

import com.galnoza.services.client.PortfolioInfoDTO;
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
 * Wizard used to create a portfolio clone. The wizard uses a page to gather the name for the new portfolio and
 * uses the PortfolioServices interface to clone the passed portfolio.
 */
public class ClonePortfolioWizard extends Wizard implements INewWizard {
   private ISelection selection;
   private PortfolioInfoDTO sourcePortfolio;
   private NameClonePage nameClonePage;
   private boolean forceBuyHold;
   private final DefaultLocales previousLocales = new DefaultLocales();

   /**
    * Constructor
    * @param sourcePortfolio
    */
   public ClonePortfolioWizard(PortfolioInfoDTO sourcePortfolio, boolean forceBuyHold) {
      super();
      setNeedsProgressMonitor(false);
      // Changes the default locale for the whole JVM while this wizard is open; the previous
      // defaults are restored when the wizard is disposed.
      Locale.setDefault(Locale.US);
      this.sourcePortfolio = sourcePortfolio;
      this.forceBuyHold = forceBuyHold;
   }

   @Override
   public void dispose() {
      super.dispose();
      previousLocales.restore();
   }

   /**
    * Add pages
    */
   @Override
   public void addPages() {
      nameClonePage = new NameClonePage(sourcePortfolio,forceBuyHold);
      addPage(nameClonePage);
   }

   /**
    * We will accept the selection in the workbench to see if
    * we can initialize from it.
    * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
    */
   public void init(IWorkbench workbench, IStructuredSelection selection) {
      this.selection = selection;
   }

   /**
    * Create the new portfolio on the server
    */
   @Override
   public boolean performFinish() {
      // The page only allows finishing when this name is non-empty and not already the name of one
      // of the user's writable portfolios.
      String newName = nameClonePage.getName();
      // The same forceBuyHold flag that picked the page's default name suffix is sent to the
      // server with the clone request.
      if (ServicesUtil.getPortfolioServices().clonePortfolio(sourcePortfolio.getId(), newName,forceBuyHold)) {
         MessageDialog.openInformation(this.getShell(), "Portfolio Clone Created",  "Your new portfolio, " + newName +
            ", has been created as a clone of " + sourcePortfolio.getName() +
            ".  Your portfolio list will update shortly.");
      } else {
         MessageDialog.openError(this.getShell(), "Clone Error", "An un-expected error occurred while creating your portfolio.  Please notify our support team.");
      }

      // Returns true on both paths, so the wizard closes even when the clone failed and the error
      // dialog is the only feedback.
      return true;
   }
}
