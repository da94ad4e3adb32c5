/*
 * Wizard page that sets the portfolio's minimum transaction amount, either by picking a preset
 * from a read-only combo or by typing a custom amount. Both widgets write straight into the shared
 * TempPortfolio, then call pd.updateText(6) and dialogChanged, so the side panel and the page's
 * completeness follow each edit. Typing disables the combo and clearing the text enables it again,
 * so only one input is in force at a time. Each getControl call reloads the combo text and the
 * fallback amount from the portfolio.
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
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MinTransactionPage extends WizardPage {
	private static final String DESCRIPTION = "Setting the minimum transaction amount is another critical field in the " +
			"portfolio process. Investors often prefer to trade at varying minimum levels. In this model, a smaller " +
			"minimum transaction amount will give your portfolio greater trading flexibility, while a large minimum " +
			"transaction amount may inhibit some trading recommendations. Please enter, in dollars, the smallest " +
			"transaction amount you are willing to execute.";
	
	private Text text;
	/**
	 * Fallback amount written to the portfolio when the text is cleared, fails to parse, or the
	 * custom entry is picked; it starts at zero and is replaced by the portfolio's value in
	 * setValuesFromPortfolio.
	 */
	private BigDecimal defaultAmount = new BigDecimal(0);
	private FormToolkit toolkit;
	private CCombo combo;
	private PortfolioDisplay pd;
	private TempPortfolio temoPortfolio;

	public MinTransactionPage(TempPortfolio tempPortfolio) {
		super("Minimum Transction");
		setTitle("Minimum Transction");
		setDescription("Set the Portfolio's Minimum Transction here.");
		temoPortfolio = tempPortfolio;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		// Three equal columns: the input section spans two and pd fills the third.
		GridLayout layout = new GridLayout(3, true);
		topContainer.setLayout(layout);

		layout.marginHeight = 0;
		layout.marginWidth = 0;

		toolkit = new FormToolkit(parent.getDisplay());

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR|Section.DESCRIPTION|Section.EXPANDED);
		inputSection.setDescription(DESCRIPTION);
		inputSection.setText("Enter the minimum transaction of your portfolio here.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd.horizontalSpan = 2;
		inputSection.setLayoutData(gd);
		
		Composite container = new Composite(inputSection, SWT.NONE);
		container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;
		layout.marginHeight = 20;
		layout.marginWidth = 0;
		inputSection.setClient(container);
		
		Label label = new Label(container, SWT.NULL);
		label.setText("Minimum Transaction");

		combo = new CCombo(container, SWT.BORDER | SWT.READ_ONLY);
		combo.setVisibleItemCount(20);		
		// Custom Value must stay at index 0, because the selection listener and dialogChanged both
		// treat index 0 as the custom entry and every other index as a preset.
		combo.add("Custom Value");
		combo.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (combo.getSelectionIndex() != 0) {				
					// Preset items start at index 1, so index i maps to 1000 * (i - 1); index 3,
					// for example, is the item built from 2000 and stores 2000.
					temoPortfolio.portfolio.setMinTransaction(new BigDecimal(1000 * (combo.getSelectionIndex() - 1)));
				} else {
					temoPortfolio.portfolio.setMinTransaction(defaultAmount);
					// Picking the custom entry stores the fallback and moves focus to the text
					// field so an amount can be typed.
					text.setFocus();
				}
				pd.updateText(6);
				dialogChanged();
			}			
		});
		//created range items
		for (int i = 0; i <= 10000; i += 1000){
			// Eleven presets, 0 through 10000 in steps of 1000, are added after the custom entry
			// and take indices 1 to 11.
			combo.add(ViewFormatter.currencyFormatter(i));
		}
		combo.pack();
		// With the custom entry there are twelve items, so eleven are shown at once and the list
		// scrolls for the rest.
		combo.setVisibleItemCount(11);

		text = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An empty field hands control back to the combo and restores the fallback amount.
				if (text.getText().length() == 0) {
					combo.setEnabled(true);
					combo.setText(ViewFormatter.currencyFormatter(defaultAmount.doubleValue()));
					temoPortfolio.portfolio.setMinTransaction(defaultAmount);
				} else {
					combo.setText("Custom Value");
					try {
						// BigDecimal accepts plain numbers such as 2500 or 2500.50; text like
						// "$2,500" throws, the fallback is stored instead, and dialogChanged
						// reports the error.
						temoPortfolio.portfolio.setMinTransaction(new BigDecimal(text.getText()));
					} catch (NumberFormatException e1) {
						// just use the default value
						temoPortfolio.portfolio.setMinTransaction(defaultAmount);
					}
					// While text is present the combo stays disabled, so a preset selection cannot
					// overwrite the typed amount.
					combo.setEnabled(false);
				}
				pd.updateText(6);
				dialogChanged();
			}
		});

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The listeners above call pd but read the field only when events fire, and no user edit
		// can reach them before this assignment.
		pd = new PortfolioDisplay(temoPortfolio, topContainer, SWT.NULL);
		pd.setLayoutData(gd);

		// The combo is filled from the portfolio before the first dialogChanged, which reads the
		// combo's selection.
		setValuesFromPortfolio();
		setControl(topContainer);
		dialogChanged();
	}
	
	private void dialogChanged() {
		// The page is incomplete while the custom entry is selected with no typed amount, or the
		// typed amount does not parse. Every other state clears the error and allows moving on.
		if (text.getText().length() != 0) {
			try {
				new BigDecimal(text.getText());
			} catch (NumberFormatException e) {
				// A non-empty entry that fails to parse, such as "$2500", sets this message and,
				// through updateStatus, marks the page incomplete; the return skips the checks
				// below.
				updateStatus("Enter the minimum transaction as a number without a currency sign, for example 2500.");
				return;
			}
		}
		// Empty text with the custom entry selected leaves the page incomplete without any error
		// message.
		if (text.getText().length() == 0 && combo.getSelectionIndex() == 0) {
			setPageComplete(false);
		} else {
			updateStatus(null);
		}
	}

	/**
	 * @see IDialogPage#dispose()
	 */
	@Override
	public void dispose() {
		// The toolkit is created in createControl and is disposed here before the page's own
		// disposal.
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public Control getControl() {
		// Each time the wizard asks for the control, the side panel and the combo are refreshed
		// from the portfolio, which the wizard's other pages also edit.
		pd.updateText(6);
		setValuesFromPortfolio();
		return super.getControl();
	}

	private void setValuesFromPortfolio() {
		// The portfolio's current value becomes the new fallback, so a later cleared field
		// restores whatever the portfolio held at the last reload.
		defaultAmount = temoPortfolio.portfolio.getMinTransaction();
		combo.setText(ViewFormatter.currencyFormatter(defaultAmount.doubleValue()));
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing the page focuses the text field with the caret placed after any existing text.
		text.setFocus();
		text.setSelection(text.getText().length());
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and completes the page; any message leaves it
		// incomplete.
		setPageComplete(message == null);
	}
}
