/*
 * Builds the wizard page where the user chooses whether a query runs over the whole database or
 * only over a listed set of symbols, and edits that set. Typed tickers are split, validated
 * through the symbol services and appended to the query's symbol list, while rejected ones are
 * left in the text box. The table is virtual: its lazy content provider reads each row by index
 * straight from that list, so updateTable sets the item count and sorts the list before
 * refreshing. The editing support, the label provider and the toolbar actions all share
 * selectedItems, the set of checked names. queryDisplay is refreshed after each change to the
 * query.
 */
package com.privaria.symbols.wizards.query;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class AddSymbolsPage extends WizardPage {

	/**
	 * Only column 0 gets a checkbox editor; for any other column the editor stays null.
	 */
	public class QueryEditingSupport extends EditingSupport {

		private int column;
		private CellEditor editor;

		public QueryEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);

			switch (column) {
			case 0:
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
				break;

			}

			this.column = column;
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return editor;
		}

		@Override
		protected Object getValue(Object element) {

			String name = (String) element;
			switch (column) {
			case 0:
				// Elements are ticker strings, and a cell is checked exactly when its name is in
				// selectedItems.
				return selectedItems.contains(name);
			}

			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {

			String name = (String) element;
			switch (column) {
			case 0:
				// The checkbox editor hands back a Boolean; true marks the name and false unmarks
				// it.
				boolean newVal = (Boolean) value;
				if (newVal) {
					selectedItems.add(name);
				} else {
					selectedItems.remove(name);
				}
				break;
			}

			// Redraws the row so that the label provider shows or drops the check icon.
			getViewer().update(element, null);
		}

	}

	/**
	 * Column 0 shows only an icon, and only for checked names; column 1 shows the ticker; any
	 * other column stays empty.
	 */
	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		@Override
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;

			switch (index) {
			case 0:
				String n = (String) obj;
				if (selectedItems.contains(n)) {
					retImage = ImageFactory.getInstance().getAccessImage(true);
				}
				break;
			}

			return retImage;

		}

		@Override
		public String getColumnText(Object obj, int index) {
			String n = (String) obj;
			String retVal = "";

			switch (index) {
			case 1:
				retVal = n;
				break;
			}

			return retVal;
		}
	}

	/**
	 * Names checked in the Delete column. The set is created in createControl and is null before
	 * that; duplicates collapse.
	 */
	private Set<String> selectedItems;
	/**
	 * Each header's array index is the column number passed to QueryEditingSupport and tested by
	 * the label provider.
	 */
	private static final String[] SYMBOL_HEADERS = new String[] { "Delete",
			"Ticker" };

	/**
	 * The same QueryDTO the wizard passes to every page, edited in place.
	 */
	private QueryDTO tempQuery;
	private TableViewer tableViewer;
	private QueryDisplay queryDisplay;

	private Button worldButton;
	private Button limitButton;
	private Text symbolEntryText;
	private FormToolkit toolkit;

	/**
	 * Initial content of the entry box, which is set into it in createControl.
	 */
	private String addSymbolsList = new String();

	public AddSymbolsPage(QueryDTO dt, String addSymbolsList) {
		super("Limit Symbols To Query");
		this.tempQuery = dt;

		setTitle("Limit Symbols To Query");
		setDescription("You can choose to run your query over all symbols in the database, or you can choose to run your query over a specific set of symbols you provide below.");
		this.addSymbolsList = addSymbolsList;
	}

	/**
	 * Newlines become spaces and the text is upper-cased. If any comma is present the text splits
	 * on commas only, otherwise on spaces: "ibm msft\naapl" gives IBM, MSFT, AAPL, and "ibm,msft"
	 * gives IBM, MSFT.
	 */
	private void addSymbolsFromText() {
		List<String> toCheck = new ArrayList<String>();

		SymbolServices ss = ServicesUtil.getSymbolServices();

		String clean = symbolEntryText.getText().replaceAll("\r\n", " ")
				.replaceAll("\n", " ").toUpperCase();

		String[] vals = null;
		if (clean.contains(",")) {
			vals = clean.split(",");
		} else {
			vals = clean.split(" ");
		}

		for (String s : vals) {
			s = s.replaceAll(",", "");
			s = s.trim();
			// Repeated separators yield empty tokens, which are dropped here.
			if (s.length() > 0)
				toCheck.add(s);

		}

		// The loop below pairs results with toCheck by position. "n/a" means the symbol is
		// rejected; any other value is taken as its model name.
		List<String> results = ss.validateSymbols(toCheck, "Passive");

		int index = 0;
		StringBuffer badList = new StringBuffer();

		// Keys are "symbol:model", and existing symbols are seeded with the Passive model. A new
		// symbol is skipped only when the same pair is already present, which also stops
		// duplicates within one entry.
		Set<String> alreadIn = new HashSet<String>();

		for (String name : tempQuery.getQuerySymbols()) {
			alreadIn.add(name + ":" + "Passive");
		}

		for (String symbolName : toCheck) {

			if (results.get(index).equals("n/a")) {
				badList.append(symbolName + "  ");
			} else {
				String modelName = results.get(index);

				if (!alreadIn.contains(symbolName + ":" + modelName)) {
					tempQuery.getQuerySymbols().add(symbolName);
					alreadIn.add(symbolName + ":" + modelName);
				}
			}
			index++;
		}

		queryDisplay.updateText();

		// The box is left holding the rejected symbols separated by two spaces, or empty if all
		// were accepted, so the user can correct them.
		symbolEntryText.setText(badList.toString());
		updateTable();
	}

	/**
	 * Must run after any change to the symbol list. The virtual table needs the new count, and the
	 * in-place sort reorders the query's own list so that indexed rows come out sorted.
	 */
	private void updateTable() {

		tableViewer.setItemCount(tempQuery.getQuerySymbols().size());
		Collections.sort(tempQuery.getQuerySymbols());
		tableViewer.refresh();

		packTables();

	}

	@Override
	public void createControl(final Composite parent) {

		// A fresh empty set each time the control is built.
		selectedItems = new HashSet<String>();

		Composite topContainer = new Composite(parent, SWT.None);

		// Ten equal columns: ruleSection spans 7 and queryDisplay spans 3, splitting the width
		// 7:3.
		GridLayout layout = new GridLayout(10, true);

		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		toolkit = new FormToolkit(parent.getDisplay());

		// LOCAL RULE SECTION
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		final Section ruleSection = toolkit.createSection(topContainer,
				Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);

		ruleSection.setText("Limit Query Search Options");
		ruleSection
				.setDescription("Choose Search Entire Database or Limit Search below.  If you choose Limit Search, the symbols listed will be searched for matching results.");

		ruleSection
				.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 7;
		ruleSection.setLayoutData(gd);

		Composite ruleComposite = new Composite(ruleSection, SWT.None);
		ruleComposite.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 0;
		ruleComposite.setLayout(layout);

		worldButton = new Button(ruleComposite, SWT.RADIO);
		worldButton.setText("Search Entire Database");
		worldButton.setSelection(true);
		limitButton = new Button(ruleComposite, SWT.RADIO);
		limitButton.setText("Limit Search");

		// Besides the radio state, this writes subSearchOnly into the query. Any widget other than
		// worldButton counts as Limit Search.
		Listener typeListener = new Listener() {

			@Override
			public void handleEvent(Event event) {

				if (event.widget == worldButton) {
					worldButton.setSelection(true);
					limitButton.setSelection(false);
					tempQuery.setSubSearchOnly(false);
					queryDisplay.updateText();

				} else {
					worldButton.setSelection(false);
					limitButton.setSelection(true);
					tempQuery.setSubSearchOnly(true);
					queryDisplay.updateText();

				}
			}
		};

		worldButton.addListener(SWT.Selection, typeListener);
		limitButton.addListener(SWT.Selection, typeListener);

		// Overrides the default set above so that the radios reflect the query being edited.
		if (tempQuery.isSubSearchOnly()) {
			limitButton.setSelection(true);
			worldButton.setSelection(false);
		} else {
			limitButton.setSelection(false);
			worldButton.setSelection(true);
		}

		symbolEntryText = new Text(ruleComposite, SWT.BORDER | SWT.MULTI
				| SWT.V_SCROLL | SWT.WRAP);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 80;
		gd.horizontalSpan = 2;
		symbolEntryText.setLayoutData(gd);
		symbolEntryText.setText(addSymbolsList);

		Composite buttonLayout = new Composite(ruleComposite, SWT.None);

		RowLayout rowLayout = new RowLayout();
		rowLayout.justify = true;

		buttonLayout.setLayout(rowLayout);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		buttonLayout.setLayoutData(gd);

		Button applSymbolsBtn = new Button(buttonLayout, SWT.NONE);
		applSymbolsBtn.setText("Add Symbols");
		applSymbolsBtn.setImage(ImageFactory.getInstance().getPlusImage());
		applSymbolsBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				addSymbolsFromText();
			}

		});

		final Section limitSymbolSection = toolkit.createSection(ruleComposite,
				Section.TITLE_BAR | Section.EXPANDED);

		limitSymbolSection.setText("Limit Search Symbols");

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		limitSymbolSection.setLayoutData(gd);

		// VIRTUAL means rows are requested on demand through the lazy provider's updateElement.
		tableViewer = new TableViewer(limitSymbolSection, SWT.FULL_SELECTION
				| SWT.BORDER | SWT.VIRTUAL);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gd);

		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setHeaderVisible(true);

		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			TableViewerColumn tc = new TableViewerColumn(tableViewer, SWT.NONE);

			tc.getColumn().setText(SYMBOL_HEADERS[i]);
			// Each column gets editing support keyed by its index.
			tc.setEditingSupport(new QueryEditingSupport(tableViewer, i));
		}

		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);

		tableViewer.setContentProvider(new ILazyContentProvider() {

			@Override
			public void updateElement(int index) {
				if (!tableViewer.isBusy()) {
					// The row index maps directly into the query's symbol list. No input is set on
					// the viewer, so inputChanged has nothing to do.
					tableViewer.replace(tempQuery.getQuerySymbols().get(index),
							index);
				}
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {

			}

			@Override
			public void dispose() {
			}
		});

		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);

		ToolBar toolBar = toolBarManager.createControl(limitSymbolSection);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setToolTipText("Select All Symbols");
		item.setText("Select All Symbols");
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Copies every symbol into the checked set. The update call then relabels each
				// element so the icons appear.
				selectedItems.clear();
				for (String s : tempQuery.getQuerySymbols()) {
					selectedItems.add(s);
				}
				updateTable();
				tableViewer.update(tempQuery.getQuerySymbols().toArray(), null);
			}

		});

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setToolTipText("Unselect All Symbols");
		item.setText("Unselect All Symbols");
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				selectedItems.clear();
				// Clearing the set is enough here, because the refresh in updateTable relabels the
				// rows.
				updateTable();
			}

		});

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setToolTipText("Remove Selected Symbols");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checked names are removed from the query only after confirmation, then the set
				// is cleared and the row count shrinks. With nothing checked, the user is told how
				// to mark rows.
				if (selectedItems.size() > 0) {
					if (MessageDialog.openQuestion(Display.getCurrent()
							.getActiveShell(), "Remove Symbols",
							"Are you sure you want to remove the selected symbols?")) {
						tempQuery.getQuerySymbols().removeAll(selectedItems);
						selectedItems.clear();
						queryDisplay.updateText();
						updateTable();
					}
				} else {
					MessageDialog
							.openInformation(
									Display.getCurrent().getActiveShell(),
									"No Itemes Marked For Delete",
									"You need to select items to delete in the list below by checking the Delete column.");
				}

				super.widgetSelected(e);
			}
		});

		ruleSection.setClient(ruleComposite);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 3;
		// Created after ruleSection, so the grid places it in the remaining three columns to its
		// right. The listeners above use it only once the page is live.
		queryDisplay = new QueryDisplay(tempQuery, topContainer, SWT.None);
		queryDisplay.setLayoutData(gd);
		

		Themer.fixTableForOS(tableViewer.getTable());
		
		limitSymbolSection.setTextClient(toolBar);
		limitSymbolSection.setClient(tableViewer.getTable());

		setControl(topContainer);

		// First fill of the table from the query's current symbols.
		updateTable();

	}

	/**
	 * Each call resyncs the display, the radios and the table from tempQuery, so changes made to
	 * the shared query elsewhere show up. It relies on createControl having built these widgets.
	 */
	@Override
	public Control getControl() {

		queryDisplay.updateText();

		if (tempQuery.isSubSearchOnly()) {
			limitButton.setSelection(true);
			worldButton.setSelection(false);
		} else {
			limitButton.setSelection(false);
			worldButton.setSelection(true);
		}

		updateTable();

		return super.getControl();
	}

	/**
	 * The toolkit is created in createControl and released here together with the page.
	 */
	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Redraw is switched off while each column is sized to its content, then switched back on so
	 * the table paints once.
	 */
	private void packTables() {
		tableViewer.getTable().setRedraw(false);
		for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
			tableViewer.getTable().getColumn(i).pack();
		}
		tableViewer.getTable().setRedraw(true);
	}

	/**
	 * Refreshes the query summary whenever the page is shown or hidden.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		queryDisplay.updateText();
	}

}
