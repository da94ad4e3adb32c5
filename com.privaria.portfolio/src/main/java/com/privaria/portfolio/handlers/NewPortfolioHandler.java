/*
 * Creates a new portfolio by first asking, in a small modal chooser, which kind to build, then
 * opening the matching wizard on a default portfolio. execute checks the portfolio limit, prepares
 * a TempPortfolio, clears the two choice flags and calls showPortfolioTypeDialog. That method runs
 * its own event loop until the chooser shell is disposed. The chooser's buttons set isCLASSIC or
 * isDAS and close the shell, so execute reads the flags only after the user has chosen or
 * cancelled. The flags and the toolkit are instance fields shared by execute, the chooser method
 * and its listeners.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.ImageFactory;
import com.privaria.common.ViewFormatter;
import com.privaria.portfolio.wizards.createportfolio.CreateDasPortfolioWizard;
import com.privaria.portfolio.wizards.createportfolio.CreatePortfolioWizard;
import com.privaria.portfolio.wizards.createportfolio.TempPortfolio;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserServices;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class NewPortfolioHandler extends AbstractHandler
{
	/**
	 * Set by the second chooser button; when true, execute sets the type to PortfolioType.VDAS and
	 * opens CreateDasPortfolioWizard.
	 */
	boolean isDAS = false;
	/**
	 * Set by the first chooser button; when true, the default portfolio keeps whatever type it
	 * came with and goes to CreatePortfolioWizard.
	 */
	boolean isCLASSIC = false;
	/**
	 * Created anew for each chooser shell and disposed by that shell's close listener.
	 */
	private FormToolkit toolkit;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		UserServices us = ServicesUtil.getUserServices();
		if (us.isNewPortfolioAllowed())
		{
			TempPortfolio tempPortfolio = new TempPortfolio();
			tempPortfolio.portfolio = ServicesUtil.getPortfolioServices().getDefaultNewPortfolio();
			tempPortfolio.symbols = new ArrayList<>();

			tempPortfolio.symbols = new ArrayList<>();
			// Reset on every run because the handler instance keeps these fields. Without the
			// reset, a choice from an earlier run would open a wizard again after Cancel.
			isDAS = false;
			isCLASSIC = false;
			// Blocks until the user picks a portfolio type or cancels.
			showPortfolioTypeDialog();

			// Each button sets one flag and closes the shell, so at most one is true. Cancel or
			// the close box leaves both false, and no wizard opens.
			if (isDAS)
			{
				tempPortfolio.portfolio.setPortfolioType(PortfolioType.VDAS);
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(),
						new CreateDasPortfolioWizard(tempPortfolio));
				dialog.setPageSize(1200,550);
				dialog.open();
			}
			else if (isCLASSIC)
			{
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(),
						new CreatePortfolioWizard(tempPortfolio));
				dialog.setPageSize(1200,550);
				dialog.open();
			}
		}
		else
		{
			MessageDialog.openInformation(null,
					"Portfolio Limit Reached",
					"You have reached your portfolio limit.\n\n" +
					"You will need to remove a portfolio, or you may contact our support team if you wish to increase your portfolio limit.");
		}
		return null;
	}

	/**
	 * Builds the chooser shell, centres it on the active shell and blocks in a read-and-dispatch
	 * loop until the shell is disposed.
	 */
	private void showPortfolioTypeDialog()
	{
		// Start Dialog
		Display display = Display.getCurrent();
		// Application-modal, so other windows cannot be used until the chooser closes.
		final Shell shell = new Shell(Display.getCurrent().getActiveShell(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		shell.setLayout(gridLayout);
		shell.setText("Create Portfolio");

		toolkit = new FormToolkit(shell.getDisplay());

		// The section holding the portfolio type choices.
		Section inputSection = toolkit.createSection(shell, Section.TITLE_BAR | Section.EXPANDED);
		inputSection.setText("Create Portfolio" + "\r\n\r\n" + "Choose the type of portfolio you want to create.");
		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		GridLayout layout = new GridLayout(1, true);
		inputContainer.setLayout(layout);
		// These values are set after setLayout but still take effect, because GridLayout reads its
		// fields each time it lays out the composite.
		layout.marginHeight = 20;
		layout.marginWidth = 20;
		layout.horizontalSpacing = 20;
		Button button = new Button(inputContainer, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		button.setLayoutData(gd);
		Image image = ImageFactory.getInstance().getClassicCreateImage();
		button.setImage(image);
		button.setText("Capital Demand Model");
		button.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				isCLASSIC = true;
				shell.close();
			}
		});

		image = ImageFactory.getInstance().getVdasCreateImage();
		button = new Button(inputContainer, SWT.PUSH);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		button.setLayoutData(gd);
		button.setImage(image);
		button.setText("vDAS");
		button.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				isDAS = true;
				shell.close();
			}
		});
		inputSection.setClient(inputContainer);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		// Buttons at very base
		Composite btnComposite = new Composite(shell, SWT.NONE);
		// Trailing alignment places the Cancel button's composite at the end of the row, below the
		// type choices.
		gd = new GridData(SWT.TRAIL, SWT.NONE, true, false);
		btnComposite.setLayoutData(gd);
		btnComposite.setLayout(new GridLayout(1, false));

		Button cancelBtn = new Button(btnComposite, SWT.PUSH);
		cancelBtn.setText("Cancel");
		gd = new GridData(SWT.LEFT, SWT.NONE, true, false);
		cancelBtn.setLayoutData(gd);
		cancelBtn.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Closes without setting a flag, so execute opens no wizard.
				shell.close();
			}
		});

		// Center the dialogue on the currently active dialogue window.
		shell.pack();
		// pack runs first so the shell has its preferred size before centerDialog positions it.
		ViewFormatter.centerDialog(Display.getDefault().getActiveShell(), shell);

		// Every way of closing (a type button, Cancel or the close box) sends SWT.Close, so the
		// toolkit is disposed each time a chooser is shown.
		shell.addListener(SWT.Close, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				toolkit.dispose();
			}
		});

		shell.open();
		// This nested loop keeps events flowing while execute waits; it ends once closing the
		// shell has disposed it.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
