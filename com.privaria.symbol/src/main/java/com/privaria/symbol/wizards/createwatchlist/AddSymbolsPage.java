/*
 * Builds a wizard page for editing a watch list held in memory: entering symbols, removing them,
 * and adding, editing or removing their triggers. Typed names are checked through the symbol
 * services, and each accepted name and model pair is added once to the shared watch list object.
 * Two virtual tables draw rows on demand from lists: the symbol table from the watch list's own
 * symbol list, and the trigger table from triggers flattened out of the selected symbols. Every
 * change edits the watch list DTO in place and then re-syncs the tables, so row positions must
 * keep matching list positions. Triggers are added through a modal dialog and edited in place
 * through per-column editing support.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.QueryOperator;
import com.galnoza.services.client.QueryOperatorType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.SymbolStatsKeys;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListSymbolDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Keeps no copy of the watch list; every table, dialog and editor reads and writes the DTO passed
 * to the constructor.
 */
public class AddSymbolsPage extends WizardPage
{

	private Text symbolEntryText;
	private TableViewer symbolTableViewer;
	private TableViewer symbolTriggerTableViewer;
	private Section symbolStartStopSection;
	/**
	 * Backing list for the virtual trigger table, rebuilt on each updateTriggerTable call. Row i
	 * of that table is element i of this list.
	 */
	private List<TriggerListItem> displayedTriggers;
	/**
	 * Edited in place, so changes made on this page are visible to whoever passed the DTO in.
	 */
	private final WatchListDTO tempWatchlist;
	private FormToolkit toolkit;
	/**
	 * Chooses the model sent with symbol validation when symbols are added. Not the same as the
	 * local list of the same name in showAddTrigger.
	 */
	private CCombo modelCombo;
	private WatchlistDisplay wd;

	/**
	 * Column order must match the indexes used in SymbolViewLabelProvider.
	 */
	private static final String[] SYMBOL_HEADERS = { "Ticker", "Trade Sys",
			"# Trig", "# Trip" };
	/**
	 * Column order must match the indexes used in TriggerViewLabelProvider and the column numbers
	 * given to TriggerEditingSupport.
	 */
	private static final String[] TRIGGER_HEADERS = { "Ticker", "Trade Sys",
			"Tripped", "Type", "Operator", "Trip Value" };

	/**
	 * Initial contents of the symbol entry box, set when the controls are created.
	 */
	private String addSymbolsList = new String();

	public AddSymbolsPage(WatchListDTO portfolio, String addSymbolsList)
	{
		super("Watch List Symbols && Triggers");
		this.setTitle("Watch List Symbols && Triggers");
		this.setDescription("Manage the watch list symbols and triggers");
		this.tempWatchlist = portfolio;
		this.addSymbolsList = addSymbolsList;
	}

	/**
	 * Parses the entry box, validates the names against the selected model, and appends each
	 * accepted, not-yet-present pair to the watch list. Only the rejected names are written back
	 * into the box.
	 */
	private void addSymbolsFromText()
	{
		List<String> toCheck = new ArrayList<String>();
		SymbolServices ss = ServicesUtil.getSymbolServices();
		// Line breaks become spaces and everything is upper-cased. Duplicate detection compares
		// names exactly, so case matters there.
		String clean = symbolEntryText.getText().replaceAll("\r\n", " ")
				.replaceAll("\n", " ").toUpperCase();
		String[] vals = null;
		// If the text contains any comma, commas alone are the separators. For example "AA, BB CC"
		// yields "AA" and "BB CC", and "BB CC" is then validated as a single name.
		if (clean.contains(","))
		{
			vals = clean.split(",");
		}
		else
		{
			vals = clean.split(" ");
		}
		for (String s : vals)
		{
			s = s.replaceAll(",", "");
			s = s.trim();
			if (s.length() > 0)
			{
				toCheck.add(s);
			}
		}

		// The loop below reads results by position, so this list must hold one entry per checked
		// name, in the same order. The entry is "n/a" for a rejected name and otherwise the model
		// name used for the new row.
		List<String> results = ss.validateSymbols(toCheck, modelCombo.getText());

		int index = 0;
		StringBuffer badList = new StringBuffer();
		// Holds keys of the form "NAME:MODEL" for rows already in the list. Entering "AA AA"
		// therefore adds one row, and a name that is already present under the same model is
		// skipped silently.
		Set<String> alreadyadded = new HashSet<String>();
		for(WatchListSymbolDTO w : tempWatchlist.getSymbols()){
			alreadyadded.add(w.getSymbol().getSymbolName()+":"+w.getModelName()); 
		}
		for (String symbolName : toCheck)
		{
			if (results.get(index).equals("n/a"))
			{
				badList.append(symbolName + "  ");
			}
			else
			{
				String modelName = results.get(index);
				if(!alreadyadded.contains(symbolName+":"+modelName)){
					WatchListSymbolDTO ws = new WatchListSymbolDTO();
					ws.setModelName(modelName);
					ws.setId(-1L);
					SymbolInfoDTO sidto = new SymbolInfoDTO();
					sidto.setSymbolName(symbolName);
					ws.setSymbol(sidto);
					tempWatchlist.getSymbols().add(ws);
					// Recording the key here also blocks a repeat of the same name later in this
					// same input.
					alreadyadded.add(symbolName+":"+modelName); 
				}
			}
			index++;
		}

		updateSymbolTable();
		// Rejected names stay in the box, each followed by two spaces, so the user can correct
		// them and retry. The box is emptied when every name was accepted.
		symbolEntryText.setText(badList.toString());
	}

