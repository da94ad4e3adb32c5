/*
 * Lets the user type an average per-trade fee, which each edit writes into the shared
 * TempPortfolio as its trade cost. The text box is filled from the portfolio's current trade cost
 * when the page is built and on every getControl call, and that cost also becomes defaultAmount,
 * the fallback written when the text is empty or not a number. dialogChanged then decides
 * completion: empty text blocks it silently, text BigDecimal cannot parse shows an error, and
 * anything it can parse clears the status.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;

import java.math.BigDecimal;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class AveTransactionFeePage extends WizardPage {
    private static final String DESCRIPTION = "Many advisors charge fees per transaction, on a "
	    + "percentage basis or both. To help the model maintain an "
	    + "accurate portfolio balance, please enter the Transaction "
	    + "fee you expect to charge for each trade you make with "
	    + "your clients and any management fees you charge. "
	    + "For example, if you charge your client a flat rate of "
	    + "$19.95 per trade, enter $19.95 as your average transaction "
	    + "fee. The VPM model will then deduct the fees from your "
	    + "portfolio balance upon issuing an allocation report.";
    /**
     * Reset to the portfolio's trade cost by setValuesFromPortfolio, so invalid input reverts the
     * portfolio to the cost the text was last filled from.
     */
    private BigDecimal defaultAmount = new BigDecimal("0");
    private PortfolioDisplay pd;
    private final TempPortfolio tempPortfolio;
    private Text text;
    private FormToolkit toolkit;

    public AveTransactionFeePage(TempPortfolio portfolio) {
	super("Average Transction Fee");
	setTitle("Average Transction Fee");
	setDescription("Set the Portfolio's Average Transaction Fee.");
	tempPortfolio = portfolio;
    }

    @Override
    public void createControl(Composite parent) {
	// create top-level container
	Composite topContainer = new Composite(parent, SWT.NULL);
	GridLayout layout = new GridLayout(3, true);
	topContainer.setLayout(layout);
	layout.marginHeight = 0;
	layout.marginWidth = 0;
	// create toolkit
	toolkit = new FormToolkit(parent.getDisplay());
	// create input section
	GridData gd = new GridData(GridData.FILL_BOTH);
	Section inputSection = toolkit.createSection(topContainer,
		Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
	inputSection.setDescription(DESCRIPTION);
	inputSection.setText("Enter the average transaction fee of your portfolio here.");
	inputSection.setBackground(Display.getCurrent().getSystemColor(
		SWT.COLOR_WHITE));
	gd.horizontalSpan = 2;
	inputSection.setLayoutData(gd);
	// create client container
	Composite inputContainer = new Composite(inputSection, SWT.NULL);
	inputContainer.setBackground(Display.getCurrent().getSystemColor(
		SWT.COLOR_WHITE));
	layout = new GridLayout();
	inputContainer.setLayout(layout);
	layout.numColumns = 2;
	layout.marginHeight = 20;
	layout.marginWidth = 0;
	// link section to container
	inputSection.setClient(inputContainer);
	Label label = new Label(inputContainer, SWT.NULL);
	label.setText("Average Transction Fee");
	text = new Text(inputContainer, SWT.BORDER | SWT.SINGLE);
	gd = new GridData(GridData.FILL_HORIZONTAL);
	text.setLayoutData(gd);
	// add listeners
	text.addModifyListener(new ModifyListener() {
	    /**
	     * Update the portfolio's trade cost whenever the text changes,
	     * falling back to the default amount when empty or invalid.
	     */
	    @Override
	    public void modifyText(ModifyEvent e) {
		if (text.getText().length() == 0) {
		    // The portfolio gets the fallback even though dialogChanged still keeps the page
		    // incomplete.
		    tempPortfolio.portfolio.setTradeCost(defaultAmount);
		} else {
		    try {
			// BigDecimal takes forms such as "19.95" or "1E2"; "$19.95" or "1,000" throw and fall
			// back to defaultAmount.
			tempPortfolio.portfolio.setTradeCost(new BigDecimal(
				text.getText()));
		    } catch (NumberFormatException e1) {
			tempPortfolio.portfolio.setTradeCost(defaultAmount);
		    }
		}
		pd.updateText(8);
		dialogChanged();
	    }
	});
	// create right side display
	gd = new GridData(GridData.FILL_BOTH);
	// Must exist before setValuesFromPortfolio runs, since setting the text fires the modify
	// listener, which calls pd.updateText.
	pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NULL);
	pd.setLayoutData(gd);
	// set initial input
	setValuesFromPortfolio();
	// set control to content display
	setControl(topContainer);
	// update on change
	dialogChanged();
    }

    /**
     * Ensures that the fee text field is set.
     */
    private void dialogChanged() {
	// Emptiness blocks completion. Unparsable text shows an error and also blocks completion.
	if (text.getText().length() == 0) {
	    setPageComplete(false);
	    return;
	}
	try {
	    // Parsed only to validate; the result is discarded.
	    new BigDecimal(text.getText());
	} catch (NumberFormatException e) {
	    updateStatus("Enter the average transaction fee as a number without a currency sign, for example 19.95.");
	    return;
	}
	updateStatus(null);
    }

    @Override
    public void dispose() {
	toolkit.dispose();
	super.dispose();
    }

    @Override
    public Control getControl() {
	pd.updateText(8);
	// Refilling the text fires the modify listener again, which writes the parsed text back as the
	// trade cost.
	setValuesFromPortfolio();
	return super.getControl();
    }

    private void setValuesFromPortfolio() {
	// Setting the text fires the modify listener, which stores the parsed formatted string as the
	// trade cost, or defaultAmount if it does not parse.
	defaultAmount = tempPortfolio.portfolio.getTradeCost();
	text.setText(ViewFormatter.getRawCurrencyFormat()
		.format(defaultAmount));
    }

    @Override
    public void setVisible(boolean visible) {
	super.setVisible(visible);
	// Places the caret after the existing text so the user can type at once.
	text.setFocus();
	text.setSelection(text.getText().length());
    }

    private void updateStatus(String message) {
	setErrorMessage(message);
	// A null message clears the error and marks the page complete; any message marks it
	// incomplete.
	setPageComplete(message == null);
    }
}
