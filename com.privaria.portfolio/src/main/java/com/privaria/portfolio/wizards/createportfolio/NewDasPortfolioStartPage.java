/*
 * Opening page of a portfolio design wizard that lists ten steps as fixed labels and takes no
 * input. It keeps the TempPortfolio and modify flag it is given only for its accessors. It never
 * calls setPageComplete, so it stays in WizardPage's default complete state.
 */
package com.privaria.portfolio.wizards.createportfolio;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NewDasPortfolioStartPage extends WizardPage {
	/**
	 * Used only by getPortfolio; createControl does not read it.
	 */
	private TempPortfolio portfolio;
	private boolean isModify;

	public NewDasPortfolioStartPage(TempPortfolio portfolio, boolean isModify) {
		super("wizardPage");
		setTitle("Portfolio Design Wizard");
		setDescription("This wizard creates a new portfolio.  You'll complete the following steps to build your portfolio.");
		setPortfolio(portfolio);
		setModify(isModify);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// Labels stack in one column, 9 pixels apart.
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		Label label = new Label(container, SWT.NULL);
		// The step labels are plain text and are not built from any page list, so adding, removing
		// or reordering wizard pages means editing these labels by hand.
		label.setText("Step 1.  Name your portfolio");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 2.  Set the Inception Date");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 3.  Set the Starting Equity");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 4.  Set the Average Transaction Fee");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 5.  Set the Management Fees and Billing Cycle");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 6.  Create / Manage Asset Categories");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 7.  Add Symbols");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 8.  Verify Symbol Min / Max Amounts");		
				
		label = new Label(container, SWT.NULL);
		label.setText("Step 9.  Manage Cash Reserves");		
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 10.  Add Forced Rebalance Dates");		
		
		label = new Label(container, SWT.NULL);
		// An empty label leaves a blank row before the closing prompt.
		label.setText("");
				
		label = new Label(container, SWT.NULL);
		label.setText("Click Next to get started.");
		

		setControl(container);
	}
	
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setPortfolio(TempPortfolio portfolio) {
		this.portfolio = portfolio;
	}

	public TempPortfolio getPortfolio() {
		return portfolio;
	}
}
