/*
 * Builds a wizard page where the user enters the initial allocation factor for a TempPortfolio.
 * Each valid entry is written into that portfolio, and a PortfolioDisplay beside the form is
 * refreshed. createControl lays out the widgets and routes every edit of the text field through
 * dialogChanged. Each time the page is shown, setVisible computes a recommended factor through the
 * portfolio services, then fills the field, the labels and the button from it. In modify mode the
 * field gets the portfolio's stored value instead. recommendedMAF is shared between that
 * computation and the button handler, which copies it into the field.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.ServicesUtil;

import java.math.BigDecimal;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Controller for the Wizard window that handles the "Max Allocation %" property for a new or existing Portfolio
 */
public class MaxAllocFactorPage extends WizardPage {

	private final TempPortfolio tempPortfolio;
	private Text text;
	private boolean isModify;
	private static final String DESCRIPTION = 
			"The Initial Allocation Factor determines how large a percentage of your portfolio any one symbol can hold at a given time. This number is generated based on your Activity and Liquidity preferences and the number of symbols entered in your portfolio. Typically a lower number will result in greater diversification and a stronger cash position.";

	private FormToolkit toolkit;
	private Label recommendedLabel;
	private Label recommendedLabel1;
	private PortfolioDisplay pd;
	/**
	 * Starts at 1 so the button label has a number to show until the first calculation in
	 * setVisible replaces it.
	 */
	private double recommendedMAF = 1;
	private Button recBtn;

	// Create a MaxAllocFactorPage and set the title and description of the wizard window
	public MaxAllocFactorPage(TempPortfolio portfolio, boolean isModify) {
		super("Initial Allocation Factor");
		setTitle("Initial Allocation Factor");
		setDescription("Set the Initial Allocation Factor");
		this.tempPortfolio = portfolio;
		this.setModify(isModify);
	}

	// Create the window and place in it a box to set the Max Allocation factor
	// The contents of the window will include a section description, a text box that will be used to type in the Max Allocation factor value, PortfolioDisplay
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
		inputSection.setText("Enter the Initial Allocation Factory value here.");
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

		recommendedLabel1 = new Label(inputContainer, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		recommendedLabel1.setLayoutData(gd);

		recommendedLabel = new Label(inputContainer, SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		recommendedLabel.setLayoutData(gd);

		recBtn = new Button(inputContainer, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 2;
		recBtn.setText("Use recommended value: " + ViewFormatter.getMAFFormat().format(recommendedMAF));
		recBtn.setLayoutData(gd);
		recBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Setting the text fires the modify listener, so the recommended value passes
				// through dialogChanged and is stored in the portfolio like a typed one.
				text.setText(ViewFormatter.getMAFFormat().format(recommendedMAF));
			}
		});

		Label label = new Label(inputContainer, SWT.NONE);
		label.setText("Initial Allocation Factor:");

		// Text field that will be used to type in the Max Allocation factor
		text = new Text(inputContainer, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);
		// Programmatic setText calls fire this listener too, so every value placed in the field is
		// validated the same way.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		pd = new PortfolioDisplay(this.tempPortfolio, topContainer, SWT.NONE);
		pd.setLayoutData(gd);

		setControl(topContainer);
		// The field is still empty here, so this leaves the page incomplete without showing an
		// error.
		dialogChanged();
	}

	public void setVisible(boolean visible){
		super.setVisible(visible);
		this.pd.updateText(12);
		if(visible) {
			recommendedLabel1.setText("");
			recommendedLabel.setText("");
			// This placeholder is not a number, so dialogChanged shows "Invalid number entered"
			// and keeps the page incomplete until the real value replaces it.
			text.setText("Calculating...Please Wait");
			// Deferring the calculation lets the page finish showing first; showWhile then runs it
			// on the UI thread with a busy cursor.
			Display.getCurrent().asyncExec(new Runnable(){
				@Override
				public void run() {
					BusyIndicator.showWhile(Display.getCurrent(),new Runnable(){
						@Override
						public void run(){
							// Stored in the field so a later press of the recommend button uses
							// this result rather than the initial 1.
							recommendedMAF = ServicesUtil.getPortfolioServices().calcMaxAllocationFactor(tempPortfolio.portfolio, tempPortfolio.symbols);
							final String val =ViewFormatter.getMAFFormat().format(recommendedMAF);
							// The widget updates are queued as a further UI task that runs after
							// the calculation returns.
							Display.getDefault().asyncExec(new Runnable(){
								@Override
								public void run(){
									// In modify mode the field keeps the portfolio's existing
									// factor, while the labels and button still offer the
									// recommendation.
									if(isModify)
									text.setText(ViewFormatter.getMAFFormat().format(tempPortfolio.portfolio.getMaxAllocation()));
									else{
										text.setText(val);
									}
									text.setFocus();
									// Puts the caret after the last character.
									text.setSelection(text.getText().length());
									recommendedLabel1.setText("Based on the portfolios setting of " + ViewFormatter.format(tempPortfolio.portfolio.getActivityType()) + ",");
									recommendedLabel.setText("the recommended IAF is " + val);
									recBtn.setText("Use recommended value: " + ViewFormatter.getMAFFormat().format(recommendedMAF));
									pd.updateText(12);
								}
							});
						}
					});
				}
			});
		}
	}

	// Check if there is any change in the text field values
	private void dialogChanged() {
		// Empty text makes the page incomplete but sets no error message, because nothing has been
		// typed yet.
		if (text.getText().length() == 0) {
			setPageComplete(false);
			return;
		}
		else {
			try {
				// BigDecimal parsing accepts forms like "0.25" or "1e-1"; text such as "abc" or
				// "1,5" throws NumberFormatException.
				final BigDecimal val = new BigDecimal(text.getText());
				// Zero and negative values are rejected before they reach the portfolio, which
				// keeps the last accepted value.
				if (val.compareTo(new BigDecimal("0")) <= 0) {
					updateStatus("The Initial Allocation Factor must be >= 0");
					return;
				}
				this.tempPortfolio.portfolio.setMaxAllocation(val);
				this.pd.updateText(12);
			} catch (NumberFormatException e) {
				updateStatus("Invalid number entered");
				return;
			}
		}
		updateStatus(null);
	}

	// Update the status information 
	private void updateStatus(String message) {
		setErrorMessage(message);
		// The page is complete exactly when there is no error message.
		setPageComplete(message == null);
	}
	
	@Override
	public void dispose() {
		// The toolkit is created in createControl, so this relies on the controls having been
		// built.
		this.toolkit.dispose();
		super.dispose();
	}
	
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public boolean isModify() {
		return isModify;
	}

}
