/*
 * Opening page of a portfolio designer wizard that lists nine steps as fixed labels and takes no
 * input. It keeps the TempPortfolio and modify flag it is given only for its accessors. It never
 * calls setPageComplete, so it stays in WizardPage's default complete state.
 */
package com.privaria.portfolio.wizards.createportfolio;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NewPortfolioStartPage extends WizardPage {
	/**
	 * Used only by getPortfolio; createControl does not read it.
	 */
	private TempPortfolio portfolio;
	private boolean isModify;

	public NewPortfolioStartPage(TempPortfolio portfolio, boolean isModify) {
		super("wizardPage");
		setTitle("Portfolio Designer Wizard");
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
		// These nine labels follow the order of the CLASSIC pages added in
		// ModifyPortfolioWizard.addPages, but they are plain text tied to no page, so any change
		// to a page sequence needs a matching edit here.
		label.setText("Step 1.  Name your portfolio");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 2.  Set the Inception Date");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 3.  Set the Starting Equity");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 4.  Set the Minumum Transaction");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 5.  Set the Activity and Liquidity Levels");	
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 6.  Set the Average Transaction Fee");	
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 7.  Set the Management Fees and Billing Cycle");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 8.  Set the Portfolio Symbols and Trade Models");
		
		label = new Label(container, SWT.NULL);
		label.setText("Step 9.  Set the Initial Allocation Factor");
		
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
