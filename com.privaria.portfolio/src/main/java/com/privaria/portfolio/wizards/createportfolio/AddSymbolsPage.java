/*
 * Builds the wizard page where the user sets up a portfolio's symbols and their dated ON/OFF
 * actions. Typed tickers are checked by the symbol service against the chosen trade model and
 * added to tempPortfolio.symbols, each starting with an ON action at the portfolio inception date.
 * A lazy table lists the symbols sorted by name. Selecting exactly one symbol fills a second lazy
 * table with its actions, which a modal dialog adds to and toolbar buttons remove, import from CSV
 * or export to CSV. Most edits then run updateSymbolTable, mergeDuplicates and
 * updatePortfolioSymbolActionDTOs in that order, all reading the shared tempPortfolio.symbols and
 * selectedSymbol.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.rest.RestUtil;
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
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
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
 * createControl must run before setVisible or getControl, because both use widgets and the pd
 * field that it creates.
 */
public class AddSymbolsPage extends WizardPage {
	
	/**
	 * The order matches the column indexes in PortfolioSymbolActionDTOLabelProvider: 0 is the
	 * action type, 1 is its effective date.
	 */
	private static final String[] START_STOP_HEADERS = {
		"Action",
		"Effective Date"
	};
	
	/**
	 * The order matches SymbolViewLabelProvider: 0 ticker, 1 model name, 2 type of the action in
	 * effect today with an active or inactive image, 3 that action's effective date.
	 */
	private static final String[] SYMBOL_HEADERS = {
		"Ticker",
		"Trade Sys",
		"Action",
		"Effective Date"
	};
	
	/**
	 * Default entry text; the constructor always overwrites it with its argument, and
	 * createControl puts that value into the symbol entry box.
	 */
	private String addSymbolsList = new String();