	/**
	 * Lays out a 10-column grid with equal widths. The first row holds the entry section (7
	 * columns) and the watch list display (3). The second row holds the symbol table (4) and the
	 * trigger table (6).
	 */
	public void createControl(Composite parent)
	{
		Composite topContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(10, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 2;
		layout.verticalSpacing = 2;
		
		toolkit = new FormToolkit(parent.getDisplay());

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		Section symbolEntrySection = toolkit.createSection(topContainer,
				Section.DESCRIPTION
						| ExpandableComposite.TITLE_BAR
						| ExpandableComposite.EXPANDED
		);
		symbolEntrySection
				.setText("Manage the watch list symbols in this area.");
		symbolEntrySection
				.setDescription("Enter the symbol names here separated by SPACES or COMMAS -- not BOTH.  After clicking 'Add Symbols' button, the symbols will be added to the table.  If a symbol is not found, it will remain in the Symbol Entry box below.");
		// Overrides the title set a few lines earlier, so "Symbol Entry" is the title that stays.
		symbolEntrySection.setText("Symbol Entry");
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 7;
		symbolEntrySection.setLayoutData(gd);

		Composite symbolEntrySectionContainer = new Composite(symbolEntrySection,
				SWT.NONE);
		symbolEntrySectionContainer.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(1, true);
		symbolEntrySectionContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		symbolEntrySection.setClient(symbolEntrySectionContainer);
		symbolEntryText = new Text(symbolEntrySectionContainer, SWT.MULTI
				| SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 80;
		symbolEntryText.setLayoutData(gd);
		symbolEntryText.setText(addSymbolsList);

		Composite buttonLayout = new Composite(symbolEntrySectionContainer, SWT.NONE);
		RowLayout rl = new RowLayout();
		rl.justify = true;
		buttonLayout.setLayout(rl);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		buttonLayout.setLayoutData(gd);

		modelCombo = new CCombo(buttonLayout,SWT.BORDER|SWT.READ_ONLY);
		modelCombo.setVisibleItemCount(20);
		modelCombo.setItems(RestUtil.getInstance().getSymbolModels()
				.toArray(new String[0]));
		// Preselects the second model in the list, so the model list must hold at least two
		// entries or this throws.
		modelCombo.setText(RestUtil.getInstance().getSymbolModels().get(1));

		Button applSymbolsBtn = new Button(buttonLayout, SWT.NONE);
		applSymbolsBtn.setText("Add Symbols");
		applSymbolsBtn.setImage(ImageFactory.getInstance().getPlusImage());
		applSymbolsBtn.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				addSymbolsFromText();
			}
		});

		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		wd = new WatchlistDisplay(tempWatchlist, topContainer, SWT.NONE);
		wd.setLayoutData(gd);

		Section symbolTableSection = toolkit.createSection(topContainer,
				Section.DESCRIPTION
						| ExpandableComposite.TITLE_BAR
						| ExpandableComposite.EXPANDED);
		symbolTableSection.setText("Watch List Symbols");
		symbolTableSection.setDescription("");
		gd = new GridData(SWT.FILL, SWT.FILL, true,true);
		gd.horizontalSpan = 4;
		symbolTableSection.setLayoutData(gd);
		
