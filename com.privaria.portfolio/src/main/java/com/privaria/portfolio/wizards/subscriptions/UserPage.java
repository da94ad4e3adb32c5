/*
 * Lets the user subscribe to portfolios that others have shared by UUID, as one wizard page. The
 * page loads the current subscriptions from the portfolio services into the list `subscribed`. It
 * adds to that list after a duplicate check and a server lookup, and removes from it through a
 * toolbar button. Each change goes through `refreshList`, which re-sorts the list and rebuilds the
 * table from it. The table has one checkbox per row, and the checkbox writes straight into its
 * DTO. The wizard reads the resulting list through `getSubscribed`.
 */
package com.privaria.portfolio.wizards.subscriptions;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class UserPage extends WizardPage {
	private Table table;
	private FormToolkit toolkit;
	private List<PortfolioInfoDTO> subscribed;
	private static final String[] COLUMNS = new String[] {"UUID", "Portfolio", "Send Order Email"};
	/**
	 * Holds every checkbox put in the table by the last `refreshList`; each one carries its
	 * `TableEditor` as widget data so both can be disposed together on the next rebuild.
	 */
	private List<Button> createdChecks;
	
	public UserPage() {
		super("User Portfolio Subscriptions");
		setTitle("User Portfolio Subscriptions");
		setDescription("When another user shares a portfilio UUID with you, you can enter it here.  This will allow you to view the portfolio.");
	}

	@Override
	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);

		createdChecks = new ArrayList<Button>();
		
		GridLayout layout = new GridLayout();
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		topContainer.setLayout(layout);
		toolkit = new FormToolkit(parent.getDisplay());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED);
		inputSection.setText("Subscribe To User Portfolios Below");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		inputSection.setLayoutData(gd);
		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(2, false);
		inputContainer.setLayout(layout);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		inputContainer.setLayoutData(gd);

		final Text uuidLabel = new Text(inputContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		uuidLabel.setLayoutData(gd);

		Button addBtn = new Button(inputContainer, SWT.PUSH);
		addBtn.setText("Add Portfolio UUID");
		
		Section portfolioListSection = toolkit.createSection(inputContainer, Section.TITLE_BAR | Section.EXPANDED);
		portfolioListSection.setText("Current User Portfolio Subscriptions");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		portfolioListSection.setLayoutData(gd);
		portfolioListSection.setLayout(new GridLayout());
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(portfolioListSection);
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Selected Portfolios");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Table row i maps to `subscribed.get(i)` because `refreshList` sorts the list and
				// then adds rows in that same order.
				List<PortfolioInfoDTO> toRemove = new ArrayList<PortfolioInfoDTO>();

				for(int index : table.getSelectionIndices()) {
					toRemove.add(subscribed.get(index));
				}
				
				subscribed.removeAll(toRemove);
				refreshList();
			}
		});
		portfolioListSection.setTextClient(toolBar);
		
		table = new Table(portfolioListSection, SWT.SINGLE | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		table.setLayoutData(gd);
		for(int i = 0; i < COLUMNS.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(COLUMNS[i]);
		}
		Themer.fixTableForOS(table);
		// Replaces whatever list `setSubscribed` or `getSubscribed` put here before the controls
		// existed, so the page starts from the server's current subscriptions.
		subscribed = new ArrayList<PortfolioInfoDTO>();
		PortfolioServices ps = ServicesUtil.getPortfolioServices();
		
		for(PortfolioInfoDTO dto : ps.getSubscribedPortfolios(false, true)) {
			subscribed.add(dto);
		}
		
		uuidLabel.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				// Handles both the main Enter key and the keypad Enter key.
				if(e.keyCode == SWT.KEYPAD_CR || e.keyCode == 13) {
					handleAdd(uuidLabel);
					// Cancels the default traversal so that Enter only adds the UUID and does not
					// go on to other handling.
					e.doit = false;
				}
			}
		});
		
		addBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				handleAdd(uuidLabel);
			}
		});
		
		portfolioListSection.setClient(table);
		refreshList();

		inputSection.setClient(inputContainer);
		setControl(topContainer);
		// Passes no message, which clears any error and marks the page complete, so the wizard can
		// finish without a new subscription.
		dialogChanged();
	}
	
	private void dialogChanged() {
		updateStatus(null);
	}
	
	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Creates an empty list on demand, so a caller that reads the list before `createControl` runs
	 * gets an empty list rather than null.
	 */
	public List<PortfolioInfoDTO> getSubscribed() {
		if(subscribed == null) {
			subscribed = new ArrayList<PortfolioInfoDTO>();
		}
		
		return subscribed;
	}

	private void handleAdd(Text l) {
		// Trims the text so that pasted whitespace neither fails the duplicate check nor the
		// server lookup.
		String id = l.getText().trim();
		boolean addOk = true;
		// check to see if this portfolio has been subscribed to already
		for(PortfolioInfoDTO dto : subscribed) {
			// Matches the UUID exactly and is case-sensitive, so the same UUID typed in a
			// different case passes this check and goes on to the lookup.
			if(dto.getUuid().equals(id)) {
				addOk = false;
				MessageDialog.openInformation(getShell(), "Portfolio Already Subscribed", "You have already subscribed to this portfolio.");
				break;
			}
		}
		
		if(addOk) {
			// check to see if this is a valid UUID
			PortfolioInfoDTO dto = ServicesUtil.getPortfolioServices().getPortfolioInfoFromUUID(id);
			if(dto != null) {
				subscribed.add(dto);
				l.setText("");
				l.clearSelection();
				refreshList();
			} else {
				MessageDialog.openWarning(getShell(), "UUID Not Found", "This UUID was not found.");
			}
		}
	}

	private void refreshList() {
		// Sorts case-insensitively by display name; for example "alpha", "Beta" and "gamma" keep
		// that order, whereas a plain compare would put "Beta" first.
		Collections.sort(subscribed, new Comparator<PortfolioInfoDTO>() {
			@Override
			public int compare(PortfolioInfoDTO o1, PortfolioInfoDTO o2) {
				return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
			}
		});
		
		// Removing the items leaves the checkbox buttons alive, since they are children of the
		// table; the loop below disposes them and their editors so they don't pile up across
		// refreshes.
		table.removeAll();

		for(Button b : createdChecks) {
			((TableEditor) b.getData()).dispose();
			b.dispose();
		}
		createdChecks.clear();

		for(final PortfolioInfoDTO dto : subscribed) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, dto.getUuid());
			item.setText(1, dto.getDisplayName());
			TableEditor te = new TableEditor(table);
			Button check = new Button(table, SWT.CHECK);
			createdChecks.add(check);
			check.setData(te);
			check.pack();
			check.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			// Shows the DTO's current flag, so a rebuild after an add or a remove keeps the
			// choices already made.
			check.setSelection(dto.isSendSharedEmail());
			check.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					Button check = (Button)e.getSource();
					// Writes the choice into the same DTO object that is held in `subscribed`, so
					// the wizard sees the change through `getSubscribed` without any copying.
					dto.setSendSharedEmail(check.getSelection());
				}
			});
			// Uses the checkbox's packed width as the editor's minimum so that the column can't
			// clip the box.
			te.minimumWidth = check.getSize().x;
			te.horizontalAlignment = SWT.CENTER;
			te.setEditor(check, item, 2);
		}
		
		// Packs the columns after the rows are filled, so each width fits the longest UUID and
		// display name now shown.
		for(TableColumn tc : table.getColumns()) {
			tc.pack();
		}
	}
	
	/**
	 * Has effect only until `createControl` runs, because that method reloads `subscribed` from
	 * the services.
	 */
	public void setSubscribed(List<PortfolioInfoDTO> subscribed) {
		this.subscribed = subscribed;
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message marks the page complete; any other message is shown as the error and
		// blocks completion.
		setPageComplete(message == null);
	}
}
