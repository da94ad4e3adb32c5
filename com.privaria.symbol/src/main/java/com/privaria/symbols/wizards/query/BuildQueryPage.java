/*
 * Builds the first wizard page for a query: a name field, a live text preview (QueryDisplay), an
 * AND/OR choice and an editable virtual table with one row per rule. Every widget edits one shared
 * QueryDTO in place. Table cells go through QueryEditingSupport, which turns combo indexes into
 * model names, stat keys and operators, and back again. Each change to the name or to the rule
 * list runs dialogChanged. That method checks the name and rule count, writes the name into the
 * query only when all checks pass, and sets the page's error message and completion flag through
 * updateStatus.
 */
package com.privaria.symbols.wizards.query;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryOperator;
import com.galnoza.services.client.QueryParamDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolStatsKeys;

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
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class BuildQueryPage extends WizardPage {
	/**
	 * Gives each of the six columns its cell editor. getValue and setValue convert between the
	 * row's QueryParamDTO and the editor's value type: Boolean for checkboxes, an Integer index
	 * for combos, and a String for text.
	 */
	public class QueryEditingSupport extends EditingSupport {
		
		private int column;
		private CellEditor editor;
		
		public QueryEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);

			switch (column) {
			case 0:
			case 1:
				// The Delete and Enabled columns both use a checkbox editor. Delete edits
				// membership in selectedItems, and Enabled edits the DTO flag.
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.PUSH);
				break;
			case 2:
				// The combo items are copied from getSymbolModels now, but getValue and setValue
				// look the list up again by index. The two only line up while that list keeps the
				// same order.
				editor = new ComboBoxCellEditor(((TableViewer)viewer).getTable(), RestUtil.getInstance().getSymbolModels().toArray(new String[0]));
				CCombo combo = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo.setVisibleItemCount(20);
				combo.setEditable(false);
				break;
			case 3:
				// Built from the cached sorted display strings, so index i here is
				// getSortedKeyValues().get(i) in getValue and setValue.
				editor = new ComboBoxCellEditor(((TableViewer)viewer).getTable(), getSortedKeyValues().toArray(new String[0]));
				combo = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo.setVisibleItemCount(20);
				combo.setEditable(false);
				break;
			case 4:
				// Operator labels follow QueryOperator.values() order, so a combo index equals the
				// enum's position.
				String[] vals = new String[QueryOperator.values().length];
				int index = 0;
				for(QueryOperator q : QueryOperator.values()) {
					vals[index++] = ViewFormatter.format(q);
				}
				editor = new ComboBoxCellEditor(((TableViewer)viewer).getTable(), vals);
				combo = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo.setVisibleItemCount(20);
				combo.setEditable(false);
				break;
			default:
				// Only column 5 (Value) reaches this branch, since RULE_HEADERS has six entries.
				editor = new TextCellEditor(((TableViewer)viewer).getTable());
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

		/**
		 * Called before a cell editor opens to load its starting value. For combo columns this is
		 * a linear search for the row's current entry.
		 */
		@Override
		protected Object getValue(Object element) {
			QueryParamDTO queryParam = (QueryParamDTO) element;
			switch (this.column) {
			case 0: // Record Delete
				return selectedItems.contains(queryParam);
			case 1: // Enabled
				return queryParam.isEnabled();
			case 2: // Model
				// If the model name is not in the list, the loop ends with index equal to
				// models.size().
				int index = 0;
				List<String> models = RestUtil.getInstance().getSymbolModels();
				for (; index < models.size(); index++) {
					String s = models.get(index);
					if(s.equals(queryParam.getModelName())) {
						break;
					}
				}
				return index;
			case 3: // Parameter
				// Compares display strings, with "Percent" already shown as "%", against the
				// sorted list. With no match, index ends at the list size.
				index = 0;
				for (String s : getSortedKeyValues()) {
					if(s.equals(toDisplayString(queryParam.getKey()))) {
						break;
					}
					index++;
				}
				return index;
			case 4: // Operator
				index = 0;
				for (; index < QueryOperator.values().length; index++) {
					if(QueryOperator.values()[index] == queryParam.getQueryOperator()) {
						break;
					}
				}
				return index;
			case 5: // Value
				return queryParam.getValue();
			default:
				break;
			}
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			QueryParamDTO queryParam = (QueryParamDTO) element;
			switch (this.column) {
			case 0: // Delete
				// Marking a row for deletion touches only selectedItems and never the DTO. The
				// remove button consumes these marks later.
				boolean newVal = (Boolean)value;
				if(newVal) {
					selectedItems.add(queryParam);
				} else {
					selectedItems.remove(queryParam);
				}
				break;
			case 1: // Enabled
				newVal = (Boolean)value;
				queryParam.setEnabled(newVal);
				// The preview text is refreshed only here and in the Enabled case. Other column
				// edits change the DTO without calling updateText.
				queryDisplay.updateText();
				break;
			case 2: // Model
				int valIndex = (Integer)value;
				queryParam.setModelName(RestUtil.getInstance().getSymbolModels().get(valIndex));
				break;
			case 3: // Parameter
				valIndex = (Integer)value;
				String sVal = getSortedKeyValues().get(valIndex);
				// The display string is turned back into an enum key by restoring "Percent" before
				// SymbolStatsKeys.fromValue.
				queryParam.setKey(symbolStatsFromString(sVal));
				break;
			case 4: // Operator
				valIndex = (Integer)value;
				queryParam.setQueryOperator(QueryOperator.values()[valIndex]);
				break;
			case 5: // Value
				queryParam.setValue((String)value);
				break;
			default:
				break;
			}
			// Redraws just this row, so the label provider shows the new value and image.
			getViewer().update(element, null);
		}
	}
	
	/**
	 * Renders rows: images for the two checkbox columns and text for the other four.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			QueryParamDTO queryParam = null;
			switch (index) {
			case 0: // Record Delete
				queryParam = (QueryParamDTO) obj;
				// An unmarked row shows no image in Delete, whereas Enabled always shows either
				// the true or the false image.
				if(selectedItems.contains(queryParam)) {
					retImage = ImageFactory.getInstance().getAccessImage(true);
				}
				break;
			case 1: // Enabled
				queryParam = (QueryParamDTO) obj;
				if(queryParam.isEnabled()) {
					retImage = ImageFactory.getInstance().getAccessImage(true);
				} else {
					retImage = ImageFactory.getInstance().getAccessImage(false);
				}
				break;
			default:
				break;
			}
			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index) {
			QueryParamDTO queryParam = (QueryParamDTO) obj;
			// Columns 0 and 1 fall through to the default and show empty text, so only their
			// images appear.
			String retVal = "";
			switch (index) {
			case 2: // Model
				retVal = queryParam.getModelName();
				break;
			case 3: // Parameter
				retVal = toDisplayString(queryParam.getKey());
				break;
			case 4: // Operator
				retVal = ViewFormatter.format(queryParam.getQueryOperator());
				break;
			case 5: // Value
				retVal = queryParam.getValue();
				break;
			default:
				break;
			}
			return retVal;
		}
	}

	/**
	 * Parallel arrays indexed by column number. The same numbers 0 to 5 are the switch cases in
	 * the editing support and the label provider.
	 */
	private static final String[] RULE_HEADERS = {"Delete", "Enabled", "Trade Sys", "Parameter", "Operator", "Value" };
	private static final int [] WIDTHS = {50, 55, 140, 170, 110, 120};
	
	private Button allBtn;
	private Button anyBtn;
	private String initialName;
	private long initialId;
	private Set<String> queryNames = null;
	/**
	 * Rows ticked in the Delete column. setValues clears it each time the page is shown, and a
	 * confirmed removal clears it as well.
	 */
	private Set<QueryParamDTO> selectedItems;
	/**
	 * Built lazily by getSortedKeyValues and reused after that, which keeps combo indexes stable.
	 */
	private List<String> sortedKeyValues;
	private TableViewer tableViewer;
	private QueryDTO tempQuery;
	private Text text;
	private FormToolkit toolkit;
	private QueryDisplay queryDisplay;
	
	public BuildQueryPage(QueryDTO tempQuery) {
		super("Build Query");
		setTitle("Build Your Query");
		setDescription("You can choose a name for your query here.  Query names are case-sensitive and must be unique.\n" +
				"The characters ( '\"=<>?%/; ) are not allowed.  Add rules for your query to match.");
		// User query names are fetched once, when the page is built, for the duplicate-name check
		// in dialogChanged.
		queryNames = new HashSet<String>();
		List<QueryDTO> queries = ServicesUtil.getSymbolServices().getUserQueries();
		for (QueryDTO q : queries) {
        	queryNames.add(q.getName());
		}
		this.tempQuery = tempQuery;
		selectedItems = new HashSet<QueryParamDTO>();
	}

	public void createControl(Composite parent) {
			Composite topContainer = new Composite(parent, SWT.NONE);
			// Ten equal-width columns: each section spans 7 and the preview spans 3 with a
			// vertical span of 2, so it sits beside both sections.
			GridLayout layout = new GridLayout(10, true);
			topContainer.setLayout(layout);
			layout.marginHeight = 0;
			layout.marginWidth = 0;

			toolkit = new FormToolkit(parent.getDisplay());
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

			// Section for the query name
			Section inputSection = toolkit.createSection(topContainer,
					Section.TITLE_BAR | Section.EXPANDED);
			inputSection.setText("Enter the name for your new query list here.");
			gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalSpan = 7;
			inputSection.setLayoutData(gd);
			Composite inputContainer = new Composite(inputSection, SWT.NONE);
			inputContainer.setBackground(Display.getCurrent().getSystemColor(
					SWT.COLOR_WHITE));
			layout = new GridLayout();
			inputContainer.setLayout(layout);
			layout.numColumns = 2;
			layout.marginHeight = 10;
			layout.marginWidth = 0;
			inputSection.setClient(inputContainer);
			Label label = new Label(inputContainer, SWT.NULL);
			label.setText("Query Name");

			text = new Text(inputContainer, SWT.BORDER | SWT.SINGLE);
			gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			text.setLayoutData(gd);
			text.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent e) {
					// Every inserted character, typed or pasted, is tested. The blocked set matches the
					// characters listed in the page description.
					for (char ch : e.text.toCharArray()) {
						if("'\"=<>?%/;".indexOf(ch) >= 0) {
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
			gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.verticalSpan = 2;
			gd.horizontalSpan = 3;
			queryDisplay = new QueryDisplay(tempQuery, topContainer, SWT.NONE);
			queryDisplay.setLayoutData(gd);
			
			// Add a section
			Section ruleSection = toolkit.createSection(topContainer,
					Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
			ruleSection.setText("Enter the query rules below.");
			ruleSection.setDescription("For DATE values, use YYYY-MM-DD.  For BETWEEN, use <value1>,<value2>");
			ruleSection.setBackground(Display.getCurrent().getSystemColor(
					SWT.COLOR_WHITE));
			gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.horizontalSpan = 7;
			ruleSection.setLayoutData(gd);
			Composite ruleComposite = new Composite(ruleSection, SWT.NONE);
			ruleComposite.setBackground(Display.getCurrent().getSystemColor(
					SWT.COLOR_WHITE));
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginHeight = 10;
			layout.marginWidth = 0;
			ruleComposite.setLayout(layout);
			allBtn = new Button(ruleComposite, SWT.RADIO);
			allBtn.setText("Match All Of The Following Rules");
			allBtn.setSelection(true);
			anyBtn = new Button(ruleComposite, SWT.RADIO);
			anyBtn.setText("Match Any Of The Following Rules");
			// One listener serves both radios. Selecting anyBtn sets QueryType.OR, any other event
			// sets AND, and the preview is then redrawn.
			Listener typeListener = new Listener() {
				public void handleEvent(Event event) {
					if(event.widget == anyBtn) {
						allBtn.setSelection(false);
						anyBtn.setSelection(true);
						tempQuery.setQueryType(QueryType.OR);
					} else {
						anyBtn.setSelection(false);
						allBtn.setSelection(true);
						tempQuery.setQueryType(QueryType.AND);
					}
					queryDisplay.updateText();
				}
			};
			allBtn.addListener(SWT.Selection, typeListener);
			anyBtn.addListener(SWT.Selection, typeListener);
			// SWT.VIRTUAL with a lazy content provider means rows are fetched by index.
			// setItemCount has to follow every change to the params list.
			tableViewer = new TableViewer(ruleComposite, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.horizontalSpan = 2;
			tableViewer.getTable().setLayoutData(gd);
			tableViewer.getTable().setLinesVisible(true);
			tableViewer.getTable().setHeaderVisible(true);
			for (int i = 0; i < RULE_HEADERS.length; i++) {
				TableViewerColumn tc = new TableViewerColumn(tableViewer, SWT.NONE);
				tc.getColumn().setText(RULE_HEADERS[i]);
				// The loop index is passed as the column number, so header i and editor column i
				// always match.
				tc.setEditingSupport(new QueryEditingSupport(tableViewer, i));
				tc.getColumn().setWidth(WIDTHS[i]);
			}

			ViewLabelProvider vlp = new ViewLabelProvider();
			tableViewer.setLabelProvider(vlp);
			tableViewer.setContentProvider(new ILazyContentProvider() {
				@Override
				public void dispose() {
				}
				@Override
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
				@Override
				public void updateElement(int index) {
					// Fills one virtual row on demand with the param at the same list index.
					if (!tableViewer.isBusy()) {
						tableViewer.replace(tempQuery.getParams().get(index), index);
					}
				}
			});
			
			ToolBarManager toolBarManager = new ToolBarManager( SWT.FLAT );
			ToolBar toolBar = toolBarManager.createControl( ruleSection );
			ToolItem item = new ToolItem( toolBar, SWT.PUSH);
			item.setSelection(true);
			item.setToolTipText("Add A Query Rule");
			item.setImage(ImageFactory.getInstance().getPlusImage());
			item.addSelectionListener(new SelectionAdapter()	{
				@Override
				public void widgetSelected(SelectionEvent e) {
					QueryParamDTO param = new QueryParamDTO();
					// A new rule uses the second model in the list, the first sorted stat key and
					// the first operator, with an empty value and enabled set.
					param.setModelName(RestUtil.getInstance().getSymbolModels().get(1));
					param.setKey(symbolStatsFromString(getSortedKeyValues().get(0)));
					param.setQueryOperator(QueryOperator.values()[0]);
					param.setValue("");
					param.setEnabled(true);
					tempQuery.getParams().add(param);
					// Without the new item count the virtual table would not show the added row.
					// dialogChanged runs afterwards because zero rules blocks completion.
					tableViewer.setItemCount(tempQuery.getParams().size());
					tableViewer.refresh();
					queryDisplay.updateText();
					dialogChanged();
				}
			});
			item = new ToolItem( toolBar, SWT.PUSH);
			item.setSelection(true);
			item.setToolTipText("Remove Selected Rules");
			item.setImage(ImageFactory.getInstance().getxImage());
			item.addSelectionListener(new SelectionAdapter()	{
						@Override
						public void widgetSelected(SelectionEvent e) {
							super.widgetSelected(e);
							if(selectedItems.size() > 0) {
								if(MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Remove Rules", "Are you sure you want to remove the selected rules?")) {
									// Only after confirmation: the marked params are removed from
									// the shared list, the marks are cleared, and the row count
									// and validation are updated to match.
									tempQuery.getParams().removeAll(selectedItems);
									selectedItems.clear();
									queryDisplay.updateText();
									tableViewer.setItemCount(tempQuery.getParams().size());
									tableViewer.refresh();
									dialogChanged();
								}
							} else {
								// Clicking with no Delete boxes ticked only shows this hint and
								// leaves the list unchanged.
								MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "No Itemes Marked For Delete", "You need to select items to delete in the list below by checking the Delete column.");
							}
						}
					});
			ruleSection.setTextClient( toolBar );
			ruleSection.setClient(ruleComposite);
			
			Themer.fixTableForOS(tableViewer.getTable());
			// Row count must be set before the first refresh so the lazy provider asks for each
			// existing param.
			tableViewer.setItemCount(tempQuery.getParams().size());
			tableViewer.refresh();
			setControl(topContainer);
	}

	private void dialogChanged() {
		// Checks run in order and stop at the first failure. For example, a 60-character name
		// fails the length check even when it is also a duplicate. An empty name also clears the
		// query's name.
		if(text.getText().length() == 0) {
			updateStatus(getDescription() + "  Choose a name for your query");
			tempQuery.setName("");
			queryDisplay.updateText();
			return;
		}
		if(text.getText().length() > 50) {
			updateStatus("This name is too long.  Choose a shorter name.");
			return;
		}
		// Keeping the name the query had when it was loaded is allowed. If initialName is
		// null, this check is skipped.
		if(initialName != null && !initialName.equals(text.getText()) && queryNames.contains(text.getText())) {
			updateStatus("You already have a query with this name.");
			return;
		}
		if(tempQuery.getParams().size() == 0) {
			updateStatus("You need to add some rules to your query.");
			return;
		}

		// The name reaches the shared query only when every check passes. A rejected name leaves
		// the previous value in tempQuery.
		tempQuery.setName(text.getText());
		queryDisplay.updateText();
		updateStatus(null);
	}
	
	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public Control getControl() {
		// The name is recorded as the baseline for the duplicate check when a query (another id) is
		// first seen. Every call moves focus to the name field.
		if (initialName == null || initialId != tempQuery.getId()) {
			initialName = tempQuery.getName();
			initialId = tempQuery.getId();
		}
		text.setFocus();
		return super.getControl();
	}
	
	public List<String> getSortedKeyValues() {
		// Computed once: one display string per SymbolStatsKeys value, sorted alphabetically.
		if(sortedKeyValues == null) {
			sortedKeyValues = new ArrayList<String>();
			for(SymbolStatsKeys statKey : SymbolStatsKeys.values()) {
				sortedKeyValues.add(toDisplayString(statKey));
			}
			Collections.sort(sortedKeyValues);
		}
		return sortedKeyValues;
	}

	/**
	 * Replaces the cached list. Combo editors built in createControl keep the items they copied
	 * then.
	 */
	public void setSortedKeyValues(List<String> sortedKeyValues) {
		this.sortedKeyValues = sortedKeyValues;
	}

	private void setValues() {
		// Setting the text fires the modify listener, so dialogChanged checks the loaded name
		// again whenever the page is shown.
		text.setText(tempQuery.getName());
		text.setSelection(text.getText().length());
		// Delete marks from an earlier visit are dropped, and the radios are set to match the
		// query's type.
		selectedItems.clear();
		if(tempQuery.getQueryType().equals(QueryType.OR)) {
			anyBtn.setSelection(true);
			allBtn.setSelection(false);
		} else {
			allBtn.setSelection(true);
			anyBtn.setSelection(false);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible) {
			setValues();
			// The rule list may have changed on another page, so the row count is reset before
			// refreshing.
			tableViewer.setItemCount(tempQuery.getParams().size());
			tableViewer.refresh();
		}
	}

	private SymbolStatsKeys symbolStatsFromString(String s) {
		// symbolStatsFromString and toDisplayString are inverse text swaps between "Percent" in
		// key values and "%" in what the user sees.
		return SymbolStatsKeys.fromValue(s.replace("%", "Percent"));
	}
	
	private String toDisplayString(SymbolStatsKeys key) {
		return key.value().replace("Percent", "%");
	}
	
	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and marks the page complete. Any message makes it
		// incomplete.
		setPageComplete(message == null);
	}
}
