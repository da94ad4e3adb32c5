/*
 * Builds a wizard page for a portfolio's annual management fee rate and billing cycle. Each edit
 * is written straight into the TempPortfolio, and a PortfolioDisplay beside the form is refreshed.
 * The rate is typed as a percentage and stored as a fraction. The billing cycle comes from a
 * read-only combo filled from MgmtFeesType values in declaration order, so the selected index maps
 * back to a constant. setValuesFromPortfolio copies the stored values into the widgets when the
 * controls are built and on every getControl call. The page sets no error message, and each status
 * update marks it complete.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.galnoza.services.client.MgmtFeesType;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Controller for the Wizard window that handles the "Management Fees" property for a new or existing Portfolio
 */
public class MgmtFeesPage extends WizardPage {

	private static final String DESCRIPTION = "This setting is necessary to determine fees that will be charged to the portfolio for your management services. Please enter the Annual rate you wish to charge in whole number (e.g. 1.25)";

	private CCombo combo;
	private PortfolioDisplay pd;
	private final TempPortfolio tempPortfolio;
	private Text text;
	private FormToolkit toolkit;
	
	// Create a Management Fees page for the wizard 
	public MgmtFeesPage(TempPortfolio portfolio) {
		super("Management Fees / Billing Cycle");
		setTitle("Management Fees / Billing Cycle");
		setDescription("Management Fees / Billing Cycle");
		this.tempPortfolio = portfolio;
	}

	// Create the window to add Management Fee and Billing Cycle information for the portfolio  
	@Override
	public void createControl(final Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		// Three equal columns: the input section spans two of them and the portfolio display takes
		// the third.
		GridLayout layout = new GridLayout(3, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		GridData gd;

		toolkit = new FormToolkit(parent.getDisplay());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
		inputSection.setDescription(DESCRIPTION);
		inputSection.setText("Enter the management fee and billing cycle for your portfolio here.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd.horizontalSpan = 2;
		inputSection.setLayoutData(gd);

		final Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout();
		inputContainer.setLayout(layout);
		layout.numColumns = 2;
		layout.marginHeight = 20;
		layout.marginWidth = 0;
		inputSection.setClient(inputContainer);

		Label label = new Label(inputContainer, SWT.NONE);
		label.setText("Management Fees Annual % Rate");
		
		this.text = new Text(inputContainer,  SWT.BORDER | SWT.SINGLE);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		text.setLayoutData(gd);
		text.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				// Text that does not parse, such as an empty field or a lone ".", stores a fee of
				// zero instead of keeping the previous value.
				try{
					// The percentage is divided by 100, so typing "1.25" stores 0.0125; dividing
					// by 100 always terminates, so no rounding mode is needed.
					MgmtFeesPage.this.tempPortfolio.portfolio.setManagementFeesAnnualPercent(
							new BigDecimal(text.getText()).
							divide(new BigDecimal("100")));
				}catch(NumberFormatException wverEx){
					//user may be in the process of typing a _possible_ number, e.g. just a decimal point
					MgmtFeesPage.this.tempPortfolio.portfolio.setManagementFeesAnnualPercent(new BigDecimal("0"));
				}
				// The display is refreshed after every keystroke, whether or not the text parsed.
				pd.updateText(9);
			}
		});

		label = new Label(inputContainer, SWT.NONE);
		label.setText("Management Fees Billing Cycle");
		
		//now create a combo
		combo = new CCombo(inputContainer,  SWT.BORDER | SWT.READ_ONLY);
		// Items are added in values() order, so a combo index is also an index into that array.
		for(MgmtFeesType ft:MgmtFeesType.values()){
			combo.add(ft.toString());
		}
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		combo.setLayoutData(gd);
		combo.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// The selected index is looked up in MgmtFeesType.values(), which has the same
				// order as the items.
				MgmtFeesPage.this.tempPortfolio.portfolio.
					setManagementFeesType(MgmtFeesType.values()[combo.getSelectionIndex()]);
				MgmtFeesPage.this.pd.updateText(9);
				MgmtFeesPage.this.dialogChanged();
			}
		});

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		pd = new PortfolioDisplay(this.tempPortfolio, topContainer, SWT.NONE);
		pd.setLayoutData(gd);
		// Runs before setControl so the widgets start with the portfolio's current rate and
		// billing cycle.
		setValuesFromPortfolio();
		setControl(topContainer);
		dialogChanged();
	}

	// Clear the status; this page has no invalid states
	private void dialogChanged() {
		updateStatus(null);
	}

	@Override
	public void dispose() {
		this.toolkit.dispose();
		super.dispose();
	}

	// Refresh the portfolio display and reload the field values from the portfolio
	@Override
	public Control getControl(){
		// Every call refreshes the display and reloads both widgets from the portfolio, so values
		// changed elsewhere appear here.
		this.pd.updateText(9);
		setValuesFromPortfolio();
		return super.getControl();
	}
	
	private void setValuesFromPortfolio(){
		text.setText(this.tempPortfolio.portfolio.getManagementFeesAnnualPercent().
				multiply(new BigDecimal("100")).setScale(4,RoundingMode.HALF_UP).toString());
		combo.setText(this.tempPortfolio.portfolio.getManagementFeesType().toString());
	}

	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		// Focus goes to the rate field with the caret after the last character.
		text.setFocus();
		text.setSelection(text.getText().length());
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// The page is complete exactly when there is no error message.
		setPageComplete(message == null);
	}
	
}