		// SWT.VIRTUAL with the lazy content provider below means rows are filled only when shown,
		// through updateElement(index). The item count must be reset whenever the symbol list
		// changes size.
		symbolTableViewer = new TableViewer(symbolTableSection,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		symbolTableViewer.getTable().setHeaderVisible(true);
		symbolTableViewer.getTable().setLinesVisible(true);

		for (int i = 0; i < SYMBOL_HEADERS.length; i++)
		{
			TableViewerColumn tc = new TableViewerColumn(symbolTableViewer,
					SWT.NONE);
			tc.getColumn().setText(SYMBOL_HEADERS[i]);
			if (i == 2 || i == 3)
			{
				tc.getColumn().setAlignment(SWT.RIGHT);
			}
		}

		// Adds 5 pixels to every measured cell width, so packed columns get some padding.
		symbolTableViewer.getTable().addListener(SWT.MeasureItem,
				new Listener()
				{
					@Override
					public void handleEvent(Event event)
					{
						event.width = event.width + 5;

					}
				});
		Themer.fixTableForOS(symbolTableViewer.getTable());

		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(symbolTableSection);

		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Selected Symbols");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
				List<WatchListSymbolDTO> toRemove = new ArrayList<WatchListSymbolDTO>();
				// Selection indices are used directly as positions in the watch list's symbol
				// list. This holds because the virtual rows are index-aligned with that list.
				for (int index : symbolTableViewer.getTable()
						.getSelectionIndices())
				{
					toRemove.add(tempWatchlist.getSymbols().get(index));
				}

				// Removal goes through the DTO's equals. After it, the symbol table, trigger
				// table, watch list display and page status are all brought back in sync.
				tempWatchlist.getSymbols().removeAll(toRemove);
				updateSymbolTable();
				updateTriggerTable();
				wd.updateText();
				dialogChanged();
			}

		});

		symbolTableViewer.setLabelProvider(new SymbolViewLabelProvider());
		symbolTableViewer.setContentProvider(new ILazyContentProvider()
		{

			@Override
			public void dispose()
			{
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}

			@Override
			public void updateElement(int index)
			{
				// Supplies the element for a virtual row. The index is valid only while the item
				// count equals the symbol list size.
				symbolTableViewer.replace(
						tempWatchlist.getSymbols().get(index),
						index);
			}

		});

		// Any change in which symbols are selected rebuilds the trigger table from the newly
		// selected symbols.
		symbolTableViewer
				.addSelectionChangedListener(new ISelectionChangedListener()
				{
					@Override
					public void selectionChanged(SelectionChangedEvent event)
					{
						updateTriggerTable();
					}

				});

		symbolTableSection.setTextClient(toolBar);
		symbolTableSection.setClient(symbolTableViewer.getTable());

		symbolStartStopSection = toolkit.createSection(topContainer, Section.DESCRIPTION
				| ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED);
		symbolStartStopSection
				.setDescription("Select 1 or more symbols to see their triggers.");
		symbolStartStopSection.setText("Symbol Triggers");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 6;
		symbolStartStopSection.setLayoutData(gd);

		symbolTriggerTableViewer = new TableViewer(symbolStartStopSection,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		symbolTriggerTableViewer.getTable().setHeaderVisible(true);
		symbolTriggerTableViewer.getTable().setLinesVisible(true);

		for (int i = 0; i < TRIGGER_HEADERS.length; i++)
		{
			TableViewerColumn tc = new TableViewerColumn(
					symbolTriggerTableViewer, SWT.NONE);
			tc.getColumn().setText(TRIGGER_HEADERS[i]);
			// Every trigger column gets editing support. Which editor it gets, if any, depends on
			// the column index, as set in TriggerEditingSupport.
			tc.setEditingSupport(new TriggerEditingSupport(
					symbolTriggerTableViewer, i));
			if (i == 5)
			{
				tc.getColumn().setAlignment(SWT.RIGHT);
			}
		}

		symbolTriggerTableViewer.getTable().addListener(SWT.MeasureItem,
				new Listener()
				{
					@Override
					public void handleEvent(Event event)
					{
						event.width = event.width + 5;

					}
				});
		Themer.fixTableForOS(symbolTriggerTableViewer.getTable());

		symbolStartStopSection.setClient(symbolTriggerTableViewer.getTable());

		symbolTriggerTableViewer.setContentProvider(new ILazyContentProvider()
		{
			@Override
			public void dispose()
			{
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}

			@Override
			public void updateElement(int index)
			{
				// Row positions come from displayedTriggers, which updateTriggerTable assigns
				// before it sets the item count.
				symbolTriggerTableViewer.replace(
						displayedTriggers.get(index),
						index);
			}

		});

		symbolTriggerTableViewer.setLabelProvider(new TriggerViewLabelProvider());

		toolBarManager = new ToolBarManager(SWT.FLAT);
		toolBar = toolBarManager.createControl(symbolStartStopSection);

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Add A Trigger");
		item.setImage(ImageFactory.getInstance().getPlusImage());
		item.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The add-trigger dialog opens only when the watch list has at least one symbol.
				if (symbolTableViewer.getTable().getItemCount() > 0)
				{
					showAddTrigger(e.display, topContainer);
				}
			}

		});
		symbolStartStopSection.setTextClient(toolBar);

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Selected Triggers");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				List<TriggerListItem> toRemove = new ArrayList<TriggerListItem>();
				for (int index : symbolTriggerTableViewer.getTable()
						.getSelectionIndices())
				{
					TriggerListItem item = displayedTriggers.get(index);
					toRemove.add(item);
				}

				// Each selected row is matched back to every watch list symbol with the same model
				// and symbol name. Its trigger object is then removed from each match's trigger
				// list.
				for (TriggerListItem item : toRemove)
				{
					for (WatchListSymbolDTO dto : tempWatchlist.getSymbols())
					{
						if (item.symbol.getModelName().equals(dto.getModelName())
								&& item.symbol.getSymbol().getSymbolName()
										.equals(dto.getSymbol().getSymbolName()))
						{
							dto.getTriggers().remove(item.trigger);
						}
					}
				}

				displayedTriggers.removeAll(toRemove);
				// Refreshing the symbol table updates its "# Trig" and "# Trip" counts. The
				// trigger table is then rebuilt from the current selection.
				symbolTableViewer.refresh();
				updateTriggerTable();
			}
		});

		// The initial fill must come after both viewers and providers exist, because it refreshes
		// the tables and asks them to pack.
		updateSymbolTable();
		setControl(topContainer);
		dialogChanged();

	}

	/**
	 * updateStatus is only ever called with null, so this always clears the error message and
	 * marks the page complete.
	 */
	private void dialogChanged()
	{
		symbolTableViewer.setSelection(null);
		updateStatus(null);
	}

	@Override
	public void dispose()
	{
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Refreshes the watch list display each time the wizard asks for this page's control.
	 */
	@Override
	public Control getControl()
	{
		wd.updateText();
		return super.getControl();
	}



	private List<String> sortedKeys;

	/**
	 * Builds the display names of all SymbolStatsKeys once, sorts them alphabetically and caches
	 * them. Both the add-trigger dialog and the key column editor use positions in this list, so
	 * those positions depend on this sort.
	 */
	public List<String> getSortedKeys()
	{
		if (sortedKeys == null)
		{
			sortedKeys = new ArrayList<String>();

			for (SymbolStatsKeys type : SymbolStatsKeys.values())
			{
				sortedKeys.add(ViewFormatter.format(type));
			}

			Collections.sort(sortedKeys);
		}

		return sortedKeys;
	}

	private void packSymbolTable()
	{
		// Redraw is switched off while the columns are packed, so the table repaints once rather
		// than once per column.
		symbolTableViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolTableViewer.getTable().getColumns())
		{
			tc.pack();
		}
		symbolTableViewer.getTable().setRedraw(true);
	}

	private void packSymbolTriggerTable()
	{
		symbolTriggerTableViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolTriggerTableViewer.getTable().getColumns())
		{
			tc.pack();
		}
		symbolTriggerTableViewer.getTable().setRedraw(true);
	}

	/**
	 * Replaces the cached key list. Editors created earlier still hold the item array built from
	 * the old list.
	 */
	public void setSortedKeys(List<String> sortedKeys)
	{
		this.sortedKeys = sortedKeys;
	}

	/**
	 * The symbol table is rebuilt from the shared watch list each time the page becomes visible.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			updateSymbolTable();
		}
	}

	/**
	 * Opens a modal dialog with four lists side by side: target symbols, stat key, operator, and
	 * value. On "Add Triggers", one trigger is added to each selected symbol unless that symbol
	 * already has an identical trigger.
	 */
	private void showAddTrigger(Display display, final Composite parent)
	{
		final Shell dialog = new Shell(Display.getCurrent().getActiveShell(),
				SWT.APPLICATION_MODAL
						| SWT.DIALOG_TRIM);

		dialog.setText("Add Symbol Triggers");
		dialog.setLayout(new GridLayout(5, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);

		Section symbolSection = toolkit.createSection(dialog, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED);
		symbolSection.setText("Apply To Symbols");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		symbolSection.setLayoutData(gd);

		Composite selectedSymbolContainer = new Composite(symbolSection,
				SWT.NONE);
		selectedSymbolContainer.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		selectedSymbolContainer.setLayout(new GridLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		selectedSymbolContainer.setLayoutData(gd);
		symbolSection.setClient(selectedSymbolContainer);
		// Rows here are built in watch list order, so selected indices map straight back to symbol
		// list positions. The list starts with the same selection as the symbol table.
		final org.eclipse.swt.widgets.List symbolCombo = new org.eclipse.swt.widgets.List(
				selectedSymbolContainer, SWT.MULTI | SWT.V_SCROLL
						| SWT.BORDER);
		for (WatchListSymbolDTO wldto : tempWatchlist.getSymbols())
		{
			symbolCombo.add(wldto.getSymbol().getSymbolName()+" - "+wldto.getModelName());
		}
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		symbolCombo.setLayoutData(gd);
		symbolCombo.setSelection(symbolTableViewer.getTable()
				.getSelectionIndices());

		Section typeSection = toolkit.createSection(dialog, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED);
		typeSection.setText("Trigger Parameter");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		typeSection.setLayoutData(gd);
		Composite typeContainer = new Composite(typeSection, SWT.NONE);
		typeContainer.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		typeContainer.setLayout(new GridLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		typeContainer.setLayoutData(gd);
		typeSection.setClient(typeContainer);
		// Local list of stat keys; inside this method it shadows the modelCombo field.
		final org.eclipse.swt.widgets.List modelCombo = new org.eclipse.swt.widgets.List(
				typeContainer, SWT.V_SCROLL | SWT.BORDER);
		for (String s : getSortedKeys())
		{
			modelCombo.add(s);
		}
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		modelCombo.setLayoutData(gd);

		Section operatorSection = toolkit.createSection(dialog, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED);
		operatorSection.setText("Trigger Operator");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		operatorSection.setLayoutData(gd);
		Composite operatorSectionContainer = new Composite(operatorSection,
				SWT.NONE);
		operatorSectionContainer.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		operatorSectionContainer.setLayout(new GridLayout());
		operatorSection.setClient(operatorSectionContainer);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		operatorSectionContainer.setLayoutData(gd);
		final org.eclipse.swt.widgets.List operatorList = new org.eclipse.swt.widgets.List(
				operatorSectionContainer, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		operatorList.setLayoutData(gd);

		Section valueSection = toolkit.createSection(dialog, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED);
		valueSection.setText("Trigger Value");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		valueSection.setLayoutData(gd);
		Composite valueSectionContainer = new Composite(valueSection,
				SWT.NONE);
		valueSectionContainer.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_WHITE));
		valueSectionContainer.setLayout(new GridLayout());
		valueSection.setClient(valueSectionContainer);

		final Text valueText = new Text(valueSectionContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		valueText.setLayoutData(gd);

		// Limit typed characters to those valid for the selected key's data type
		valueText.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (operatorList.getSelection().length > 0)
				{
					// Display names use "%" where key values use "Percent", so the text is
					// converted back before the lookup.
					SymbolStatsKeys key = SymbolStatsKeys
							.fromValue(modelCombo.getSelection()[0].replaceAll(
									"%",
									"Percent"));

					switch (QueryOperatorType.getType(key))
					{
					case LONG:
						if (!Character.isDigit(e.character)
								&& e.character != ','
								&& e.keyCode != SWT.BS
								&& e.keyCode != SWT.HOME
								&& e.keyCode != SWT.END
								&& e.keyCode != SWT.ARROW_LEFT
								&& e.keyCode != SWT.ARROW_RIGHT
								&& e.keyCode != SWT.DEL)
						{
							e.doit = false;
						}
						break;
					case DOUBLE:

						if (!Character.isDigit(e.character)
								&& e.character != '.'
								&& e.character != ','
								&& e.keyCode != SWT.BS
								&& e.keyCode != SWT.HOME
								&& e.keyCode != SWT.END
								&& e.keyCode != SWT.ARROW_LEFT
								&& e.keyCode != SWT.ARROW_RIGHT
								&& e.keyCode != SWT.DEL)
						{
							e.doit = false;
						}
						break;
					default:
						// do nothing
					}
				}
				else
				{
					e.doit = false;
				}
			}
		});

		// Choosing a key refills the operator list with the operators for that key's type. It also
		// selects the first operator and clears the value box.
		modelCombo.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				operatorList.removeAll();

				if (modelCombo.getSelection().length > 0)
				{
					SymbolStatsKeys key = SymbolStatsKeys
							.fromValue(modelCombo.getSelection()[0].replaceAll(
									"%",
									"Percent"));

					switch (QueryOperatorType.getType(key))
					{
					case LONG:
					case DOUBLE:
					case DATE:
						operatorList.add(ViewFormatter
								.format(QueryOperator.BETWEEN));
						operatorList.add(ViewFormatter
								.format(QueryOperator.EQUALS));
						operatorList.add(ViewFormatter
								.format(QueryOperator.NOT_EQUALS));
						operatorList.add(ViewFormatter
								.format(QueryOperator.GREATER_THAN));
						operatorList.add(ViewFormatter
								.format(QueryOperator.GREATER_THAN_EQUAL));
						operatorList.add(ViewFormatter
								.format(QueryOperator.LESS_THAN));
						operatorList.add(ViewFormatter
								.format(QueryOperator.LESS_THAN_EQUAL));
						break;
					case STRING:
						operatorList.add(ViewFormatter
								.format(QueryOperator.CONTAINS));
						operatorList.add(ViewFormatter
								.format(QueryOperator.DOESNT_CONTAIN));
						operatorList.add(ViewFormatter
								.format(QueryOperator.EQUALS));
						operatorList.add(ViewFormatter
								.format(QueryOperator.NOT_EQUALS));
						break;
					// For any other type the operator list stays empty. With no operator selected,
					// typing stays blocked and "Add Triggers" does nothing.
					default:
						break;
					}

					operatorList.setSelection(0);

					valueText.setText("");
				}
			}
		});

		Composite btnContainer = new Composite(dialog, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 4;
		gd.horizontalAlignment = SWT.END;
		btnContainer.setLayoutData(gd);
		btnContainer.setLayout(new RowLayout());

		final Button ok = new Button(btnContainer, SWT.PUSH);
		ok.setText("Add Triggers");

		final Button cancel = new Button(btnContainer, SWT.PUSH);
		cancel.setText("Cancel");

		Listener listener = new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				// Cancel and "Add Triggers" share this listener. Anything other than the OK button
				// simply closes the dialog.
				if (event.widget == ok)
				{
					// Without a selected key and operator nothing happens and the dialog stays
					// open.
					if (modelCombo.getSelection().length == 0
							|| operatorList.getSelection().length == 0)
					{
						return;
					}
					boolean hadExisting = false;
					// If no symbol is selected the loop adds nothing, but the dialog still closes.
					for (int index : symbolCombo.getSelectionIndices())
					{
						WatchListSymbolDTO dto = tempWatchlist.getSymbols().get(index);
						
						boolean triggerExists = false;
						
						WatchListTriggerDTO wlt = new WatchListTriggerDTO();
						wlt.setSymbolStatsKey(SymbolStatsKeys
								.fromValue(modelCombo.getSelection()[0]
										.replaceAll(
												"%",
												"Percent")));
						wlt.setTripValue(valueText.getText());
						wlt.setOperator(ViewFormatter.QueryOperator(operatorList
								.getSelection()[0]));
						
						// A trigger counts as a duplicate only when the key, operator and trip
						// value text all match. Values are compared as strings, so "1,000" and
						// "1000" are treated as different triggers.
						for(WatchListTriggerDTO existingTrigger : dto.getTriggers() ){
							if(existingTrigger.getSymbolStatsKey().equals(wlt.getSymbolStatsKey()) &&
							   existingTrigger.getTripValue().equals(wlt.getTripValue()) &&
							   existingTrigger.getOperator().equals(wlt.getOperator()) ){
								triggerExists = true;
								hadExisting = true;
								break;
							}
							
						}
						
						if(!triggerExists){
							dto.getTriggers().add(wlt);
						}
					}
					
					// The duplicate notice is shown after the dialog closes. The tables are
					// refreshed afterwards so the new counts and triggers appear.
					dialog.close();
					
					if(hadExisting){
						MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Duplicate Triggers",
								"Some triggers you added were already present in this watch list.\r\n\r\nDuplicate entries were removed.");
					}
					
					updateTriggerTable();
					updateSymbolTable();
				}
				else
				{
					dialog.close();
				}
			}

		};

		ok.addListener(SWT.Selection, listener);
		cancel.addListener(SWT.Selection, listener);

		dialog.pack();

		// The fixed size set here replaces the size computed by pack just before.
		dialog.setSize(900, 600);
		ViewFormatter.centerDialog(parent.getShell(), dialog.getShell());

		dialog.open();

	}

	/**
	 * A null message clears the error and marks the page complete; any other message marks it
	 * incomplete.
	 */
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Sorts the symbols by name alone and then resizes and refreshes the virtual table. Java's
	 * list sort is stable, so one name under two models keeps its earlier relative order.
	 */
	private void updateSymbolTable()
	{
		// The sort moves list positions, so row indices captured before this call, such as
		// selections, no longer match after it.
		Collections.sort(tempWatchlist.getSymbols(),
				new Comparator<WatchListSymbolDTO>()
				{
					@Override
					public int compare(WatchListSymbolDTO o1,
							WatchListSymbolDTO o2)
					{
						return o1.getSymbol().getSymbolName()
								.compareTo(o2.getSymbol().getSymbolName());
					}
				});

		// The item count must be set before the refresh, or the virtual table would ask
		// updateElement for rows that no longer exist.
		symbolTableViewer.setItemCount(tempWatchlist.getSymbols().size());
		symbolTableViewer.refresh();
		wd.updateText();
		
		// Resets the symbol selection and the page status after each rebuild.
		dialogChanged();

		// Pack the columns once the refreshed rows have been laid out
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				packSymbolTable();
				packSymbolTriggerTable();
			}
		});
	}

	/**
	 * Flattens the triggers of every selected symbol into one list of symbol and trigger pairs.
	 * For example, two selected symbols with 2 and 3 triggers give 5 rows, and the description
	 * reads "Triggers for 2 selected watch list symbols".
	 */
	private void updateTriggerTable()
	{
		StructuredSelection ss = (StructuredSelection) symbolTableViewer
				.getSelection();

		displayedTriggers = new ArrayList<TriggerListItem>();
		for (Object o : ss.toArray())
		{
			WatchListSymbolDTO dto = (WatchListSymbolDTO) o;
			for (WatchListTriggerDTO trigger : dto.getTriggers())
			{
				TriggerListItem item = new TriggerListItem();
				item.symbol = dto;
				item.trigger = trigger;

				displayedTriggers.add(item);
			}
		}

		symbolTriggerTableViewer.setItemCount(displayedTriggers.size());
		symbolTriggerTableViewer.refresh();

		if (ss.size() == 1)
		{
			symbolStartStopSection
					.setDescription("Triggers for 1 selected watch list symbol");
		}
		else
		{
			symbolStartStopSection
					.setDescription("Triggers for " + ss.size()
							+ " selected watch list symbols");
		}

		// Pack the columns once the refreshed rows have been laid out
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				packSymbolTriggerTable();
			}
		});
	}

	/**
	 * Column 0 shows the symbol name, column 1 the model, column 2 the trigger count, and column 3
	 * the number of tripped triggers.
	 */
	private class SymbolViewLabelProvider extends LabelProvider implements
			ITableLabelProvider
	{
		@Override
		public Image getColumnImage(Object element, int columnIndex)
		{
			Image retImage = null;

			return retImage;
		}

		@Override
		public String getColumnText(Object element, int columnIndex)
		{
			String retVal = "";
			WatchListSymbolDTO dto = (WatchListSymbolDTO) element;
			if (columnIndex == 0)
			{
				retVal = dto.getSymbol().getSymbolName();
			} else if (columnIndex == 1) {
				retVal = dto.getModelName();
			} else if (columnIndex == 2) {
				retVal = String.valueOf(dto.getTriggers().size());
			}
			else if (columnIndex == 3)
			{
				int count = 0;
				for (WatchListTriggerDTO t : dto.getTriggers())
				{
					if (t.isTripped())
						count++;
				}

				retVal = String.valueOf(count);
			}

			return retVal;
		}
	}

	/**
	 * Shows one row per pair. The first two columns come from the owning symbol and the rest from
	 * the trigger itself.
	 */
	private class TriggerViewLabelProvider extends LabelProvider implements
			ITableLabelProvider
	{
		@Override
		public Image getColumnImage(Object element, int columnIndex)
		{
			Image retImage = null;

			return retImage;
		}

		@Override
		public String getColumnText(Object element, int columnIndex)
		{
			String retVal = "";
			TriggerListItem item = (TriggerListItem) element;
			if (columnIndex == 0)
			{
				retVal = item.symbol.getSymbol().getSymbolName();
			} else if (columnIndex == 1) {
				retVal = item.symbol.getModelName();
			} else if (columnIndex == 2) {
				retVal = item.trigger.isTripped() ? "Yes" : "No";
			}
			else if (columnIndex == 3)
			{
				retVal = ViewFormatter.format(item.trigger.getSymbolStatsKey());
			}
			else if (columnIndex == 4)
			{
				retVal = ViewFormatter.format(item.trigger.getOperator());
			}
			else if (columnIndex == 5)
			{
				retVal = item.trigger.getTripValue();
			}

			return retVal;
		}
	}
	

	/**
	 * Picks a cell editor from the column index. Models (1), stat keys (3) and operators (4) use
	 * read-only combo boxes, and the trip value (5) uses a text editor. The combo editors work
	 * with Integer positions in the same lists used to fill them, so getValue and setValue must
	 * use matching orders.
	 */
	public class TriggerEditingSupport extends EditingSupport
	{
		private CellEditor editor;
		private int column = 0;

		public TriggerEditingSupport(ColumnViewer viewer, int column)
		{
			super(viewer);

			switch (column)
			{
			case 1:
				editor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(),
						RestUtil.getInstance().getSymbolModels()
								.toArray(new String[0]));
				CCombo combo1 = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo1.setVisibleItemCount(20);
				combo1.setEditable(false);
				break;
			case 3:
				editor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(),
						getSortedKeys().toArray(new String[0]));
				CCombo combo2 = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo2.setVisibleItemCount(20);
				combo2.setEditable(false);
				break;
			case 4:
				String[] vals = new String[QueryOperator.values().length];

				int index = 0;
				for (QueryOperator q : QueryOperator.values())
				{
					vals[index++] = ViewFormatter.format(q);
				}

				editor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(), vals);
				CCombo combo3 = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo3.setVisibleItemCount(20);
				combo3.setEditable(false);
				break;
			case 5:
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				break;
			// Columns 0 and 2 get no editor, and getValue returns null for them.
			default:
			}

			this.column = column;
		}

		/**
		 * Returns true for every row and column; whether a cell actually opens depends on the
		 * editor chosen in the constructor.
		 */
		@Override
		protected boolean canEdit(Object element)
		{
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element)
		{
			return editor;
		}

		@Override
		protected Object getValue(Object element)
		{
			TriggerListItem trigger = (TriggerListItem) element;

			switch (column)
			{
			// Finds the position of the symbol's model in the model list. If the model is not
			// found, the result equals the list size.
			case 1:
				int index = 0;
				List<String> models = RestUtil.getInstance().getSymbolModels();
				for (; index < models.size()
						&& !models.get(index).equals(
								trigger.symbol.getModelName()); index++)
				{
					;
				}
				return index;
			// Searches the sorted display names. If the key is not there, the index runs to the
			// list size.
			case 3:
				index = 0;
				for (String s : getSortedKeys())
				{
					if (s.equals(toDisplayString(trigger.trigger
							.getSymbolStatsKey())))
					{
						break;
					}
					index++;
				}
				return index;
			// Position in QueryOperator.values() order, which matches the order used to fill the
			// combo in the constructor.
			case 4:
				for (index = 0; index < QueryOperator.values().length
						&& QueryOperator.values()[index] != trigger.trigger
								.getOperator(); index++)
				{
					;
				}
				return index;
			case 5:
				return trigger.trigger.getTripValue();
			default:

			}

			return null;
		}

		@Override
		protected void setValue(Object element, Object value)
		{

			TriggerListItem trigger = (TriggerListItem) element;

			switch (column)
			{
			// Sets the model on the owning symbol, not on the trigger. This changes every trigger
			// row and the symbol table row for that symbol.
			case 1:
				int valIndex = (int) (Integer) value;
				trigger.symbol.setModelName(RestUtil.getInstance().getSymbolModels().get(valIndex));
				break;
			case 3:
				valIndex = (int) (Integer) value;
				String sVal = getSortedKeys().get(valIndex);
				trigger.trigger.setSymbolStatsKey(symbolStatsFromString(sVal));
				break;
			case 4:
				valIndex = (int) (Integer) value;
				trigger.trigger.setOperator(QueryOperator.values()[valIndex]);
				break;
			case 5:
				trigger.trigger.setTripValue((String) value);
				break;
			default:
			}

			// Repaints only the edited row. Other rows of the same symbol show a changed model
			// only after the table is refreshed.
			getViewer().update(element, null);
		}

		/**
		 * Turns a display name back into a key by replacing "%" with "Percent". toDisplayString
		 * below does the reverse.
		 */
		private SymbolStatsKeys symbolStatsFromString(String s)
		{
			return SymbolStatsKeys.fromValue(s.replace("%", "Percent"));
		}

		private String toDisplayString(SymbolStatsKeys key)
		{
			return key.value().replace("Percent", "%");
		}
	}

	/**
	 * Pairs a trigger with its owning symbol. That lets rows from several symbols share one table,
	 * and lets removal and model edits reach the right symbol.
	 */
	private class TriggerListItem
	{
		public WatchListSymbolDTO symbol;
		public WatchListTriggerDTO trigger;
	}
}
