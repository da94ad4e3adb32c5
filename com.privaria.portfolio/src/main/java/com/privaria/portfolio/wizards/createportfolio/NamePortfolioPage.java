/*
 * Wizard page that names the portfolio and shows its unique identifier, rejecting empty names and
 * names already used by the user's writable portfolios. Each edit runs dialogChanged, which writes
 * an accepted name into the shared TempPortfolio, calls pd.updateText(1) and sets the page's
 * completeness. The set of taken names is rebuilt from the model on every getControl call, and in
 * modify mode the portfolio's own starting name is left out of it. Modify mode also adds a button
 * that, after confirmation, replaces the identifier with a random UUID.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.messaging.ModelManager;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class NamePortfolioPage extends WizardPage {
	/**
	 * Names of the user's read-write portfolios, rebuilt by setValuesFromPortfolio and read by
	 * dialogChanged to find duplicates; matching is exact, so "Growth" and "growth" count as
	 * different names.
	 */
	private Set<String> portfolioNames = null;
	private Text text;
	private FormToolkit toolkit;	
	private PortfolioDisplay pd;
	private Text uuidLabel;
	private boolean isModify;
	private final TempPortfolio tempPortfolio;
	/**
	 * The name the portfolio had when the page first loaded it; a modified portfolio may keep it.
	 */
	private String ownName;

	public NamePortfolioPage(TempPortfolio tempPortfolio, boolean isModify) {
		super("Name Portfolio");
		setTitle("Name Your Portfolio");
		setDescription("You can choose a name for your portfolio here.  Portfolio names are case-sensitive and must be unique.  The characters ( '\"=<>?%/; ) are not allowed.");
		this.tempPortfolio = tempPortfolio;
		setModify(isModify);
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
		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR|Section.EXPANDED);
		inputSection.setText("Enter the name for your portfolio here.\n\nEach portfolio also has a Unique Identifier assigned to it.  You will use this unique identifier to give external systems access to your portfolio.  You can always re-generate the unique identifier which will disable the access from any external systems which had the old unique id.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		inputSection.setLayoutData(gd);
		
		Composite container = new Composite(inputSection, SWT.NONE);
		container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.marginHeight = 20;
		layout.marginWidth = 0;
		inputSection.setClient(container);
		
		Label label = new Label(container, SWT.NULL);
		label.setText("Portfolio Name");

		text = new Text(container, SWT.BORDER | SWT.SINGLE);
		// Names are capped at 150 characters.
		text.setTextLimit(150);
		
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		text.setLayoutData(gd);
		text.addVerifyListener(new VerifyListener(){
			// Rejects inserted text, typed or pasted, with any character in the disallowed set. This
			// list must stay in step with the one quoted in the page description.
			public void verifyText(VerifyEvent e) {
				// One disallowed character cancels the whole insertion, so pasting "a/b" inserts
				// nothing, not "ab".
				for (char c : e.text.toCharArray()) {
					if ("'\"=<>?%/;".indexOf(c) >= 0){
						e.doit = false;
					}
				}
			}			
		});
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 20;
		
		label = toolkit.createLabel(container, "Unique Identifier");		
		label.setLayoutData(gd);
		// The identifier cannot be edited here; it changes only through the Generate New Id
		// button.
		uuidLabel = new Text(container, SWT.BORDER | SWT.SINGLE);
		uuidLabel.setEditable(false);		
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 20;
		uuidLabel.setLayoutData(gd);
		
		// Only modify mode offers regeneration; a new portfolio keeps the identifier it was loaded
		// with.
		if (isModify){
			Button btn = toolkit.createButton(container, "Generate New Id", SWT.PUSH);
			gd = new GridData(SWT.CENTER, SWT.FILL, true, false);
			gd.horizontalSpan = 2;
			btn.setLayoutData(gd);
			btn.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
					super.widgetSelected(e);
					if (MessageDialog.openQuestion(null,"Change Unique Identifier", "Are you sure you want to change the unique identifier?\n\nA new id will remove all access to this portfolio from any external system registered with the current unique id.\n\nAll existing user subscriptions will be removed.")){
						// The new random UUID is written to both the field and the portfolio only
						// when the user answers yes; answering no leaves both unchanged.
						uuidLabel.setText(UUID.randomUUID().toString());
						tempPortfolio.portfolio.setUuid(uuidLabel.getText());
						pd.updateText(1);
					}
				}				
			});
		}

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NULL);
		pd.setLayoutData(gd);

		// This must follow the creation of pd, because its setText fires the modify listener and
		// therefore dialogChanged, which calls pd.updateText.
		setValuesFromPortfolio();
		setControl(topContainer);
		dialogChanged();
	}

	private void setValuesFromPortfolio() {
		// collect the names of the user's writable portfolios to check for duplicates
		portfolioNames = new HashSet<String>();
		for (PortfolioInfoDTO dto : ModelManager.getInstance().getUserPortfolios()){
			// Read-only portfolios are skipped, so a name matching one of them is accepted.
			if (dto.getPermissions().equals(PortfolioPermissions.READ_WRITE)){
				portfolioNames.add(dto.getName());
			}
		}
		// When modifying, the portfolio's own name from before this wizard is removed, so keeping
		// it, or typing it again after a rename, is not reported as a duplicate.
		if (isModify){
			// ownName is captured once, on the first load, and later reloads keep it; a portfolio
			// first loaded as "Income" can be renamed to "Income2" and back to "Income" without a
			// duplicate error.
			if (ownName == null) {
				ownName = tempPortfolio.portfolio.getName();
			}
			portfolioNames.remove(ownName);
		}
			
		
		// Setting the text fires the modify listener, so dialogChanged runs here against the name
		// set just built above.
		text.setText(tempPortfolio.portfolio.getName());
		text.setSelection(text.getText().length());
		uuidLabel.setText(tempPortfolio.portfolio.getUuid());
	}

	@Override
	public Control getControl() {
		// Each time the wizard asks for the control, the name set and both fields are reloaded
		// from the model and the portfolio.
		pd.updateText(1);
		setValuesFromPortfolio();
		return super.getControl();
	}

	private void dialogChanged() {
		// An empty name is stored in the portfolio as "" and the page is marked incomplete, with
		// the description plus a prompt as the error.
		if (text.getText().length() == 0) {
			updateStatus(getDescription() + "  Choose a name for your portfolio");
			tempPortfolio.portfolio.setName("");
			pd.updateText(1);
		} else if(portfolioNames.contains(text.getText())) {
			updateStatus("You already have a portfolio with this name.");						
			pd.updateText(1);
			return;
		} else {
			// Only this branch stores the typed name and completes the page.
			tempPortfolio.portfolio.setName(text.getText());				
			pd.updateText(1);
			updateStatus(null);
		}
	}

	/**
	 * @see IDialogPage#dispose()
	 */
	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing the page focuses the name field with the caret placed after its text.
		text.setFocus();
		text.setSelection(text.getText().length());
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and completes the page; any message leaves it
		// incomplete.
		setPageComplete(message == null);
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public boolean isModify() {
		return isModify;
	}
}
