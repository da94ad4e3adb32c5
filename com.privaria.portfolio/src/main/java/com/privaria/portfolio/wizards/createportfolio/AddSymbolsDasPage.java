/*
 * Wizard page where the user builds the portfolio's list of ticker/model pairs. For each pair it
 * also keeps a date-ordered list of actions (on, off or modify), each with an asset category and
 * min/max weights in percent. Typed tickers are checked with the symbol service and added to the
 * TempPortfolio passed to the constructor. The upper table lists those symbols lazily and shows
 * the action in effect today. Selecting exactly one row fills the lower table with that symbol's
 * actions for in-place editing; actions can also be added in a modal dialog or imported and
 * exported as seven-field CSV lines. Both viewers index straight into tempPortfolio.symbols and
 * selectedSymbol's action list, so updateSymbolTable sorts those lists before it sets item counts
 * and refreshes.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.ColorTextCellEditor;
import com.galnoza.gui.PercentCheckModifyListener;
import com.galnoza.gui.PercentVerifyListener;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.AssetCategoryDTO;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolActionType;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolServices;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The inner classes read this page's fields and helpers directly, such as symbolTableViewer and
 * getAssetCategories, so they only work as parts of an instance whose createControl has run.
 */
public class AddSymbolsDasPage extends WizardPage {

	/**
	 * Edits one column of the manual control table. createControl makes one instance per column
	 * and passes its index; the constructor builds a read-only category combo for 2, text editors
	 * for min (3) and max (4), and no editor for columns 0 and 1.
	 */
	public class ManualControlEditingSupport extends EditingSupport {

		/**
		 * Column index this instance serves; getValue and setValue switch on it rather than on the
		 * cell.
		 */
		private int column;
		/**
		 * One editor shared by every row of this column; it stays null for columns 0 and 1, so
		 * getCellEditor returns null there.
		 */
		private CellEditor editor;

		public ManualControlEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);

