/*
 * Opening page of the modify wizard: it shows two fixed labels, takes no input, and hands back the
 * TempPortfolio and modify flag it was given through accessors. It never calls setPageComplete, so
 * it stays in WizardPage's default complete state.
 */
package com.privaria.portfolio.wizards.createportfolio;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ModifyPortfolioStartPage extends WizardPage {
	/**
	 * Used only by getPortfolio; createControl does not read it.
	 */
	private TempPortfolio portfolio;
	private boolean isModify;

	public ModifyPortfolioStartPage(TempPortfolio portfolio, boolean isModify) {
		super("wizardPage");
		setTitle("Modify Portfolio Wizard");
		setDescription("This wizard help you modify your existing portfolio.");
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
		label.setText("Modify portfolio warning page");
		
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
