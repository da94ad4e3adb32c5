package com.privaria.portfolio.wizards.subscriptions;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.ServicesUtil;

import java.util.List;
import com.privaria.common.DefaultLocales;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class PortfolioSubscriptionsWizard extends Wizard implements INewWizard {
	private ISelection selection;
	private PremiersPage premierPage;
	private UserPage userPage;
	private final DefaultLocales previousLocales = new DefaultLocales();

	public PortfolioSubscriptionsWizard() {
		super();
		setNeedsProgressMonitor(false);
		// Changes the default locale for the whole JVM until this wizard is disposed, so the toLowerCase
		// calls used for sorting and searching follow US rules.
		Locale.setDefault(Locale.US);
	}

	@Override
	public void dispose() {
		super.dispose();
		previousLocales.restore();
	}

	/**
	 * Adding the pages to the wizard.
	 */

	@Override
	public void addPages() {
		premierPage = new PremiersPage();
		addPage(premierPage);
		
		// Moderators get no UserPage, so userPage stays null and performFinish sends only the
		// first page's list.
		if ( !ServicesUtil.getUserServices().isInRole("moderator")) {
			userPage = new UserPage();
			addPage(userPage);
		}
	}

	/**
	 * Stores the selection in the workbench.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	public boolean performFinish()
	{
		// getSubscribed builds a new list on each call, so appending the user page's entries
		// leaves the first page's state untouched.
		List<PortfolioInfoDTO> allSubs = premierPage.getSubscribed();
		
		if (userPage != null) {
			for ( PortfolioInfoDTO dto : userPage.getSubscribed()) {
				allSubs.add(dto);
			}
		}
		
		// Both pages' selections go out as one combined list in a single call.
		ServicesUtil.getPortfolioServices().setSubscribedList(allSubs);
		MessageDialog.openInformation(getShell(), "Portfolio Subscriptions Updated", "Your portfolio subscriptions have been updated.  Your portfolio list will update shortly.");
		
		return true;
	}
}