	private class SymbolViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			PortfolioSymbolDTO ps = (PortfolioSymbolDTO)element;
			Image retImage = null;
			// Only the action column carries an image; the other columns return null.
			if (columnIndex == 2) {
				if (isActive(ps)) {
					retImage = ImageFactory.getInstance().getSymbolActive();
				} else {
					retImage = ImageFactory.getInstance().getSymbolInactive();
				}
			}
			return retImage;
		}

		public String getColumnText(Object element, int columnIndex) {
			String retVal = "";
			PortfolioSymbolDTO ps = (PortfolioSymbolDTO)element;
			if (columnIndex == 0) {
				retVal = ps.getSymbolName();
			} else if (columnIndex == 1) {
				retVal = ps.getModelName();				
			} else if (columnIndex == 2) {
				// Columns 2 and 3 both show the action found for the date from
				// ViewFormatter.getMidnightCalendar, so a symbol's row reflects the action in
				// effect on that date.
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ar.getType().toString();
			} else if (columnIndex == 3) {
				PortfolioSymbolActionDTO ar = getPortfolioSymbolActionDTO(ps, ViewFormatter.getMidnightCalendar().getTime());
				retVal = ar.getEffectiveDate();
			}
			return retVal;
		}
		
		/**
		 * Walks the actions, which sortTempPortfolioActions keeps in ascending date order, and
		 * keeps the last one whose date is not after testDate, stopping at the first later one.
		 * With ON at d1, OFF at d3, ON at d6 and testDate d4, it returns OFF at d3. When every
		 * action is later than testDate, the first action is returned. The list must hold at least
		 * one action, since get(0) on an empty list throws.
		 */
		private PortfolioSymbolActionDTO getPortfolioSymbolActionDTO(PortfolioSymbolDTO ps, Date testDate) {
			PortfolioSymbolActionDTO retAction = (PortfolioSymbolActionDTO)ps.getActiveDates().get(0);
			for (PortfolioSymbolActionDTO ac : ps.getActiveDates()) {
				Date start = ViewFormatter.toDate(ac.getEffectiveDate());
				if (start.compareTo(testDate) > 0) {
					break;
				}
				retAction = ac;
			}
			return retAction;
		}

		
		/**
		 * True only when the action in effect on the ViewFormatter.getMidnightCalendar date is of
		 * type ON.
		 */
		private boolean isActive(PortfolioSymbolDTO ps) {
			boolean retVal = false;
			Calendar c = ViewFormatter.getMidnightCalendar();
			PortfolioSymbolActionDTO curRange = getPortfolioSymbolActionDTO(ps, c.getTime());
			if (curRange.getType().equals(PortfolioSymbolActionType.ON)) {
				retVal = true;
			}
			return retVal;
		}
		
	}
	
    /**
     * Labels rows of the action table: column 0 shows the type with an active image for ON and an
     * inactive image otherwise, column 1 the stored date text.
     */
    private class PortfolioSymbolActionDTOLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
    		PortfolioSymbolActionDTO ar = (PortfolioSymbolActionDTO)element;
    		Image retImage = null;
			if (columnIndex == 0) {
				if (ar.getType().equals(PortfolioSymbolActionType.ON)) {
					retImage = ImageFactory.getInstance().getSymbolActive();
				} else {
					retImage = ImageFactory.getInstance().getSymbolInactive();
				}
	    	}
    		return retImage;
		}

		public String getColumnText(Object element, int columnIndex) {
    		String retVal = "";
    		PortfolioSymbolActionDTO ar = (PortfolioSymbolActionDTO)element;
    		if (columnIndex == 0) {
    			retVal = ar.getType().toString();
    		} else if (columnIndex == 1) {
    			retVal = ar.getEffectiveDate();
    		}
    		return retVal;
		} 
    }	
	
	private CCombo modelCombo;
	private Composite parent;
    private TableViewer symbolTableViewer;
	private FormToolkit toolkit;
    private Section symbolStartStopSection;
	private TableViewer symbolManualControlViewer;
	/**
	 * Shared with the wizard; its symbols list is the single list that both tables, the import,
	 * the export and the removal buttons read and change.
	 */
	private final TempPortfolio tempPortfolio;

	private Text symbolEntryText;

	/**
	 * Set only by updatePortfolioSymbolActionDTOs when exactly one symbol is selected; a later
	 * empty or multiple selection leaves the last value in place.
	 */
	private PortfolioSymbolDTO selectedSymbol;

	private PortfolioDisplay pd;

	/**
	 * addSymbolsList prefills the symbol entry box in createControl, so the page can open with
	 * tickers ready to add.
	 */
	public AddSymbolsPage(TempPortfolio portfolio, String addSymbolsList) {
		super("Portfolio Symbols");
		setTitle("Portfolio Symbols");
		this.setDescription("Set The Portfolio Symbols and Trade Models");
		tempPortfolio = portfolio;
		this.addSymbolsList = addSymbolsList;
	}

	/**
	 * Turns line breaks into spaces and uppercases the text, then splits on commas if any comma is
	 * present, otherwise on spaces. Input "aapl, msft" plus a newline plus "ibm" becomes "AAPL,
	 * MSFT IBM", splits on commas, and yields the tokens "AAPL" and "MSFT IBM", which is why the
	 * section text asks for one separator only.
	 */
	private void addSymbolsFromText() {
		List<String> toCheck = new ArrayList<String>();
		SymbolServices ss = ServicesUtil.getSymbolServices();
		String clean = symbolEntryText.getText().replaceAll("\r\n", " ").replaceAll("\n", " ").toUpperCase();
		String[] vals = null;
		if (clean.contains(",")) {
			vals = clean.split(",");
		} else {
			vals = clean.split(" ");
		}
		for (String s : vals) {
			s = s.replaceAll(",", "");
			// Consecutive spaces give empty tokens; trimming and the length test drop them so they
			// are not sent for validation.
			s = s.trim();
			if (s.length() > 0) {
				toCheck.add(s);
			}
		}
		// The loop below reads results by position, one entry per token in toCheck: "n/a" marks a
		// rejected ticker, and any other value is the model name stored for that ticker.
		List<String> results = ss.validateSymbols(toCheck, modelCombo.getText());
		int index = 0;
		StringBuffer badList = new StringBuffer();
		
		Calendar stop = ViewFormatter.getMidnightCalendar();
		stop.setTime(ViewFormatter.toDate(tempPortfolio.portfolio.getInceptionDate()));
		stop.add(Calendar.YEAR, 100);
		// Keys are ticker plus ":" plus model, so one ticker may appear once per model. Adding
		// each new key inside the loop also skips repeats within the same input.
		Set<String> alreadIn = new HashSet<String>();
		for (PortfolioSymbolDTO ps : tempPortfolio.symbols) {
			alreadIn.add(ps.getSymbolName()+":"+ps.getModelName());
		}
		// Each accepted ticker not yet present gets one ON action at the inception date, so
		// getPortfolioSymbolActionDTO always has a first action to read.
		for (String symbolName : toCheck) {
		    if (results.get(index).equals("n/a")) {
		    	badList.append(symbolName+"  ");
		    } else {
		    	String modelName = results.get(index);
		    	if (!alreadIn.contains(symbolName+":"+modelName)) {
			    	PortfolioSymbolDTO ps = new PortfolioSymbolDTO();
			    	ps.setSymbolName(symbolName);
			    	ps.setModelName(modelName);
			    	tempPortfolio.symbols.add(ps);
			    	PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
			    	ar.setType(PortfolioSymbolActionType.ON);
			    	ar.setEffectiveDate(tempPortfolio.portfolio.getInceptionDate());
			    	ps.getActiveDates().add(ar);
			    	alreadIn.add(symbolName+":"+modelName);
		    	}
		    }
		    index++;
		}
		// Re-sorts and recounts the table before the entry box is reset.
		updateSymbolTable();
		// Leaves only the rejected tickers in the box, each followed by two spaces, so a fully
		// accepted batch clears it.
		symbolEntryText.setText(badList.toString());
	}
	
	public void createControl(Composite parent) {
		this.parent = parent;
		Composite topContainer = new Composite(parent, SWT.NONE);
		// Twenty equal columns: the input section spans 13 and pd spans 7, which fills one row.
		GridLayout layout = new GridLayout(20, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		toolkit = new FormToolkit(parent.getDisplay());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Section inputSection = toolkit.createSection(topContainer, 
		        Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
		inputSection.setText("Manage your symbols here.");
		inputSection.setDescription("Enter the symbol names here separated by SPACES or COMMAS -- not BOTH.  After clicking the 'Add Symbols' button, the symbols will be added to the table.  If a symbol is not found, it will remain in the Symbol Entry box below.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 13;
		inputSection.setLayoutData(gd);
		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// Ten columns: symbol entry spans all 10 and takes a row alone, then the symbol table (6)
		// and the manual control table (4) share the next row.
		layout = new GridLayout(10, true);
		inputContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		inputSection.setClient(inputContainer);
        
        Section symbolEntrySection = toolkit.createSection(inputContainer, 
        		Section.TITLE_BAR | Section.EXPANDED);
        symbolEntrySection.setText("Symbol Entry");
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalSpan = 10;
        symbolEntrySection.setLayoutData(gd);
        Composite symbolEntrySectionContainer = new Composite(symbolEntrySection, SWT.NONE);
        symbolEntrySectionContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        layout = new GridLayout(1, true);
        symbolEntrySectionContainer.setLayout(layout);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        symbolEntrySection.setClient(symbolEntrySectionContainer);
        symbolEntryText = new Text(symbolEntrySectionContainer, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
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
        modelCombo = new CCombo(buttonLayout, SWT.BORDER | SWT.READ_ONLY);
        modelCombo.setVisibleItemCount(20);
        // The combo offers the model names from RestUtil and starts on the entry at index 1, so
        // that list needs at least two entries; the chosen text is what addSymbolsFromText sends
        // to validateSymbols.
        modelCombo.setItems((String[])RestUtil.getInstance().getSymbolModels().toArray(new String[0]));
        modelCombo.setText((String)RestUtil.getInstance().getSymbolModels().get(1));
        Button applSymbolsBtn = new Button(buttonLayout, SWT.NONE);
        applSymbolsBtn.setText("Add Symbols");
        applSymbolsBtn.setImage(ImageFactory.getInstance().getPlusImage());
        applSymbolsBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addSymbolsFromText();
			}
		});

        Section symbolTableSection = toolkit.createSection(inputContainer, 
        		Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
        symbolTableSection.setText("Current Portfolio Symbols");
        symbolTableSection.setDescription("The portfolio symbols appear in this list.");
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 6;
        symbolTableSection.setLayoutData(gd);
        
        // SWT.VIRTUAL with an ILazyContentProvider means rows are fetched by index through
        // updateElement, and setItemCount in updateSymbolTable decides how many rows exist.
        symbolTableViewer = new TableViewer(symbolTableSection, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
        symbolTableViewer.getTable().setHeaderVisible(true);
        symbolTableViewer.getTable().setLinesVisible(true);
        for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
        	TableColumn tc = new TableColumn(symbolTableViewer.getTable(), SWT.NONE);
        	tc.setText(SYMBOL_HEADERS[i]);
        }
        // Adds 5 pixels to every measured item width, giving cell text a little space before the
        // next column.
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
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Selection indices match positions in tempPortfolio.symbols because row i is
				// served from element i. DTOs are gathered first and removed in one call, since
				// removing by index inside the loop would shift the later indices.
				List<PortfolioSymbolDTO> toRemove = new ArrayList<PortfolioSymbolDTO>();
				for (int index : symbolTableViewer.getTable().getSelectionIndices()) {
					toRemove.add(tempPortfolio.symbols.get(index));
				}
				tempPortfolio.symbols.removeAll(toRemove);
				updateSymbolTable();
				// The action table is refilled only when the removed set includes the symbol it is
				// showing.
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
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(parent.getShell(), SWT.OPEN);
				String[] filterNames = new String[] {"CSV Files", "All Files"};
				// The first filter entry lists two patterns, so one choice shows both .csv and
				// .txt files.
				String[] filterExtensions = new String[] {"*.csv;*.txt;" ,"*"};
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
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(parent.getShell(), SWT.SAVE);
				String[] filterNames = new String[] {"CSV Files", "All Files"};
				String[] filterExtensions = new String[] {"*.csv;*.txt;" ,"*"};
				fd.setFilterNames(filterNames);
				fd.setFilterExtensions(filterExtensions);
				fd.setFileName(tempPortfolio.portfolio.getName()+"-stop-starts.csv");
				String selected = fd.open();
				if (selected != null) {
					File f = new File(selected);
					boolean doSave = true;
					// An existing file is overwritten only after the user answers yes; otherwise
					// nothing is written.
					if (f.exists()) {
						doSave = false;
						if (MessageDialog.openQuestion(parent.getShell(), "Replace File?", "Do you want to replace the file "+selected+" ?" ) ) {
							doSave = true;
						}
					}
					if (doSave) {
						BufferedWriter writer = null;
						try {
							writer = new BufferedWriter(new FileWriter(new File(selected)));
							// Writes one line per action as ticker,model,date,type, the same four
							// fields in the same order that importStopStartsFromFile parses, so an
							// exported file can be imported again.
							for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
								for (PortfolioSymbolActionDTO action : s.getActiveDates()) {
									writer.write(s.getSymbolName()+","+s.getModelName()+","+action.getEffectiveDate()+","+action.getType().toString()+"\n");
								}
							}
						} catch (Exception ex) {
							MessageDialog.openWarning(parent.getShell(), 
									"File Save Error", 
									"There was an error saving the file "+selected+". "+ex.getMessage());
						} finally {
							try {
								writer.close();
							} catch (Exception ex2) {}
						}
					}
				}
			}
		});
        
        
        
        symbolTableViewer.setLabelProvider(new SymbolViewLabelProvider());
        symbolTableViewer.setContentProvider(new ILazyContentProvider() {
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

			public void updateElement(int index) {
				// Row index maps straight to the index in tempPortfolio.symbols, which
				// updateSymbolTable keeps sorted before it resets the count.
				symbolTableViewer.replace(tempPortfolio.symbols.get(index), index);
			}
        });
        // Every change of symbol selection rebuilds the action table, which stays empty unless
        // exactly one symbol is selected.
        symbolTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
        	public void selectionChanged(SelectionChangedEvent event) {
        		updatePortfolioSymbolActionDTOs();
        	}
		});
        symbolTableSection.setTextClient(toolBar);
        symbolTableSection.setClient(symbolTableViewer.getTable());
        
        symbolStartStopSection = toolkit.createSection(inputContainer, 
        		Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
        symbolStartStopSection.setText("Symbol Manual Control");
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 4;
        symbolStartStopSection.setLayoutData(gd);
        symbolManualControlViewer = new TableViewer(symbolStartStopSection, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
        symbolManualControlViewer.getTable().setHeaderVisible(true);
        symbolManualControlViewer.getTable().setLinesVisible(true);
        for (int i = 0; i < START_STOP_HEADERS.length; i++) {
        	TableColumn tc = new TableColumn(symbolManualControlViewer.getTable(), SWT.NONE);
        	tc.setText(START_STOP_HEADERS[i]);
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
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

			public void updateElement(int index) {
				// Rows come from selectedSymbol's action list; the count set in
				// updatePortfolioSymbolActionDTOs is nonzero only after a single symbol has been
				// selected.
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
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection ss = (StructuredSelection)symbolTableViewer.getSelection();
				// The add dialog opens only when exactly one symbol is selected, so selectedSymbol
				// is the symbol whose actions are shown.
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
			public void widgetSelected(SelectionEvent e) {
				// Gathers the selected actions before removing them, for the same index-shifting
				// reason as the symbol removal.
				List<PortfolioSymbolActionDTO> toRemove = new ArrayList<PortfolioSymbolActionDTO>();
				for (int index : symbolManualControlViewer.getTable().getSelectionIndices()) {
					toRemove.add(selectedSymbol.getActiveDates().get(index));
				}
				selectedSymbol.getActiveDates().removeAll(toRemove);
				// A symbol left with no actions is not allowed: the table is emptied and the add
				// dialog opens at once, and that dialog cannot be cancelled or closed until an
				// action exists.
				if (selectedSymbol.getActiveDates().size() == 0) {
					symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size());
					symbolManualControlViewer.refresh();
					MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
					showAddStopStart(e.display, topContainer);
				} else {
					// Otherwise both tables are re-sorted, recounted and refreshed for the new
					// list.
					updateSymbolTable();
					updatePortfolioSymbolActionDTOs();
				}
			}
        });
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 7;
        pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
        pd.setLayoutData(gd);

		// Has to follow the creation of pd, because updateSymbolTable calls pd.updateText.
		updateSymbolTable();
		
		setControl(topContainer);
		// Marks the page complete right away; no input on this page ever blocks it.
		dialogChanged();
	}
	
	/**
	 * Always passes null, so the page has no error message and is always complete.
	 */
	private void dialogChanged() {
		updateStatus(null);
	}
	
	/**
	 * The toolkit is created in createControl and also used by showAddStopStart, so it is disposed
	 * only with the page.
	 */
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}
	/**
	 * Each call runs pd.updateText before returning the control, and relies on createControl
	 * having set pd.
	 */
	public Control getControl() {
		pd.updateText(11);
		return super.getControl();
	}
	/**
	 * Replaces, rather than adds to, every symbol's actions with the rows in a
	 * ticker,model,date,type file. Rows for a ticker and model not in the portfolio are ignored
	 * without error. Malformed rows are logged with their line number and reported once at the
	 * end. After reading, every symbol still without actions gets an ON action at inception.
	 */
	protected void importStopStartsFromFile(Composite parent, String selected) {
		File f = new File(selected);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			int lineNum = 0;
			//build a map of symbol and model names so we can get the symbol dtos quickly
			Map<String, PortfolioSymbolDTO> symbols = new HashMap<String, PortfolioSymbolDTO>();
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				// Keys are the lowercased ticker joined to the lowercased model, so the lookups
				// below ignore case.
				symbols.put((s.getSymbolName().toLowerCase()+s.getModelName().toLowerCase()), s);
				// Clearing here is what makes the import replace the existing actions.
				s.getActiveDates().clear();
			}
			
			boolean haveErrors = false;
			
			Set<String> added = new HashSet<String>();
			
			while (reader.ready()) {
				String line = reader.readLine().trim();
				lineNum++;
				// Blank lines are skipped but still counted, so logged line numbers match the
				// file.
				if (line.length() == 0) { continue; };
				try {
					String[] vals = line.split(",");
					// Exactly four fields are required; a line such as "AAPL,M1,d1" throws here
					// and is logged by the catch below.
					if (vals.length != 4) {
						throw new Exception("Missing values.");
					}
					String symbolName = vals[0].trim();
					String modelName = vals[1].trim();
					String date = vals[2].trim();
					String onOff = vals[3].trim();
					// Only the first row for a given ticker, model and date is used; later rows
					// with the same three text values are skipped.
					String key = symbolName+modelName+date;
					if (!added.contains(key)) {
						if (symbols.containsKey(symbolName.toLowerCase()+modelName.toLowerCase())) {
							added.add(key);
							PortfolioSymbolDTO symbolDto = symbols.get(symbolName.toLowerCase()+modelName.toLowerCase());
							PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
							// OFF is the default: "on" or "start" in any case gives ON, and any
							// other text, such as "Stop", gives OFF.
							ar.setType(PortfolioSymbolActionType.OFF);
							if (onOff.equalsIgnoreCase("on") || onOff.equalsIgnoreCase("start")) {
								ar.setType(PortfolioSymbolActionType.ON);
							}
							// The date text is stored as read; the sort later parses it with
							// ViewFormatter's date format.
							ar.setEffectiveDate(date);
							symbolDto.getActiveDates().add(ar);
						}
					}
				} catch (Exception ex) {
					// Errors go to the platform log, and the flag triggers a single summary dialog
					// after all lines are read.
					Platform.getLog(Platform.getBundle("com.galnoza.app")).log(new Status(IStatus.WARNING, "File Import Error", "Error line "+lineNum+": "+ex.getMessage()+" "+line));					
					haveErrors = true;
				}
			}
			//do a final pass on the symbols so that every symbol without actions gets an ON action at inception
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
				MessageDialog.openWarning(parent.getShell(), "Import Errors", "Errors were encountered during the file import.\r\n\r\nYou can see the details in the Error Log View.\r\n\r\nYou may want to fix the errors and try the import again before saving  your changes.");
			}
		} catch (Exception io) {
			// The read may fail after the actions were cleared, so the same inception ON fallback
			// runs here to leave no symbol with an empty list.
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				if (s.getActiveDates().size() == 0) {
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
					ar.setType(PortfolioSymbolActionType.ON);
					ar.setEffectiveDate(tempPortfolio.portfolio.getInceptionDate());
					s.getActiveDates().add(ar);
				}
			}
			MessageDialog.openWarning(parent.getShell(), "File Import Error", "There was an error reading the file "+selected+". "+io.getMessage());
		
		} finally {
			// Runs on success and on failure: the table is re-sorted first, then adjacent
			// same-type actions are merged, then the action table is refilled.
			try {
				if (reader != null) { reader.close(); }
				updateSymbolTable();
				mergeDuplicates();
				updatePortfolioSymbolActionDTOs();
			} catch (Exception e) {}
		}
	}
	/**
	 * Sorts each symbol's actions by date and removes the later of every adjacent pair with the
	 * same type, keeping the earliest. ON d1, ON d2, OFF d3, OFF d4 becomes ON d1, OFF d3. Pairs
	 * are compared on the unmodified list, so three ONs in a row drop the second and third and
	 * keep only the first.
	 */
	private void mergeDuplicates() {
		sortTempPortfolioActions();
		boolean hadRemoves = false;
		for (PortfolioSymbolDTO symbolDto : tempPortfolio.symbols) {
			List<PortfolioSymbolActionDTO> toRemove = new ArrayList<PortfolioSymbolActionDTO>();
			List<PortfolioSymbolActionDTO> activeDates = symbolDto.getActiveDates();
			for (int i = 0; i < activeDates.size() - 1; i++) {
				PortfolioSymbolActionDTO psa1 = activeDates.get(i);
				PortfolioSymbolActionDTO psa2 = activeDates.get(i+1);
				if (psa1.getType().equals(psa2.getType())) {
					// sequential action types are the same, so keep the earlier
					// action and remove the later one.
					toRemove.add(psa2);
				} 
			}
			if (toRemove.size() > 0) { hadRemoves = true; }
			activeDates.removeAll(toRemove);
		}
		// Views are refreshed and the user told only when something was actually removed.
		if (hadRemoves) {
			// The action count is reset only when a symbol has been selected before.
			if (selectedSymbol != null) { symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size()); }
			symbolManualControlViewer.refresh();
			symbolTableViewer.refresh();
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
					"Duplicate Actions Removed", 
					"Some of your actions were removed.  Sequential action types must alternate.\n\nIf sequential actions of the same type are found, the earliest action will be used.\n\nPlease verify the list of actions for each symbol in your portfolio.");
		}
	}
	/**
	 * Redraw is switched off while each column is sized to its content, then on again, so the
	 * table repaints once.
	 */
	private void packPortfolioSymbolActionDTOTable() {
		symbolManualControlViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolManualControlViewer.getTable().getColumns()) {
			tc.pack();
		}
		symbolManualControlViewer.getTable().setRedraw(true);
	}
	private void packSymbolTable() {
		symbolTableViewer.getTable().setRedraw(false);
		for (TableColumn tc : symbolTableViewer.getTable().getColumns()) {
			tc.pack();
		}
		symbolTableViewer.getTable().setRedraw(true);
	}
	/**
	 * When shown, the symbol table is rebuilt at once and mergeDuplicates is queued with
	 * asyncExec, so it and any message it shows run after this call returns. Focus goes to the
	 * entry box with the caret at the end of its text in both cases.
	 */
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
	 * Opens a modal shell for adding one action to selectedSymbol: a date picked by calendar,
	 * typed text or one of three preset buttons, an On or Off radio with Off preset, and Add and
	 * Cancel buttons. The shell is centred over parent's shell.
	 */
	private void showAddStopStart(Display display, Composite parent) {
		final Shell dialog = new Shell(Display.getCurrent().getActiveShell(), 
				SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER | SWT.CLOSE);
		dialog.setText("Add Symbol Manual Control");
		dialog.setLayout(new GridLayout(1, true));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		
		Section startSection = toolkit.createSection(dialog, 
        		Section.TITLE_BAR | Section.EXPANDED);
		startSection.setText("Effective Date");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		startSection.setLayoutData(gd);
		
		final Composite startContainer = new Composite(startSection, SWT.NONE);
		startContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		startContainer.setLayout(new GridLayout());
		startSection.setClient(startContainer);
		
		Composite btnContainer = new Composite(startContainer, SWT.NONE);
		btnContainer.setLayout(new RowLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		btnContainer.setLayoutData(gd);
		
		
		Button todayDate = new Button(btnContainer, SWT.PUSH);
		todayDate.setText("Today");
		Button portfolioInceptionDate = new Button(btnContainer, SWT.PUSH);
		portfolioInceptionDate.setText("Portfolio Inception");
		
		Button nextOrderBtn = new Button(btnContainer, SWT.PUSH);
		nextOrderBtn.setText("Next Order Date");
		
		Composite textInputContainer = new Composite(startContainer, SWT.NONE);
		textInputContainer.setLayout(new GridLayout(2, false));
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		textInputContainer.setLayoutData(gd);
		Label l = new Label(textInputContainer, SWT.NONE);
		l.setText("Manual Date Entry (MM/DD/YYYY)");
		final Text startCalText = new Text(textInputContainer, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		startCalText.setLayoutData(gd);
		 
        final DateTime startCal = new DateTime(startContainer, SWT.CALENDAR);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 4;
        startCal.setLayoutData(gd);
        startCal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// DateTime months count from 0, hence the +1; the text is not zero padded, so
				// month index 0 and day 5 give "1/5/" followed by the year.
				String date = (startCal.getMonth()+1)+"/"+startCal.getDay()+"/"+startCal.getYear();
				startCalText.setText(date);
			}
		});
        startCalText.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				// Allows digits, '/', backspace (8), delete (127) and character 0, which SWT reports for text
				// set from code, so the setText calls in this dialog are not blocked.
				if (c != 0 && c != 8 && c != 127 && !Character.isDigit(c) && c != '/') {
					e.doit = false;
				}
			}
        });
        // Each edit is parsed with ViewFormatter's date format; on success the calendar moves to
        // that date, and on a parse failure, such as partial typing, the calendar keeps its date.
        startCalText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				try {
					Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					// Calendar.MONTH also counts from 0, so it can be passed straight to
					// DateTime.setDate.
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					startCal.redraw();
				} catch (ParseException e1) {}
			}
        });
        // Fills the text box from the calendar's initial date, which keeps the two in step from
        // the start.
        String date = (startCal.getMonth()+1)+"/"+startCal.getDay()+"/"+startCal.getYear();
		startCalText.setText(date);
		// Sets the picker to the portfolio inception date; a parse failure only prints the stack
		// trace and leaves the date as it was.
		portfolioInceptionDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				try {
					Calendar c = Calendar.getInstance();
					c.setTime(ViewFormatter.getDateFormat().parse(tempPortfolio.portfolio.getInceptionDate()));
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					String date = (startCal.getMonth()+1)+"/"+startCal.getDay()+"/"+startCal.getYear();
					startCalText.setText(date);
				} catch (ParseException e1) {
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
					// Sets the picker to the next market date returned by the symbol service,
					// parsed with ViewFormatter's date format.
					c.setTime(ViewFormatter.getDateFormat().parse(ServicesUtil.getSymbolServices().getNextMarketDate()));
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					String date = (startCal.getMonth()+1)+"/"+startCal.getDay()+"/"+startCal.getYear();
					startCalText.setText(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		});
		// Sets the picker to the current system date.
		todayDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				Calendar c = Calendar.getInstance();
				startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				String date = (startCal.getMonth()+1)+"/"+startCal.getDay()+"/"+startCal.getYear();
				startCalText.setText(date);
			}
		});
		
		
		
		Section typeSection = toolkit.createSection(dialog, 
        		Section.TITLE_BAR | Section.EXPANDED);
		typeSection.setText("Action Type");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 1;
		typeSection.setLayoutData(gd);
		
		Composite typeContainer = new Composite(typeSection, SWT.NONE);
		typeContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		typeContainer.setLayout(new GridLayout(4, false));
		typeSection.setClient(typeContainer);

		final Button onBtn = new Button(typeContainer, SWT.RADIO);
		onBtn.setText("On");
		final Button offBtn = new Button(typeContainer, SWT.RADIO);
		offBtn.setText("Off");
		offBtn.setSelection(true);
		offBtn.setFocus();
		
		//btn container
        btnContainer = new Composite(dialog, SWT.NONE);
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
					// The date is read from the calendar widget, not the text box, and formatted
					// with ViewFormatter.dateFormatter so it is comparable with the stored date
					// strings below.
					Calendar start = ViewFormatter.getMidnightCalendar();
					start.set(startCal.getYear(), startCal.getMonth(), startCal.getDay());
					PortfolioSymbolActionDTO ar = new PortfolioSymbolActionDTO();
					if (onBtn.getSelection()) {
						ar.setType(PortfolioSymbolActionType.ON);
					} else if (offBtn.getSelection()) {
						ar.setType(PortfolioSymbolActionType.OFF);
					}
					String effectiveDate = ViewFormatter.dateFormatter(start.getTime());
					ar.setEffectiveDate(effectiveDate);
					boolean oktoadd = true;
					// make sure the date entry doesn't exist.  Ask user to fix problem.
					for (PortfolioSymbolActionDTO psa : selectedSymbol.getActiveDates()) {
						if (psa.getEffectiveDate().equals(effectiveDate)) {
							MessageDialog.openError(dialog, "Date Conflict", "You already have an entry with this date");
							oktoadd= false;
							break;
						}
					}
					if (oktoadd) {
						// After adding, the lists are re-sorted and merged, which can remove the
						// new action again if it has the same type as the one before it; the
						// message from mergeDuplicates then says so.
						selectedSymbol.getActiveDates().add(ar);
						updateSymbolTable();
						mergeDuplicates();
						updatePortfolioSymbolActionDTOs();
						dialog.close();
					} 
				} else {
					// Cancel closes the dialog only when the symbol already has an action, since a
					// symbol is never left without one.
					if (selectedSymbol.getActiveDates().size() == 0) {
						MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
					} else {
						dialog.close();
					}
				}
			}
		};
		ok.addListener (SWT.Selection, listener);
		cancel.addListener (SWT.Selection, listener);
		// The same rule blocks closing through the title bar: doit is cleared while the list is
		// empty.
		dialog.addListener(SWT.Close, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (selectedSymbol.getActiveDates().size() == 0) {
					MessageDialog.openWarning(null, "Manual Control Required", "Your symbol must have an initial action.  Please add one now.");
					event.doit = false;
				}
			}
		});
		dialog.pack();
		ViewFormatter.centerDialog(parent.getShell(), dialog.getShell());
        dialog.open();
	}

	/**
	 * No selection or several selected rows empty the action table and reset its title. Exactly
	 * one row sets selectedSymbol, shows its ticker and model in the description, sets the row
	 * count and queues column packing for after the refresh.
	 */
	private void updatePortfolioSymbolActionDTOs() {
		StructuredSelection ss = (StructuredSelection)symbolTableViewer.getSelection();
		if (ss.size() > 1 || ss.size() == 0) {
			symbolManualControlViewer.setItemCount(0);
			symbolManualControlViewer.refresh();
			symbolStartStopSection.setDescription("Manual Controls");
		} else {
			PortfolioSymbolDTO dto = (PortfolioSymbolDTO)ss.getFirstElement();
			selectedSymbol = dto;
			symbolStartStopSection.setDescription("Manual Controls for "+dto.getSymbolName()+" ( "+dto.getModelName()+" )");
			symbolManualControlViewer.setItemCount(selectedSymbol.getActiveDates().size());
			symbolManualControlViewer.refresh();
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					packPortfolioSymbolActionDTOTable();
				}
			});
		}
	}
	/**
	 * A null message clears the error and marks the page complete; any other message shows it and
	 * marks the page incomplete.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
	/**
	 * Sorts symbols by ticker with case-sensitive String order; Collections.sort is stable, so the
	 * same ticker under several models keeps its relative order. Then each action list is sorted,
	 * the row count reset and the table refreshed, and column packing is deferred so it runs after
	 * the refresh.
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
		pd.updateText(11);
		dialogChanged();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
		        packSymbolTable();
				packPortfolioSymbolActionDTOTable();
			}
		});
	}
	/**
	 * Sorts each symbol's actions by their parsed date; a date that fails to parse compares as
	 * equal, so it stays in place relative to its neighbours.
	 */
	private void sortTempPortfolioActions() {
		for (PortfolioSymbolDTO dto : tempPortfolio.symbols) {
			Collections.sort(dto.getActiveDates(), new Comparator<PortfolioSymbolActionDTO>() {
				@Override
				public int compare(PortfolioSymbolActionDTO o1,
						PortfolioSymbolActionDTO o2) {
					try {
						return ViewFormatter.getDateFormat().parse(o1.getEffectiveDate()).compareTo(ViewFormatter.getDateFormat().parse(o2.getEffectiveDate()));
					} catch (ParseException e) {
						return 0;
					}
				}
			});
		}
	}
}
