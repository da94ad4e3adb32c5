/*
 * Wizard page that sets the starting equity of the portfolio in the shared TempPortfolio. The
 * amount comes either from a read-only combo of preset amounts or from a number typed into a text
 * field. Both controls write the amount straight into the portfolio, refresh the adjacent
 * PortfolioDisplay with the equity entry (index 5) emphasized, and recheck completion. Typing
 * disables the combo; clearing the text re-enables it and restores defaultAmount. defaultAmount is
 * reread from the portfolio when the page is built and each time getControl is called.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;

import java.math.BigDecimal;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The WizardPage of the Create Portfolio Wizard which sets the
 * starting equity of the new portfolio.
 */
public class StartingEquityPage extends WizardPage
{
    private static final String DESCRIPTION = "Enter the dollar amount with which you would like "
            + "to start your portfolio.";
    /**
     * Index 0 is "Custom Value"; index n from 1 to 100 stands for n times 10000.
     */
    private CCombo combo;
    /**
     * Only a placeholder until createControl reads the portfolio's equity. It is the amount
     * restored when the typed text is cleared or cannot be parsed.
     */
    private BigDecimal defaultAmount = new BigDecimal(0);
    private PortfolioDisplay pd;
    private TempPortfolio tempPortfolio;
    private Text text;
    private FormToolkit toolkit;

    /**
     * Constructor for StartingEquityPage.
     * @param tempPortfolio The portfolio being set.
     */
    public StartingEquityPage(TempPortfolio tempPortfolio)
    {
        super("Starting Equity"); //$NON-NLS-1$
        setTitle("Starting Equity");
        setDescription("Set the Portfolio's Starting Equity");
        this.tempPortfolio = tempPortfolio;
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent)
    {
        Composite topContainer = new Composite(parent, SWT.NONE);
        // Three equal columns: the input section spans two and the display takes the third.
        GridLayout layout = new GridLayout(3, true);
        topContainer.setLayout(layout);

        layout.marginHeight = 0;
        layout.marginWidth = 0;

        toolkit = new FormToolkit(parent.getDisplay());

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        Section inputSection = toolkit.createSection(topContainer,
                Section.DESCRIPTION |
                        ExpandableComposite.EXPANDED |
                        ExpandableComposite.TITLE_BAR);
        inputSection.setDescription(DESCRIPTION);
        inputSection.setText("Enter the starting equity of your portfolio here.");

        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        gd.horizontalSpan = 2;

        inputSection.setLayoutData(gd);

        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        layout = new GridLayout();
        inputContainer.setLayout(layout);
        // Three columns put the label, combo and text field in one row.
        layout.numColumns = 3;
        layout.marginHeight = 20;
        layout.marginWidth = 0;

        inputSection.setClient(inputContainer);

        Label label = new Label(inputContainer, SWT.NONE);
        label.setText("Starting Equity");

        combo = new CCombo(inputContainer, SWT.BORDER | SWT.READ_ONLY);
        combo.add("Custom Value");
        combo.addSelectionListener(new SelectionAdapter()
        {
            @SuppressWarnings("boxing")
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                super.widgetSelected(e);

                // A preset index maps back to its amount: index 3 gives 30000, matching the third
                // formatted item added below.
                if (combo.getSelectionIndex() != 0)
                {
                    tempPortfolio.portfolio.setStartingEquity(new BigDecimal(10000 *
                            combo.getSelectionIndex()));
                }
                else
                {
                    // Choosing "Custom Value" restores defaultAmount and moves focus to the text
                    // field for typing.
                    tempPortfolio.portfolio.setStartingEquity(defaultAmount);
                    text.setFocus();
                }

                pd.updateText(5);
                dialogChanged();
            }
        });

        // Adds 100 presets from 10000 to 1000000 in steps of 10000. Because "Custom Value" was
        // added first, preset n lands at index n, as the listener's formula expects.
        for (int i = 10000; i <= 1000000; i += 10000)
        {
            combo.add(ViewFormatter.currencyFormatter(i));
        }

        // Sizes the combo to fit its items.
        combo.pack();

        text = new Text(inputContainer, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);
        text.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent e)
            {
                // Empty text hands control back to the combo and restores defaultAmount.
                if (text.getText().length() == 0)
                {
                    combo.setEnabled(true);
                    combo.setText(ViewFormatter.currencyFormatter(defaultAmount));
                    tempPortfolio.portfolio.setStartingEquity(defaultAmount);
                }
                else
                {
                    // Non-empty text overrides the combo, which stays disabled while text is
                    // present.
                    combo.setText("Custom Value");
                    try
                    {
                        // new BigDecimal accepts plain decimal notation such as 250000 or 2.5E5,
                        // but not currency signs or grouping commas. Such input falls back to
                        // defaultAmount, and dialogChanged reports the error.
                        tempPortfolio.portfolio.setStartingEquity(new BigDecimal(text.getText()));
                    }
                    catch (NumberFormatException ex)
                    {
                        tempPortfolio.portfolio.setStartingEquity(defaultAmount);
                    }
                    combo.setEnabled(false);
                }

                pd.updateText(5);
                dialogChanged();
            }
        });

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        // Placed in the third column of the top container.
        pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
        pd.setLayoutData(gd);

        // Must run after the combo exists, since it writes the combo text.
        setValuesFromPortfolio();

        // Lets the dropdown show 20 presets at once.
        combo.setVisibleItemCount(20);

        setControl(topContainer);
        dialogChanged();
    }

    /**
     * Ensures that either a custom value is entered or a preset amount is chosen.
     */
    @SuppressWarnings("boxing")
    private void dialogChanged()
    {
        // The page is complete when there is typed text or a preset is selected. Otherwise it is
        // only marked incomplete and no error message is set. Unparsable typed text shows an error.
        if (text.getText().length() != 0)
        {
            // Parses only to validate; the value itself was already stored by the modify listener.
            try
            {
                new BigDecimal(text.getText());
            }
            catch (NumberFormatException e)
            {
                updateStatus("Enter the starting equity as a number without a currency sign, for example 250000.");
                return;
            }
        }
        // With empty text, completion depends on the combo index, and index 0 is "Custom Value",
        // not a preset.
        if ((text.getText().length() != 0) || (combo.getSelectionIndex() != 0))
        {
            updateStatus(null);
        }
        else
        {
            setPageComplete(false);
        }
    }

    @Override
    public void dispose()
    {
        // Disposes the toolkit created in createControl.
        toolkit.dispose();
        super.dispose();
    }

    /**
     * get control.
     * @return the control.
     */
    @SuppressWarnings("boxing")
    @Override
    public Control getControl()
    {
        // Emphasizes the equity entry and rereads the equity each time the framework fetches the
        // control, so defaultAmount follows the latest stored value, including a typed one.
        pd.updateText(5);
        setValuesFromPortfolio();
        return super.getControl();
    }

    /**
     * Sets the default amount and combo text from the portfolio information.
     */
    private void setValuesFromPortfolio()
    {
        // Requires tempPortfolio.portfolio to be set; the combo then shows the stored amount
        // formatted as currency.
        defaultAmount = tempPortfolio.portfolio.getStartingEquity();
        combo.setText(ViewFormatter.currencyFormatter(defaultAmount));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Focuses the text field on every visibility change and puts the caret after any typed
        // text.
        text.setFocus();
        text.setSelection(text.getText().length());
    }

    private void updateStatus(String message)
    {
        // Null clears the error and completes the page; a message is shown and keeps the page
        // incomplete.
        setErrorMessage(message);
        setPageComplete(message == null);
    }
}