			switch (column) {
			case 2:
				// Items are "Unassigned" followed by the category names, so combo index 0 means no
				// category and index n means the n-th category in sorted order.
				editor = new ComboBoxCellEditor(((TableViewer)viewer).getTable(), 
						getAssetCategoryItems(getAssetCategories()));
				((ComboBoxCellEditor)editor).setValue(0);
				((CCombo)editor.getControl()).setEditable(false);		
				break;
			case 3:
				// Min column: every keystroke first resets the text background to white, which
				// clears any tint an earlier check left, and then the percent listeners added
				// below see the same edit.
				editor = new ColorTextCellEditor(((TableViewer)viewer).getTable());
				((ColorTextCellEditor)editor).getText().addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						Text source = (Text) e.getSource();
						source.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
					}
				});
				((ColorTextCellEditor)editor).getText().addModifyListener(new PercentCheckModifyListener());
				((ColorTextCellEditor)editor).getText().addVerifyListener(new PercentVerifyListener());
				break;
			case 4:
				editor = new ColorTextCellEditor(((TableViewer)viewer).getTable());
				break;
			default:
				break;
			}
			
			this.column = column;
		}
		
		/**
		 * Called when editing starts. The superclass first loads the editor from getValue. For the
		 * category column the items are then reloaded from the service so new categories appear,
		 * and the index read just before is put back because setItems resets the combo selection.
		 */
		@Override
		protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
			super.initializeCellEditorValue(cellEditor, cell);
			if ( cell.getColumnIndex() == 2 ) {
				ComboBoxCellEditor cce = (ComboBoxCellEditor)cellEditor;
				int selVal = (int)cce.getValue();
				cce.setItems(getAssetCategoryItems(getAssetCategories()));
				cce.setValue(selVal);
			}			
		}

		/**
		 * Rows whose action type is OFF cannot be edited in any column.
		 */
		@Override
		protected boolean canEdit(Object element) {
			PortfolioSymbolActionDTO dto = (PortfolioSymbolActionDTO)element;
			if ( dto.getType().equals(PortfolioSymbolActionType.OFF)) return false;
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return editor;
		}

		/**
		 * Supplies the editor's start value: a combo index for the category, and formatted percent
		 * strings for the weights, which setValue parses back with BigDecimal.
		 */
		@Override
		protected Object getValue(Object element) {

			PortfolioSymbolActionDTO dto = (PortfolioSymbolActionDTO)element;
			switch (column) {
			case 2:
				//AssetCategory
				int i = 0;
				// Index 0 stands for "Unassigned". Otherwise counting starts at 1 and walks the
				// sorted categories until the name matches, so the second category in sort order
				// gives 2.
				if ( dto.getAssetCategory() != null ) {
					i = 1;
					// Matching is by name only, against a freshly fetched and sorted list, which
					// is the same order the combo items were built from.
					for ( AssetCategoryDTO ac : getAssetCategories()) {
						if ( ac.getName().equals(dto.getAssetCategory().getName())) 
							break;
						i++;
					}
				}
				return i;

			case 3:
				//Min
				return ViewFormatter.rawPercentFormatNoMultiply(dto.getMinWeight());
			case 4:
				//Max
				return ViewFormatter.rawPercentFormatNoMultiply(dto.getMaxWeight());
			default:
				break;
			}

			return null;
		}

		/**
		 * Writes an edited value back into the action. Text that fails to parse, or falls outside
		 * 0 to 100, is ignored and the old value stays.
		 */
		@Override
		protected void setValue(Object element, Object value) {
			PortfolioSymbolActionDTO dto = (PortfolioSymbolActionDTO)element;
			switch (column) {
			case 2:
				//AssetCategory
				int index = (int)value;
				// An index of -1 (nothing selected) leaves the category untouched; 0 clears it,
				// and n picks entry n - 1 of a freshly sorted list.
				if ( index >= 0 ) {
					if ( index == 0 ) {
						dto.setAssetCategory(null);
					}
					else {
						dto.setAssetCategory(getAssetCategories().get(index - 1));
					}
				}
				break;
			case 3:
				//Min Weight %
				BigDecimal v;
				try {
					v = new BigDecimal((String)value);
				} catch (NumberFormatException e) {
					// An emptied cell or a lone "." leaves the weight as it was, like a value out
					// of range.
					break;
				}
				// The bound check rounds to three decimals half-up, so 100.0004 rounds to 100.000
				// and passes, while 100.0005 rounds to 100.001 and is dropped. The unrounded value
				// is what gets stored.
				if ( (( v.setScale(3, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) >= 0) &&
				      ( v.setScale(3, RoundingMode.HALF_UP).compareTo(ONE_HUNDRED) <= 0 ))) {
					
					dto.setMinWeight(v);
					// Keeps min not above max by raising max to the new min: entering min 5 while
					// max is 3 makes both 5.
					if ( v.setScale(3, RoundingMode.HALF_UP).compareTo(dto.getMaxWeight().setScale(3, RoundingMode.HALF_UP)) > 0 ) {
						dto.setMaxWeight(v);
					}
				}
				break;
			case 4:
				//Max Weight %
				try {
					v = new BigDecimal((String)value);
				} catch (NumberFormatException e) {
					break;
				}
				// Same three-decimal 0 to 100 bounds as the min column.
				if ( (( v.setScale(3, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) >= 0) &&
					  ( v.setScale(3, RoundingMode.HALF_UP).compareTo(ONE_HUNDRED) <= 0 ))) {
					
					dto.setMaxWeight(v);
					// Lowering max below min pulls min down with it: entering max 2 while min is 4
					// makes both 2.
					if ( v.setScale(3, RoundingMode.HALF_UP).compareTo(dto.getMinWeight().setScale(3, RoundingMode.HALF_UP)) < 0 ) {
						dto.setMinWeight(v);
					}
				}
				break;
			default:
				break;
			}
			// update redraws just this row. The symbol table also needs a refresh because its
			// category, min and max columns read these same action objects when the edited action
			// is the one in effect today.
			getViewer().update(element, null);
			symbolTableViewer.refresh();
		}
	}

	/**
	 * Renders the selected symbol's actions in START_STOP_HEADERS order: an icon only in column 0,
	 * and text for type, date, category and the two weights.
	 */
	private class PortfolioSymbolActionDTOLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			PortfolioSymbolActionDTO ar = (PortfolioSymbolActionDTO)element;
			Image retImage = null;
			if ( columnIndex == 0 ) {
				// Only ON gets the active icon; OFF and MOD both show the inactive one.
				if ( ar.getType().equals(PortfolioSymbolActionType.ON) ) {
					retImage = ImageFactory.getInstance().getSymbolActive();
				}
				else {
					retImage = ImageFactory.getInstance().getSymbolInactive();
				}
			}
			return retImage;
		}


		public String getColumnText(Object element, int columnIndex) {
			String retVal = "";
			PortfolioSymbolActionDTO ar = (PortfolioSymbolActionDTO)element;
			if ( columnIndex == 0 ) {
				retVal = ar.getType().toString();
			}
			else if ( columnIndex == 1 ) {
				retVal = ar.getEffectiveDate();
			}
			else if ( columnIndex == 2 ) {
				if ( ar.getAssetCategory() != null ) 
					retVal = ar.getAssetCategory().getName();
				else
					retVal = "Unassigned";
			} 
			else if ( columnIndex == 3 ) {
				retVal = ViewFormatter.rawPercentFormatNoMultiply(ar.getMinWeight());
			}
			else if ( columnIndex == 4 ) {
				retVal = ViewFormatter.rawPercentFormatNoMultiply(ar.getMaxWeight());
			}
			return retVal;
		}
	}


	/**
	 * Renders the upper symbol table. Columns 2 to 6 describe the action in effect at today's
	 * midnight, and each cell looks that action up afresh.
	 */
	private class SymbolViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {

			PortfolioSymbolDTO ps = (PortfolioSymbolDTO)element;
			Image retImage = null;
			if ( columnIndex == 2 ) {
				if ( isActive(ps) ) {
					retImage = ImageFactory.getInstance().getSymbolActive();
				}
				else {
					retImage = ImageFactory.getInstance().getSymbolInactive();
				}
			}
			return retImage;
		}


		public String getColumnText(Object element, int columnIndex) {
			String retVal = "";
			PortfolioSymbolDTO ps = (PortfolioSymbolDTO)element;
			if ( columnIndex == 0 ) {
				retVal = ps.getSymbolName();
			}
			else if ( columnIndex == 1 ) {
				// Shortens model names for the narrow column, for example "Passive weekly" becomes
				// "psv. w.". The replacements are case-sensitive.
				retVal = ps.getModelName();
				retVal = retVal.replace("weekly", "w.");
				retVal = retVal.replace("daily", "d.");
				retVal = retVal.replace("Passive", "psv.");
			}
			else if ( columnIndex == 2 ) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ar.getType().toString();
			} 
			else if ( columnIndex == 3 ) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ar.getEffectiveDate();
			} 
			else if ( columnIndex == 4 ) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				if ( ar.getAssetCategory() != null ) 
					retVal = ar.getAssetCategory().getName();
				else
					retVal = "Unassigned";
			} 
			else if ( columnIndex == 5 ) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ViewFormatter.rawPercentFormatNoMultiply(ar.getMinWeight());
			}
			else if ( columnIndex == 6 ) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ViewFormatter.rawPercentFormatNoMultiply(ar.getMaxWeight());
			}
			return retVal;
		}

		/**
		 * Walks the actions in list order, which is kept sorted by date, and keeps the last one
		 * whose effective date is not after testDate. With actions on day 5 and day 60 and
		 * testDate on day 40, the day-5 action is returned. If every action lies after testDate,
		 * the first is returned anyway. The list must hold at least one action or get(0) throws.
		 */
		private PortfolioSymbolActionDTO getPortfolioSymbolActionDTO(PortfolioSymbolDTO ps, Date testDate) {
			PortfolioSymbolActionDTO retAction = ps.getActiveDates().get(0);

			for ( PortfolioSymbolActionDTO ac : ps.getActiveDates() ) {
				Date start = ViewFormatter.toDate(ac.getEffectiveDate());
				if ( start.compareTo(testDate) > 0 ) break;
				retAction = ac;
			}
			return retAction;
		}

		/**
		 * True only when the action in effect today is ON; MOD counts as inactive for the icon.
		 */
		private boolean isActive(PortfolioSymbolDTO ps) {
			boolean retVal = false;
			Calendar c = ViewFormatter.getMidnightCalendar();
			PortfolioSymbolActionDTO curRange = getPortfolioSymbolActionDTO(ps, c.getTime());

			if ( curRange.getType().equals(PortfolioSymbolActionType.ON)) 
				retVal = true;

			return retVal;
		}
	}

	/**
	 * Column titles for the manual control table. Their positions are the column indices used by
	 * ManualControlEditingSupport and PortfolioSymbolActionDTOLabelProvider.
	 */
	private static final String[] START_STOP_HEADERS = { "Act.", "Effec. Date", "Asset Category", "Min %", "Max %" };
	/**
	 * Column titles for the symbol table, matching the column indices in SymbolViewLabelProvider.
	 */
	private static final String[] SYMBOL_HEADERS = { "Ticker", "Trd. Sys", "Act.", "Effec. Date", "Asset Category", "Min %", "Max %" };
	/**
	 * Initial contents of the symbol entry box, set by the constructor and copied into the text
	 * box by createControl.
	 */
	private String addSymbolsList = new String();
	/**
	 * Model sent with typed tickers for validation. The service's answer, not this text, is what
	 * gets stored with each symbol.
	 */
	private CCombo modelCombo;
	/**
	 * Upper bound, in percent, for min and max weights in both the table editor and the add
	 * dialog.
	 */
	private BigDecimal ONE_HUNDRED = new BigDecimal("100");
	private Composite parent;
	/**
	 * Summary display beside the input section. It is refreshed through updateText when the symbol
	 * list changes and whenever the wizard fetches the page control.
	 */
	private PortfolioDisplay pd;
	/**
	 * Symbol whose actions fill the manual control table. It is assigned only when exactly one row
	 * is selected and is not cleared afterwards, so it can still point at a symbol that is no
	 * longer selected.
	 */
	private PortfolioSymbolDTO selectedSymbol;
	private Text symbolEntryText;

	private TableViewer symbolManualControlViewer;
	private Section symbolStartStopSection;

	private TableViewer symbolTableViewer;
	/**
	 * Portfolio being built. Its symbols list is the backing data of the symbol table, indexed
	 * directly by row number.
	 */
	private final TempPortfolio tempPortfolio;
	private FormToolkit toolkit;
	/**
	 * Weights saved when the add dialog switches to Off, so that a switch to On or Modify can put
	 * them back. These fields live on the page, so they outlast a single dialog.
	 */
	private String savedMin = "";
	private String savedMax = "";
	private boolean needSavedRestore = false;

	/**
	 * Only records its inputs; widgets are built later in createControl.
	 */
	public AddSymbolsDasPage(TempPortfolio portfolio, String addSymbolsList) {
		super("Portfolio Symbols");
		setTitle("Portfolio Symbols");
		setDescription("Set The Portfolio Symbols and Trade Models");
		tempPortfolio = portfolio;
		this.addSymbolsList = addSymbolsList;
	}

	/**
	 * Turns the entry box into tickers and validates them with the chosen model. Each valid pair
	 * not yet present is appended with one ON action at the inception date and zero weights.
	 * Rejected tickers are written back into the box, each followed by two spaces, so the user can
	 * correct them.
	 */
	private void addSymbolsFromText() {
		List<String> toCheck = new ArrayList<String>();
		SymbolServices ss = ServicesUtil.getSymbolServices();

		// Line breaks become spaces and everything is upper-cased before splitting.
		String clean = symbolEntryText.getText().replaceAll("\r\n", " ").replaceAll("\n", " ").toUpperCase();

		String[] vals = null;
		// If any comma is present, only commas separate tokens, so "A, B C" yields "A" and "B C".
		// Otherwise single spaces split the text, and the empty pieces left by repeated spaces are
		// dropped by the length check.
		if (clean.contains(",")) {
			vals = clean.split(",");
		}
		else {
			vals = clean.split(" ");
		}
		for (String s : vals) {
			s = s.replaceAll(",", "");
			s = s.trim();
			if (s.length() > 0) toCheck.add(s);
		}

		// The result list is read by position, one entry per token in toCheck. "n/a" marks a
		// rejected ticker; any other value is the model name to store with it.
		List<String> results = ss.validateSymbols(toCheck, modelCombo.getText());
		int index = 0;
		StringBuffer badList = new StringBuffer();

		Calendar stop = ViewFormatter.getMidnightCalendar();
		stop.setTime(ViewFormatter.toDate(tempPortfolio.portfolio.getInceptionDate()));
		stop.add(Calendar.YEAR, 100);

		// Keys are ticker:model, so one ticker may sit under two models. Repeats within the same
		// input are skipped too, because each new pair is added to the set.
		Set<String> alreadIn = new HashSet<String>();
		for (PortfolioSymbolDTO ps : tempPortfolio.symbols) {
			alreadIn.add(ps.getSymbolName() + ":" + ps.getModelName());
		}

		for (String symbolName : toCheck) {
			if (results.get(index).equals("n/a")) {
				badList.append(symbolName + "  ");
			}
			else {
				String modelName = results.get(index);
				if (!alreadIn.contains(symbolName + ":" + modelName)) {
					PortfolioSymbolDTO ps = new PortfolioSymbolDTO();
					ps.setSymbolName(symbolName);
					ps.setModelName(modelName);
					tempPortfolio.symbols.add(ps);
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
					ar.setType(PortfolioSymbolActionType.ON);
					ar.setEffectiveDate(tempPortfolio.portfolio.getInceptionDate());
					ar.setMinWeight(BigDecimal.ZERO);
					ar.setMaxWeight(BigDecimal.ZERO);
					ps.getActiveDates().add(ar);
					alreadIn.add(symbolName + ":" + modelName);
				}
			}
			index++;
		}
		// Sorting and refreshing happen before the entry box is overwritten with the rejects.
		updateSymbolTable();
		symbolEntryText.setText(badList.toString());
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(final Composite parent) {
		this.parent = parent;
		final Composite topContainer = new Composite(parent, 0);
		// A 20-column equal-width grid: the input section spans 12 columns and the
		// PortfolioDisplay created at the end fills the other 8. Margins are set after setLayout,
		// which still works because the layout object is shared.
		GridLayout layout = new GridLayout(20, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		// The toolkit makes every Section on this page and in the add dialog; dispose releases it.
		toolkit = new FormToolkit(parent.getDisplay());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Section inputSection = toolkit.createSection(topContainer, Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		inputSection.setText("Manage your symbols here.");
		inputSection
			.setDescription("Enter the symbol names here separated by SPACES or COMMAS -- not BOTH.  After clicking the 'Add Symbols' button, the symbols will be added to the table.  If a symbol is not found, it will remain in the Symbol Entry box below.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 12;
		inputSection.setLayoutData(gd);

		Composite inputContainer = new Composite(inputSection, 0);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(1, true);
		inputContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		inputSection.setClient(inputContainer);

		Section symbolEntrySection = toolkit.createSection(inputContainer, Section.EXPANDED | Section.TITLE_BAR);

		symbolEntrySection.setText("Symbol Entry");
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 1;
		symbolEntrySection.setLayoutData(gd);

		Composite symbolEntrySectionContainer = new Composite(symbolEntrySection, 0);
		symbolEntrySectionContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(1, true);
		symbolEntrySectionContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		symbolEntrySection.setClient(symbolEntrySectionContainer);

		symbolEntryText = new Text(symbolEntrySectionContainer, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 80;
		symbolEntryText.setLayoutData(gd);
		symbolEntryText.setText(addSymbolsList);

		Composite buttonLayout = new Composite(symbolEntrySectionContainer, 0);
		RowLayout rl = new RowLayout();
		rl.justify = true;
		buttonLayout.setLayout(rl);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		buttonLayout.setLayoutData(gd);

		//Set up the model name combo
		modelCombo = new CCombo(buttonLayout, SWT.BORDER | SWT.READ_ONLY);
		modelCombo.setVisibleItemCount(20);
		modelCombo.setItems(RestUtil.getInstance().getSymbolModels().toArray(new String[] {}));
		// Preselects the second model in the REST list, so that list needs at least two entries.
		modelCombo.setText(RestUtil.getInstance().getSymbolModels().get(1));

		Button applSymbolsBtn = new Button(buttonLayout, 0);
		applSymbolsBtn.setText("Add Symbols");
		applSymbolsBtn.setImage(ImageFactory.getInstance().getPlusImage());
		applSymbolsBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				addSymbolsFromText();
			}

		});

		Section symbolTableSection = toolkit.createSection(inputContainer, Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);

		symbolTableSection.setText("Current Portfolio Symbols");
		symbolTableSection.setDescription("The portfolio symbols appear in this list.");
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		symbolTableSection.setLayoutData(gd);
		Composite symbolTableSectionContainer = new Composite(symbolTableSection, 0);
		symbolTableSectionContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(1, true);
		symbolTableSectionContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		symbolTableSection.setClient(symbolTableSectionContainer);

		// VIRTUAL works together with the lazy content provider below. Rows are filled on demand
		// from tempPortfolio.symbols, and setItemCount in updateSymbolTable decides how many rows
		// exist.
		symbolTableViewer = new TableViewer(symbolTableSectionContainer, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		symbolTableViewer.getTable().setHeaderVisible(true);
		symbolTableViewer.getTable().setLinesVisible(true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 100;
		symbolTableViewer.getTable().setLayoutData(gd);

		TableColumn tc;
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			tc = new TableColumn(symbolTableViewer.getTable(), SWT.NONE);
			tc.setText(SYMBOL_HEADERS[i]);
		}

		// Widens every measured cell by 5 pixels, so packed columns leave some room past the text.
		symbolTableViewer.getTable().addListener(SWT.MeasureItem, new Listener() {

			public void handleEvent(Event event) {
				event.width += 5;
			}
		});

		Themer.fixTableForOS(symbolTableViewer.getTable());

		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(symbolTableSection);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Selected Symbols");
		item.setImage(ImageFactory.getInstance().getxImage());

		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				List<PortfolioSymbolDTO> toRemove = new ArrayList<PortfolioSymbolDTO>();
				// Row indices equal positions in tempPortfolio.symbols because the lazy provider
				// reads that list by index. Collecting first and removing afterwards keeps the
				// indices from shifting mid-loop.
				for (int index : symbolTableViewer.getTable().getSelectionIndices()) {
					toRemove.add(tempPortfolio.symbols.get(index));
				}
				tempPortfolio.symbols.removeAll(toRemove);
				updateSymbolTable();
				// If the symbol whose actions are listed below was removed, the lower table is
				// reloaded against the current selection.
				if (toRemove.contains(selectedSymbol)) {
					updatePortfolioSymbolActionDTOs();
				}
				pd.updateText(11);
				dialogChanged();
			}
		});

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Import Stop/Starts");
		item.setImage(ImageFactory.getInstance().getDocumentImportImage());

		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(parent.getShell(), SWT.OPEN);
				String[] filterNames = new String[] { "CSV Files", "All Files" };
				String[] filterExtensions = new String[] { "*.csv;*.txt;", "*" };
				fd.setFilterNames(filterNames);
				fd.setFilterExtensions(filterExtensions);
				String selected = fd.open();
				if (selected != null) {
					importStopStartsFromFile(parent, selected);
				}
			}
		});

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Export Stop/Starts");
		item.setImage(ImageFactory.getInstance().getDocumentExportImage());

		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Writes every action of every symbol as one line: ticker, model, date, type,
				// category name or empty, min, max. This is the seven-field layout
				// importStopStartsFromFile reads back.
				FileDialog fd = new FileDialog(parent.getShell(), SWT.SAVE);
				String[] filterNames = new String[] { "CSV Files", "All Files" };
				String[] filterExtensions = new String[] { "*.csv;*.txt;", "*" };
				fd.setFilterNames(filterNames);
				fd.setFilterExtensions(filterExtensions);
				fd.setFileName(tempPortfolio.portfolio.getName() + "-stop-starts.csv");
				String selected = fd.open();
				if (selected != null) {
					File f = new File(selected);
					boolean doSave = true;
					// An existing file is only replaced after the user agrees in the question
					// dialog.
					if (f.exists()) {
						doSave = false;
						if (MessageDialog.openQuestion(parent.getShell(), "Replace File?", "Do you want to replace the file " + selected +
								" ?")) {
							doSave = true;
						}
					}
					if (doSave) {
						BufferedWriter writer = null;
						try {
							writer = new BufferedWriter(new FileWriter(new File(selected)));
							for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
								for (PortfolioSymbolActionDTO action : s.getActiveDates()) {
									String actionCat = (action.getAssetCategory() == null ? "" : action.getAssetCategory().getName());
									// toPlainString keeps weights out of exponent form. For
									// example, a BigDecimal of 1E+1 is written as 10.
									writer.write(s.getSymbolName() + "," + s.getModelName() + "," + action.getEffectiveDate() + ","
											+ action.getType().toString() + "," + actionCat + "," + action.getMinWeight().toPlainString() + ","
											+ action.getMaxWeight().toPlainString() + "\n");
								}
							}
						}
						catch (Exception ex) {
							// Any write error is reported to the user together with the exception
							// message.
							MessageDialog.openWarning(parent.getShell(), "File Save Error", "There was an error saving the file " + selected + ". " + ex.getMessage());
						}
						finally {
							try {
								writer.close();
							}
							catch (Exception e1) {
								//Do nothing.
							}
						}
					}
				}
			}
		});

		//Add a label provider with active and inactive icons
		symbolTableViewer.setLabelProvider(new SymbolViewLabelProvider());

		// The viewer asks for one row at a time and gets the symbol at that index. No input is
		// set, so the item count alone drives the table.
		symbolTableViewer.setContentProvider(new ILazyContentProvider() {

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void updateElement(int index) {
				symbolTableViewer.replace(tempPortfolio.symbols.get(index), index);
			}
		});
		// Every selection change reloads the manual control table, which shows rows only for a
		// single selection.
		symbolTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePortfolioSymbolActionDTOs();
			}

		});

		symbolTableSection.setTextClient(toolBar);

		//Start/Stop Symbol Table
		symbolStartStopSection = toolkit.createSection(inputContainer, Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		symbolStartStopSection.setText("Symbol Manual Control");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		symbolStartStopSection.setLayoutData(gd);

		// Also virtual: its rows are selectedSymbol's actions by index, and
		// updatePortfolioSymbolActionDTOs sets the row count.
		symbolManualControlViewer = new TableViewer(symbolStartStopSection, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		symbolManualControlViewer.getTable().setHeaderVisible(true);
		symbolManualControlViewer.getTable().setLinesVisible(true);

		for (int i = 0; i < START_STOP_HEADERS.length; i++) {
			TableViewerColumn tvc = new TableViewerColumn(symbolManualControlViewer, SWT.NONE);
			tvc.getColumn().setText(START_STOP_HEADERS[i]);
			// The index passed here picks the editor that ManualControlEditingSupport builds for
			// the column.
			tvc.setEditingSupport(new ManualControlEditingSupport(symbolManualControlViewer, i));
		}

		symbolManualControlViewer.getTable().addListener(SWT.MeasureItem, new Listener() {

			public void handleEvent(Event event) {
				event.width += 5;
			}
		});

		Themer.fixTableForOS(symbolManualControlViewer.getTable());
		symbolStartStopSection.setClient(symbolManualControlViewer.getTable());
		symbolManualControlViewer.setLabelProvider(new PortfolioSymbolActionDTOLabelProvider());
		symbolManualControlViewer.setContentProvider(new ILazyContentProvider() {

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void updateElement(int index) {
				// selectedSymbol must be set whenever the item count is above zero;
				// updatePortfolioSymbolActionDTOs sets both together.
				symbolManualControlViewer.replace(selectedSymbol.getActiveDates().get(index), index);
			}
		});

		toolBarManager = new ToolBarManager(SWT.FLAT);
		toolBar = toolBarManager.createControl(symbolStartStopSection);

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Add A Manual Control Entry");
		item.setImage(ImageFactory.getInstance().getPlusImage());

		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Adding an action needs exactly one symbol selected, the one selectedSymbol then
				// points to.
				StructuredSelection ss = (StructuredSelection)symbolTableViewer.getSelection();
				if (ss.size() == 1) {
					showAddStopStart(e.display, topContainer);
				}
			}

		});

		symbolStartStopSection.setTextClient(toolBar);

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Selected Manual Controls");
		item.setImage(ImageFactory.getInstance().getxImage());

		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Removes the selected actions of selectedSymbol by row index, as the symbol
				// remover above does for symbols.
				List<PortfolioSymbolActionDTO> toRemove = new ArrayList<PortfolioSymbolActionDTO>();
				for (int index : symbolManualControlViewer.getTable().getSelectionIndices()) {
					toRemove.add(selectedSymbol.getActiveDates().get(index));
				}
				selectedSymbol.getActiveDates().removeAll(toRemove);
				// A symbol may not be left without actions. The table is emptied and the add
				// dialog opens at once, and that dialog refuses Cancel and window close until an
				// action exists.
				if (selectedSymbol.getActiveDates().size() == 0) {
					symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size());
					symbolManualControlViewer.refresh();
					MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
					showAddStopStart(e.display, topContainer);
				}
				else {
					updateSymbolTable();
					updatePortfolioSymbolActionDTOs();
				}
			}
		});

		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 8;
		// Created after the sections, so it takes the remaining 8 grid columns. It must exist
		// before updateSymbolTable below, which calls pd.updateText.
		pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
		pd.setLayoutData(gd);

		updateSymbolTable();

		// Hands the composite to the wizard; dialogChanged then marks the page complete.
		setControl(topContainer);
		dialogChanged();
	}

	/**
	 * Clears the page status and marks the page complete.
	 */
	private void dialogChanged() {
		updateStatus(null);
	}

	@Override
	public void dispose() {
		// Releases the toolkit made in createControl before the page's own widgets are disposed.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Fetches the categories from the portfolio service on every call and sorts them
	 * case-insensitively by name, then by description for equal names. Combo items and index
	 * lookups come from separate calls, so they line up only while the service returns the same
	 * categories.
	 */
	private List<AssetCategoryDTO> getAssetCategories() {
		List<AssetCategoryDTO> acList = ServicesUtil.getPortfolioServices().getAssetCategories();
		Collections.sort(acList, new Comparator<AssetCategoryDTO>() {

			@Override
			public int compare(AssetCategoryDTO o1, AssetCategoryDTO o2) {
				//Sort by name first, then description
				if (o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()) == 0) {
					return o1.getDescription().toLowerCase().compareTo(o2.getDescription().toLowerCase());
				}
				return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
			}
		});
		return acList;
	}

	/**
	 * Builds combo items with "Unassigned" at index 0 and each category name at its sorted
	 * position plus one; three categories give four items.
	 */
	private String[] getAssetCategoryItems(List<AssetCategoryDTO> acList) {
		String[] items = new String[acList.size() + 1];
		items[0] = "Unassigned";
		int i = 1;
		for (AssetCategoryDTO ac : acList) {
			String desc = ac.getDescription();
			if (desc.length() > 50) {
				desc = desc.substring(0, 50);
			}
			items[i++] = ac.getName();
		}
		return items;
	}

	/**
	 * Refreshes the summary display each time the wizard asks for the control. pd exists only
	 * after createControl.
	 */
	@Override
	public Control getControl() {
		pd.updateText(11);
		return super.getControl();
	}

	/**
	 * Replaces every symbol's actions with the lines read from the file. Lines are matched to
	 * portfolio symbols case-insensitively on ticker plus model, and lines for other pairs are
	 * ignored. Each bad line is logged as a warning with its line number and skipped. Any symbol
	 * left with no action then gets a single ON action at the inception date, and duplicates are
	 * merged.
	 */
	protected void importStopStartsFromFile(Composite parent, String selected) {
		File f = new File(selected);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			int lineNum = 0;
			// Lookup keys are the lower-cased ticker and model joined with no separator.
			Map<String, PortfolioSymbolDTO> symbols = new HashMap<String, PortfolioSymbolDTO>();
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				symbols.put(s.getSymbolName().toLowerCase() + s.getModelName().toLowerCase(), s);
				// Existing actions are cleared up front, so a symbol missing from the file ends
				// with only the default ON action added below.
				s.getActiveDates().clear();
			}
			boolean haveErrors = false;
			Set<String> added = new HashSet<String>();

			List<AssetCategoryDTO> assetCategories = getAssetCategories();

			// Blank lines still advance lineNum, so logged line numbers match the file.
			while (reader.ready()) {
				String line = reader.readLine().trim();
				lineNum++;
				if (line.length() == 0) continue;
				try {
					String[] vals = line.split(",");
					// Exactly seven comma-separated fields are required. An empty category between
					// two commas still counts as a field.
					if (vals.length != 7) throw new Exception("Missing values.");

					String symbolName = vals[0].trim();
					String modelName = vals[1].trim();
					String date = vals[2].trim();
					String onOff = vals[3].trim();
					String assetCat = vals[4].trim();
					String minVal = vals[5].trim();
					String maxVal = vals[6].trim();

					// The first line wins for a given ticker, model and date. This key is
					// case-sensitive and unnormalized, unlike the lookup key.
					String key = symbolName + modelName + date;
					if (added.contains(key)) continue;

					if (symbols.containsKey(symbolName.toLowerCase() + modelName.toLowerCase())) {
						added.add(key);

						PortfolioSymbolDTO symbolDto = symbols.get(symbolName.toLowerCase() + modelName.toLowerCase());
						PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();

						//TODO: Check date validity
						ar.setType(PortfolioSymbolActionType.OFF);
						// Type text "on" or "start" gives ON, "mod" gives MOD, and anything else
						// stays OFF.
						if (onOff.equalsIgnoreCase("on") || onOff.equalsIgnoreCase("start")) {

							ar.setType(PortfolioSymbolActionType.ON);
						}
						else if (onOff.equalsIgnoreCase("mod")) {
							ar.setType(PortfolioSymbolActionType.MOD);
						}

						ar.setEffectiveDate(date);

						// Category names must match exactly, case included. An unknown name leaves
						// the category empty without an error.
						if (assetCat.length() > 0) {
							for (AssetCategoryDTO ac : assetCategories) {
								if (ac.getName().equals(assetCat)) {
									ar.setAssetCategory(ac);
									break;
								}
							}
						}

						// A weight that fails to parse throws here and lands in the catch below.
						// The action is only added at the end, so a failing line adds nothing.
						if (minVal.length() > 0) {
							ar.setMinWeight(new BigDecimal(minVal));
						}

						if (maxVal.length() > 0) {
							ar.setMaxWeight(new BigDecimal(maxVal));
						}

						symbolDto.getActiveDates().add(ar);
					}
				}
				catch (Exception ex) {
					// Per-line problems go to the platform log; a single summary dialog follows
					// the loop.
					Platform.getLog(Platform.getBundle("com.galnoza.app")).log(
						new Status(IStatus.WARNING, "File Import Error", "Error line " + lineNum + ": " + ex.getMessage() + " " +
								line));
					haveErrors = true;
				}
			}
			// Default ON action at the inception date; weights are left as a new action object has
			// them.
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				if (s.getActiveDates().size() == 0) {
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
					ar.setType(PortfolioSymbolActionType.ON);
					ar.setEffectiveDate(tempPortfolio.portfolio.getInceptionDate());
					s.getActiveDates().add(ar);
				}
			}
			symbols.clear();
			if (haveErrors) {
				MessageDialog.openWarning(parent.getShell(), "Import Errors", "Errors were encountered during the file import.\r\n\r\n"
						+ "You can see the details in the Error Log View.\r\n\r\n"
						+ "You may want to fix the errors and try the import " + "again before saving  your changes.");
			}
		}
		catch (Exception e) {
			// Reached when the file cannot be opened or read partway through. Actions may already
			// be cleared by then, so the same defaults are filled in before the error is shown.
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				if (s.getActiveDates().size() == 0) {
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
					ar.setType(PortfolioSymbolActionType.ON);
					ar.setEffectiveDate(tempPortfolio.portfolio.getInceptionDate());
					s.getActiveDates().add(ar);
				}
			}
			MessageDialog.openWarning(parent.getShell(), "File Import Error", "There was an error reading the file "+selected+". "+e.getMessage());
		}
		finally {
			try {
				if (reader != null) reader.close();
				// Runs whether or not the import failed: sort and refresh, merge duplicates, then
				// reload the lower table. Any exception in this step is swallowed.
				updateSymbolTable();
				mergeDuplicates();
				updatePortfolioSymbolActionDTOs();
			}
			catch (Exception e1) {
				// Do nothing
			}
		}
	}

	/**
	 * Sorts each symbol's actions by date, then drops every action whose type equals the one just
	 * before it, except that consecutive MOD actions all stay. Neighbours are compared in the
	 * sorted list as it was before removal, so ON, ON, ON keeps only the first, while ON, MOD, ON
	 * keeps all three. If anything was removed, the lower table is resized and the user is told.
	 */
	private void mergeDuplicates() {
		sortTempPortfolioActions();
		boolean hadRemoves = false;
		for (PortfolioSymbolDTO symbolDto : tempPortfolio.symbols) {
			List<PortfolioSymbolActionDTO> toRemove = new ArrayList<PortfolioSymbolActionDTO>();
			List<PortfolioSymbolActionDTO> activeDates = symbolDto.getActiveDates();
			for (int i = 0; i < activeDates.size() - 1; i++) {
				PortfolioSymbolActionDTO psa1 = activeDates.get(i);
				PortfolioSymbolActionDTO psa2 = activeDates.get(i + 1);
				if (psa1.getType().equals(psa2.getType()) && !psa1.getType().equals(PortfolioSymbolActionType.MOD)) {
					toRemove.add(psa2);
				}
			}
			if (toRemove.size() > 0) {
				hadRemoves = true;
			}
			activeDates.removeAll(toRemove);
		}
		if (hadRemoves) {
			if (selectedSymbol != null) {
				symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size());
				symbolManualControlViewer.refresh();
			}
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
				"Duplicate Actions Removed",
				"Some of your actions were removed.  Sequential action types must alternate.\n\n" +
						"If sequential actions of the same type are found, the earliest action will be used.\n\n" +
						"Please verify the list of actions for each symbol in your portfolio.");
		}
	}

	/**
	 * Sizes each column to its content with redraw turned off, so the table repaints once rather
	 * than once per column.
	 */
	private void packPortfolioSymbolActionDTOTable() {
		symbolManualControlViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolManualControlViewer.getTable().getColumns()) {
			tc.pack();
		}
		symbolManualControlViewer.getTable().setRedraw(true);
	}

	/**
	 * Same column packing for the symbol table.
	 */
	private void packSymbolTable() {
		symbolTableViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolTableViewer.getTable().getColumns()) {
			tc.pack();
		}
		symbolTableViewer.getTable().setRedraw(true);
	}

	/**
	 * On show, duplicate merging is posted to run once the current event is done, and the symbol
	 * table is refreshed at once. Focus goes to the entry box with the caret at the end, whether
	 * the page is shown or hidden.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			Display.getCurrent().asyncExec(new Runnable() {

				@Override
				public void run() {
					mergeDuplicates();
				}
			});

			updateSymbolTable();
		}
		symbolEntryText.setFocus();
		symbolEntryText.setSelection(symbolEntryText.getText().length());
	}

	/**
	 * Opens a modal dialog that adds one action to selectedSymbol. Picking or typing a date looks
	 * up the action already in effect on that date, limits the type choice from it, and pre-fills
	 * category and weights. Add validates everything, appends the action, re-sorts, merges
	 * duplicates and closes. Cancel or closing the window is refused while the symbol has no
	 * actions.
	 */
	private void showAddStopStart(final Display display, final Composite parent) {
		// The parent is the active shell; the parent argument is only used to center the dialog.
		final Shell dialog = new Shell(Display.getCurrent().getActiveShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText("Add Symbol Manual Control");
		dialog.setLayout(new GridLayout(1, true));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);

		Section startSection = toolkit.createSection(dialog, Section.EXPANDED | Section.TITLE_BAR);
		startSection.setText("Effective Date");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		startSection.setLayoutData(gd);

		Composite startContainer = new Composite(startSection, 0);
		startContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		startContainer.setLayout(new GridLayout());
		startSection.setClient(startContainer);

		Composite btnContainer = new Composite(startContainer, 0);
		btnContainer.setLayout(new RowLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		btnContainer.setLayoutData(gd);

		final Button portfolioInceptionDate = new Button(btnContainer, SWT.PUSH);
		portfolioInceptionDate.setText("Portfolio Inception");

		final Button todayDate = new Button(btnContainer, SWT.PUSH);
		todayDate.setText("Today");

		final Button nextOrderBtn = new Button(btnContainer, SWT.PUSH);
		nextOrderBtn.setText("Next Order Date");
		
		Composite textInputContainer = new Composite(startContainer,0);
		textInputContainer.setLayout(new GridLayout(2,false));
		gd =  new GridData(SWT.FILL, SWT.FILL, true, false);
		textInputContainer.setLayoutData(gd);
		
		Label l = new Label(textInputContainer, 0);
		l.setText("Manual Date Entry (MM/DD/YYYY)");
		
		final Text startCalText = new Text(textInputContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		startCalText.setLayoutData(gd);
		
		final DateTime startCal = new DateTime(startContainer, SWT.CALENDAR);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 4;
		startCal.setLayoutData(gd);
		
		// The calendar month is zero-based, hence the +1 for the text form: month index 0 and day
		// 5 give "1/5/" followed by the year.
		startCal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String date = (startCal.getMonth() + 1) + "/" + startCal.getDay() + "/" + startCal.getYear();
				startCalText.setText(date);
			}
		});
		
		// Lets through digits, slash, backspace, delete and character 0, which SWT reports for
		// text set by code such as setText.
		startCalText.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				if ( c == 0 || c == SWT.BS || Character.isDigit(c) || c == '/' || c ==  SWT.DEL ) {
					//Valid
				}
				else {
					e.doit = false;
				}
			}
		});
		
		portfolioInceptionDate.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				try {

					Calendar c = Calendar.getInstance();
					// The inception date is parsed with the shared date format. A parse failure
					// leaves the calendar and the text as they were.
					c.setTime(ViewFormatter.getDateFormat().parse(tempPortfolio.portfolio.getInceptionDate()));
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					String date = (startCal.getMonth() + 1) + "/" + startCal.getDay() + "/" + startCal.getYear();
					startCalText.setText(date);
				}
				catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		nextOrderBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				try {
					Calendar c = Calendar.getInstance();
					// The next market date comes from the symbol service as a string in the same
					// format.
					c.setTime(ViewFormatter.getDateFormat().parse(ServicesUtil.getSymbolServices().getNextMarketDate()));
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					String date = (startCal.getMonth() + 1) + "/" + startCal.getDay() + "/" + startCal.getYear();
					startCalText.setText(date);
				}
				catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		todayDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				Calendar c = Calendar.getInstance();
				startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				String date = (startCal.getMonth() + 1) + "/" + startCal.getDay() + "/" + startCal.getYear();
				startCalText.setText(date);				
			}
		});		

		Section typeSection = toolkit.createSection(dialog, Section.EXPANDED | Section.TITLE_BAR);
		typeSection.setText("Action Type");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 1;
		typeSection.setLayoutData(gd);

		Composite typeContainer = new Composite(typeSection, 0);
		typeContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		typeContainer.setLayout(new GridLayout(4, false));
		typeSection.setClient(typeContainer);

		// Modify is the starting choice; the date listener below replaces it once the initial date
		// is set.
		final Button modBtn = new Button(typeContainer, SWT.RADIO);
		modBtn.setText("Modify");
		modBtn.setSelection(true);
		modBtn.setFocus();

		final Button onBtn = new Button(typeContainer, SWT.RADIO);
		onBtn.setText("On");

		final Button offBtn = new Button(typeContainer, SWT.RADIO);
		offBtn.setText("Off");

		final Section assetCatSection = toolkit.createSection(dialog, Section.EXPANDED | Section.TITLE_BAR);
		assetCatSection.setText("Asset Category");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		assetCatSection.setLayoutData(gd);

		Composite assetCatContainer = new Composite(assetCatSection, 0);
		assetCatContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		assetCatContainer.setLayout(new GridLayout());
		assetCatSection.setClient(assetCatContainer);

		final CCombo acCombo = new CCombo(assetCatContainer, SWT.BORDER | SWT.READ_ONLY);
		// The category list is fetched once for this dialog, and Add maps the combo index back
		// through this same list, so index n is acList entry n - 1.
		final List<AssetCategoryDTO> acList = getAssetCategories();
		acCombo.setItems(getAssetCategoryItems(acList));
		acCombo.setText("Unassigned");
		acCombo.pack();

		final Section minMaxSection = toolkit.createSection(dialog, Section.EXPANDED | Section.TITLE_BAR);
		minMaxSection.setText("Min / Max %");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		minMaxSection.setLayoutData(gd);

		Composite minMaxContainter = new Composite(minMaxSection, 0);
		minMaxContainter.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		minMaxContainter.setLayout(new GridLayout(2, false));
		minMaxSection.setClient(minMaxContainter);

		Label minLabel = new Label(minMaxContainter, 0);
		minLabel.setText("Min % ( e.g. 1.25 )");
		final Text minText = new Text(minMaxContainter, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		minText.setLayoutData(gd);

		Label maxLabel = new Label(minMaxContainter, 0);
		maxLabel.setText("Max % ( e.g. 1.25 ) ");
		final Text maxText = new Text(minMaxContainter, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		maxText.setLayoutData(gd);

		// When both fields hold text, both are reset to white, then tinted light red if min
		// exceeds max after three-decimal rounding.
		ModifyListener checkValsListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (maxText.getText().length() > 0 && minText.getText().length() > 0) {
					Color c = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);

					maxText.setBackground(c);
					minText.setBackground(c);

					BigDecimal vMax = BigDecimal.valueOf(Double.valueOf(maxText.getText()).doubleValue());
					BigDecimal vMin = BigDecimal.valueOf(Double.valueOf(minText.getText()).doubleValue());
					if (vMin.setScale(3, RoundingMode.HALF_UP).compareTo(vMax.setScale(3, RoundingMode.HALF_UP)) > 0) {
						c = new Color(e.display, 255, 130, 130);
						minText.setBackground(c);
						maxText.setBackground(c);
					}
				}
			}
		};
		minText.addModifyListener(checkValsListener);
		maxText.addModifyListener(checkValsListener);

		minText.addModifyListener(new PercentCheckModifyListener());
		minText.addVerifyListener(new PercentVerifyListener());

		maxText.addModifyListener(new PercentCheckModifyListener());
		maxText.addVerifyListener(new PercentVerifyListener());

		// Off disables category and weights and forces both weights to 0.000, first saving the
		// typed values once. On and Modify re-enable them and put the saved values back if Off had
		// saved them.
		Listener btnTypeListener = new Listener() {

			public void handleEvent(Event event) {
				if (event.widget == offBtn) {
					minMaxSection.setEnabled(false);
					assetCatSection.setEnabled(false);
					if (!needSavedRestore) {
						savedMin = minText.getText();
						savedMax = maxText.getText();
						needSavedRestore = true;
					}
					minText.setText("0.000");
					maxText.setText("0.000");
					minText.setEnabled(false);
					maxText.setEnabled(false);
				}
				else if (event.widget == onBtn) {
					minMaxSection.setEnabled(true);
					assetCatSection.setEnabled(true);
					minText.setEnabled(true);
					maxText.setEnabled(true);
				}
				else if (event.widget == modBtn) {
					minMaxSection.setEnabled(true);
					assetCatSection.setEnabled(true);
					minText.setEnabled(true);
					maxText.setEnabled(true);
				}
				if (needSavedRestore && (event.widget == onBtn || event.widget == modBtn)) {
					minText.setText(savedMin);
					maxText.setText(savedMax);
					needSavedRestore = false;
				}
			}
		};

		// Starting weights; the date listener below overwrites them whenever an earlier action
		// exists.
		minText.setText("0");
		maxText.setText("0");
		onBtn.addListener(SWT.Selection, btnTypeListener);
		offBtn.addListener(SWT.Selection, btnTypeListener);
		modBtn.addListener(SWT.Selection, btnTypeListener);
		
		// Each time the text parses as a date, the calendar follows it, and the latest action on
		// or before that date decides the choices. After ON or MOD, On is disabled and Modify
		// selected; after OFF, Off and Modify are disabled and On selected; with no earlier
		// action, On is selected and all stay enabled. Text that does not parse leaves everything
		// unchanged.
		startCalText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				try {
					Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					startCal.redraw();
					PortfolioSymbolActionDTO mrAction = null;
					for ( PortfolioSymbolActionDTO ac : selectedSymbol.getActiveDates()) {
						Date acDate = ViewFormatter.getDateFormat().parse(ac.getEffectiveDate());
						if ( acDate.compareTo(d) <=0 )
							mrAction = ac;
						else if ( acDate.compareTo(d) > 0 ) break;
					}
					onBtn.setEnabled(true);
					modBtn.setEnabled(true);
					offBtn.setEnabled(true);
					// setSelection fires no Selection events, so the type listener's save and
					// restore do not run for these programmatic changes.
					onBtn.setSelection(false);
					modBtn.setSelection(false);
					offBtn.setSelection(false);
					minText.setEnabled(true);
					maxText.setEnabled(true);
					if ( mrAction != null ) {
						if ( mrAction.getType().equals(PortfolioSymbolActionType.ON)) {
							onBtn.setEnabled(false);
							modBtn.setSelection(true);
						} else if ( mrAction.getType().equals(PortfolioSymbolActionType.MOD)) {
							onBtn.setEnabled(false);
							modBtn.setSelection(true);
						} else if ( mrAction.getType().equals(PortfolioSymbolActionType.OFF)) {
							offBtn.setEnabled(false);
							modBtn.setEnabled(false);
							onBtn.setSelection(true);
							minText.setEnabled(true);
							maxText.setEnabled(true);
						}
						// Category and weights are copied from the action in effect, so the new
						// action starts from its values.
						if ( mrAction.getAssetCategory() == null )
							acCombo.setText("Unassigned");
						else
							acCombo.setText(mrAction.getAssetCategory().getName());
						minText.setText(mrAction.getMinWeight().toPlainString());
						maxText.setText(mrAction.getMaxWeight().toPlainString());
					} else {
						onBtn.setSelection(true);
					}
				} catch (ParseException ex) {
					//TODO: Bad input....validate prior to getting here.
				}
			}
		});
		
		//Initialize the text to today's date
		String date = (startCal.getMonth() + 1) + "/" + startCal.getDay() + "/" + startCal.getYear();
		// Setting the text fires the date listener above, which pre-fills type, category and
		// weights for the calendar's starting date.
		startCalText.setText(date);		
		
		// btnContainer is reused here for the Add and Cancel row below the sections.
		btnContainer = new Composite(dialog, 0);
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = SWT.END;
		btnContainer.setLayoutData(gd);
		btnContainer.setLayout(new RowLayout());

		final Button ok = new Button(btnContainer, SWT.PUSH);
		ok.setText("Add");

		final Button cancel = new Button(btnContainer, SWT.PUSH);
		cancel.setText("Cancel");

		Listener listener = new Listener() {

			public void handleEvent(Event event) {
				if (event.widget == ok) {
					Calendar start = ViewFormatter.getMidnightCalendar();
					// The date comes from the calendar widget, whose zero-based month Calendar.set
					// takes as it is; the text box is kept in step by its own listener.
					start.set(startCal.getYear(), startCal.getMonth(), startCal.getDay());
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();

					if (onBtn.getSelection()) {
						ar.setType(PortfolioSymbolActionType.ON);
					}
					else if (offBtn.getSelection()) {
						ar.setType(PortfolioSymbolActionType.OFF);
					}
					else if (modBtn.getSelection()) {
						ar.setType(PortfolioSymbolActionType.MOD);
					}

					// The duplicate check compares this formatted string, so a second action on
					// the same day is refused whatever its type.
					String effectiveDate = ViewFormatter.dateFormatter(start.getTime());
					ar.setEffectiveDate(effectiveDate);

					//Make sure we don't already have this date
					boolean oktoadd = true;
					for (PortfolioSymbolActionDTO psa : selectedSymbol.getActiveDates()) {
						if (psa.getEffectiveDate().equals(effectiveDate)) {
							MessageDialog.openError(dialog, "Date Conflict", "You already have an entry with this date");
							oktoadd = false;
							break;
						}
					}

					// Index 0 is "Unassigned"; index n maps to acList entry n - 1.
					if (acCombo.getSelectionIndex() == 0) {
						ar.setAssetCategory(null);
					}
					else {
						ar.setAssetCategory(acList.get(acCombo.getSelectionIndex() - 1));
					}

					// Each weight goes through Double and BigDecimal.valueOf, then the same 0 to
					// 100 check at three decimals the table editor uses. A failure clears oktoadd
					// and tints the field. All three checks run, so every bad field is marked in
					// one click.
					try {
						BigDecimal v = BigDecimal.valueOf(Double.valueOf(minText.getText()).doubleValue());

						if ((( v.setScale(3, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) >= 0) &&
						      ( v.setScale(3, RoundingMode.HALF_UP).compareTo(ONE_HUNDRED) <= 0 ))) {
							ar.setMinWeight(v);
						}
						else {
							throw new NumberFormatException();
						}
					}
					catch (Exception e) {
						oktoadd = false;
						Color c = new Color(event.display, 255, 130, 130);
						minText.setBackground(c);
					}

					try {
						BigDecimal v = BigDecimal.valueOf(Double.valueOf(maxText.getText()).doubleValue());

						if ((( v.setScale(3, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) >= 0) &&
						      ( v.setScale(3, RoundingMode.HALF_UP).compareTo(ONE_HUNDRED) <= 0 ))) {
							ar.setMaxWeight(v);
						}
						else {
							throw new NumberFormatException();
						}
					}
					catch (Exception e) {
						oktoadd = false;
						Color c = new Color(event.display, 255, 130, 130);
						maxText.setBackground(c);
					}

					// Min above max after rounding tints both fields.
					try {
						BigDecimal vMax = BigDecimal.valueOf(Double.valueOf(maxText.getText()).doubleValue());
						BigDecimal vMin = BigDecimal.valueOf(Double.valueOf(minText.getText()).doubleValue());
						if (vMin.setScale(3, RoundingMode.HALF_UP).compareTo(vMax.setScale(3, RoundingMode.HALF_UP)) > 0) {
							throw new NumberFormatException();
						}
					}
					catch (Exception e) {
						oktoadd = false;
						Color c = new Color(event.display, 255, 130, 130);
						minText.setBackground(c);
						maxText.setBackground(c);
					}

					// On success the action is appended. updateSymbolTable then re-sorts by date,
					// and mergeDuplicates may drop the new action if its type repeats the one
					// before it.
					if (oktoadd) {
						selectedSymbol.getActiveDates().add(ar);
						updateSymbolTable();
						mergeDuplicates();
						updatePortfolioSymbolActionDTOs();
						dialog.close();
					}
				}
				else {
					//There must always be an action for a symbol.
					if (selectedSymbol.getActiveDates().size() == 0) {
						MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
						event.doit = false;
					}
					else {
						dialog.close();
					}
				}
			}
		};

		ok.addListener(SWT.Selection, listener);
		cancel.addListener(SWT.Selection, listener);

		//Prevent closing the dialog without available data points.
		dialog.addListener(SWT.Close, new Listener() {

			public void handleEvent(Event event) {
				//There must always be an action for a symbol.
				if (selectedSymbol.getActiveDates().size() == 0) {
					MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
					event.doit = false;
				}
			}
		});

		// Packed to its content and centered over the page's shell. open returns at once; the
		// modality comes from APPLICATION_MODAL.
		dialog.pack();
		ViewFormatter.centerDialog(parent.getShell(), dialog.getShell());
		dialog.open();

	}

	/**
	 * Sorts every symbol's actions by parsed effective date. Collections.sort is stable, so
	 * actions with equal dates, or dates that fail to parse and so compare as equal, keep their
	 * relative order.
	 */
	private void sortTempPortfolioActions() {
		for (PortfolioSymbolDTO dto : tempPortfolio.symbols) {
			Collections.sort(dto.getActiveDates(), new Comparator<PortfolioSymbolActionDTO>() {

				@Override
				public int compare(PortfolioSymbolActionDTO o1, PortfolioSymbolActionDTO o2) {
					try {
						return ViewFormatter.getDateFormat().parse(o1.getEffectiveDate()).compareTo(
							ViewFormatter.getDateFormat().parse(o2.getEffectiveDate()));
					}
					catch (ParseException e) {
						return 0;
					}
				}
			});
		}
	}

	/**
	 * Shows the actions of the one selected symbol, or an empty table when none or several are
	 * selected. For a single selection it also records the symbol in selectedSymbol, sets the row
	 * count, and posts a column pack to run after the refresh.
	 */
	private void updatePortfolioSymbolActionDTOs() {
		StructuredSelection ss = (StructuredSelection)symbolTableViewer.getSelection();
		if (ss.size() > 1 || ss.size() == 0) {
			symbolManualControlViewer.setItemCount(0);
			symbolManualControlViewer.refresh();
			symbolStartStopSection.setDescription("Manual Controls");
		}
		else {
			PortfolioSymbolDTO dto = (PortfolioSymbolDTO)ss.getFirstElement();
			selectedSymbol = dto;
			symbolStartStopSection.setDescription("Manual Controls for " + dto.getSymbolName() + " ( " + dto.getModelName() + " )");
			symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size());
			symbolManualControlViewer.refresh();

			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					packPortfolioSymbolActionDTOTable();
				}
			});
		}
	}

	/**
	 * Update wizard page with status information
	 * 
	 * @param message
	 *            error message, or null when there is none
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete((message == null));
	}

	/**
	 * Sorts symbols by ticker, case-sensitively, and each symbol's actions by date, then sets the
	 * row count and refreshes so lazy rows are re-read from the sorted list. It then reloads the
	 * action table, updates the summary and the page status, and posts a pack of both tables'
	 * columns.
	 */
	private void updateSymbolTable() {
		Collections.sort(tempPortfolio.symbols, new Comparator<PortfolioSymbolDTO>() {

			@Override
			public int compare(PortfolioSymbolDTO o1, PortfolioSymbolDTO o2) {
				return o1.getSymbolName().compareTo(o2.getSymbolName());
			}

		});
		sortTempPortfolioActions();
		symbolTableViewer.setItemCount(tempPortfolio.symbols.size());
		symbolTableViewer.refresh();
		updatePortfolioSymbolActionDTOs();
		pd.updateText(11);
		dialogChanged();

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// Posted with asyncExec so the packing runs after pending events, once the
				// refreshed rows are in place.
				AddSymbolsDasPage.this.packSymbolTable();
				AddSymbolsDasPage.this.packPortfolioSymbolActionDTOTable();
			}
		});
	}
}
