/*
 * A modal SWT/JFace dialog for editing a list of chart items in a nine-column virtual table.
 * show() copies the caller's items twice, through the ChartItem copy constructor, into a snapshot
 * and a working list, then builds the shell, table, toolbar and buttons. Cell edits, removals and
 * moves change only the working list; the caller's list is never modified. Because the table is
 * virtual, rows are pulled by index from workingChartItems, so setItemCount must follow every
 * change in the list's size. Reset, Apply and Close pass the working list to the registered
 * listeners through apply or cancel.
 */
package com.privaria.portfolio.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EquityChartOptionsDialog {

	/**
	 * One instance is made per column. The column index picks both the cell editor and the
	 * ChartItem field that is read or written, using the order of HEADERS in createTable.
	 */
	public class ChartItemEditingSupport extends EditingSupport {

		private int column;

		/**
		 * Created once in the constructor and shared by every row of this column. For column 3 and
		 * column 4, getCellEditor refills its items for each row.
		 */
		private CellEditor editor;

		/**
		 * The constructor uses the outer tableViewer field for the combo and color editors. That
		 * field must already be assigned, which createTable does before it builds the columns.
		 * Column 1 leaves editor null, so getCellEditor returns null for the name column.
		 */
		public ChartItemEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);
			switch (column) {
			case 0:
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
				break;
			case 1: // name
				break;
			case 2: // display name
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				break;
			case 3:
				// The single empty entry is only a placeholder. getCellEditor replaces the items
				// each time before the editor is shown.
				editor = new ComboBoxCellEditor(tableViewer.getTable(),
						new String[] { "" }, SWT.READ_ONLY);
				CCombo combo = (CCombo) ((ComboBoxCellEditor) editor)
						.getControl();
				// Shows up to ten entries before the drop-down scrolls.
				combo.setVisibleItemCount(10);
				break;
			case 4:
				editor = new ComboBoxCellEditor(tableViewer.getTable(),
						new String[] { "" }, SWT.READ_ONLY);
				combo = (CCombo) ((ComboBoxCellEditor) editor).getControl();
				combo.setVisibleItemCount(10);
				break;
			case 5:
				editor = new ColorCellEditor(tableViewer.getTable());
				break;
			case 6:
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
				break;
			case 7:
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				TextCellEditor tce = (TextCellEditor) editor;
				Text t = (Text) tce.getControl();
				// Limits typing in the start-date cell to digits and '/'. Character 0, backspace
				// (8) and DEL are let through, so events with no typed key, and deletions, still
				// work. For example, typing "a" is rejected, while "0" and "/" are kept.
				t.addVerifyListener(new VerifyListener() {

					@Override
					public void verifyText(VerifyEvent e) {
						Character c = e.character;
						if (c != 0 && c != 8 && c != SWT.DEL) {
							if (!Character.isDigit(c) && c != '/') {
								e.doit = false;
							}
						}
					}

				});
				break;
			// Column 8 (Scaled Start $) gets a plain text editor. Whether the input is numeric is
			// checked only in setValue.
			default:
				editor = new TextCellEditor(((TableViewer) viewer).getTable());

				break;
			}
			this.column = column;
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		/**
		 * The combo's items depend on the row, because Portfolio and Symbol items use different
		 * enums. Refilling the items from values() keeps combo index i equal to position i in that
		 * enum, and getValue and setValue rely on that.
		 */
		@Override
		protected CellEditor getCellEditor(Object element) {
			ChartItem chartItem = (ChartItem) element;
			if (column == 3) {
				ComboBoxCellEditor combo = (ComboBoxCellEditor) editor;
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					List<String> items = new ArrayList<String>();
					for (ChartItemPortfolioRangeType c : ChartItemPortfolioRangeType
							.values()) {
						items.add(c.toString());
					}
					combo.setItems(items.toArray(new String[0]));
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					List<String> items = new ArrayList<String>();
					for (ChartItemSymbolRangeType c : ChartItemSymbolRangeType
							.values()) {
						items.add(c.toString());
					}
					combo.setItems(items.toArray(new String[0]));
				}

			} else if (column == 4) {
				ComboBoxCellEditor combo = (ComboBoxCellEditor) editor;
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					List<String> items = new ArrayList<String>();
					for (ChartItemPortfolioRenderType c : ChartItemPortfolioRenderType
							.values()) {
						items.add(c.toString());
					}
					combo.setItems(items.toArray(new String[0]));
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					List<String> items = new ArrayList<String>();
					for (ChartItemSymbolRenderType c : ChartItemSymbolRenderType
							.values()) {
						items.add(c.toString());
					}
					combo.setItems(items.toArray(new String[0]));
				}
			}
			return editor;
		}

		/**
		 * Returns each value in the form its editor expects: Boolean for the checkboxes, String
		 * for the text cells, an Integer index for the combos and an RGB for the color cell.
		 */
		@Override
		protected Object getValue(Object element) {
			ChartItem chartItem = (ChartItem) element;
			switch (column) {
			case 0:
				return chartItem.isVisible();
			case 1:
				return chartItem.getName();
			case 2:
				return chartItem.getDisplayName();
			case 3: {
				// Finds the position of the item's current value within values(). For example, if
				// it is the third constant, 2 is returned. If nothing matches, or the type is
				// neither Portfolio nor Symbol, the loop leaves index at the enum length or at 0.
				int index = 0;
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					while (index < ChartItemPortfolioRangeType.values().length) {
						if (ChartItemPortfolioRangeType.values()[index] == chartItem
								.getPortfolioDomainType()) {
							break;
						}
						index++;
					}
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					while (index < ChartItemSymbolRangeType.values().length) {
						if (ChartItemSymbolRangeType.values()[index] == chartItem
								.getSymbolDomainType()) {
							break;
						}
						index++;
					}
				}
				return index;
			}
			case 4: {
				int index = 0;
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					while (index < ChartItemPortfolioRenderType.values().length) {
						if (ChartItemPortfolioRenderType.values()[index] == chartItem
								.getPortfolioRenderer()) {
							break;
						}
						index++;
					}
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					while (index < ChartItemSymbolRenderType.values().length) {
						if (ChartItemSymbolRenderType.values()[index] == chartItem
								.getSymbolRenderer()) {
							break;
						}
						index++;
					}
				}
				return index;
			}
			case 5:
				// ColorCellEditor works with SWT RGB values, so the item's color is converted
				// here.
				return chartItem.getForeground().toSWTRGB();
			case 6:
				return chartItem.isScaled();
			case 7:
				return chartItem.getScaledStartDate();
			case 8:
				// The text editor needs a String, so the double amount is turned into text.
				return String.valueOf(chartItem.getScaledStartAmount());
			default:
				return null;
			}
		}

		/**
		 * Writes the edited value back into the item, then repaints that row.
		 */
		@Override
		protected void setValue(Object element, Object value) {
			ChartItem chartItem = (ChartItem) element;
			switch (column) {
			case 0: {
				boolean newVal = (Boolean) value;
				chartItem.setVisible(newVal);
				break;
			}
			case 2:
				chartItem.setDisplayName((String) value);
				break;
			case 3: {
				// The combo index is mapped back through the same values() order that
				// getCellEditor used to fill the combo.
				int valIndex = ((Integer) value).intValue();
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					chartItem
							.setPortfolioDomainType(ChartItemPortfolioRangeType
									.values()[valIndex]);
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					chartItem
							.setSymbolDomainType(ChartItemSymbolRangeType.values()[valIndex]);
				}
			}
				break;
			case 4: {
				int valIndex = ((Integer) value).intValue();
				if (chartItem.getChartItemType().equals(
						ChartItemType.Portfolio)) {
					chartItem
							.setPortfolioRenderer(ChartItemPortfolioRenderType
									.values()[valIndex]);
				} else if (chartItem.getChartItemType().equals(
						ChartItemType.Symbol)) {
					chartItem
							.setSymbolRenderer(ChartItemSymbolRenderType.values()[valIndex]);
				}
			}
				break;
			case 5:
				RGB rgb = (RGB) value;
				chartItem.setForeground(rgb);
				break;
			case 6:
				boolean newVal = (Boolean) value;
				chartItem.setScaled(newVal);
				break;
			case 7:

				try {
					// Parsing is used only to check the format. The string as typed is stored, not
					// the parsed date.
					ViewFormatter.getDateFormat().parse((String) value);
					chartItem.setScaledStartDate((String) value);
				} catch (Exception e) {
					// On a parse failure, the method returns before the update at the end, so the
					// item and the row stay unchanged.
					MessageDialog.openWarning(Display.getCurrent()
							.getActiveShell(), "Invalid Date Format",
							"Enter the date as MM/DD/YYYY");
					return;
				}

				break;
			case 8:
				try {
					// For example, "1500.5" becomes 1500.5. Text that Double.valueOf rejects
					// throws, and the exception is swallowed.
					chartItem.setScaledStartAmount(Double.valueOf((String) value));
				} catch (Exception e) {
					// non-numeric input leaves the amount unchanged
				}
				break;
			default:
				break;
			}
			// Repaints only the edited row, so changes to the model show at once.
			getViewer().update(element, null);
		}
	}

	/**
	 * Supplies the text and images for each cell of a ChartItem row. Both color methods return
	 * null, so every cell keeps the table's default colors.
	 */
	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider, ITableColorProvider {

		public Color getBackground(Object element, int columnIndex) {
			Color retColor = null;
			return retColor;
		}

		/**
		 * Columns 0 and 6 show a check image only when the flag is true and stay blank otherwise.
		 * Column 1 shows an icon for the item type. Types other than Portfolio and Symbol get no
		 * image.
		 */
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			ChartItem ci = (ChartItem) obj;
			switch (ci.getChartItemType()) {
			case Portfolio:
				switch (index) {
				case 0:
					if (ci.isVisible()) {
						retImage = ImageFactory.getInstance().getAccessImage(
								true);
					}
					break;
				case 1:
					retImage = ImageFactory.getInstance()
							.getPortfolioImage();
					break;
				case 6:
					if (ci.isScaled()) {
						retImage = ImageFactory.getInstance().getAccessImage(
								true);
					}
					break;
				default:
					break;
				}
				break;
			case Symbol:
				switch (index) {
				case 0:
					if (ci.isVisible()) {
						retImage = ImageFactory.getInstance().getAccessImage(
								true);
					}
					break;
				case 1:
					retImage = ImageFactory.getInstance().getSymbolImage();
					break;
				case 6:
					if (ci.isScaled()) {
						retImage = ImageFactory.getInstance().getAccessImage(
								true);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index) {
			ChartItem chartItem = (ChartItem) obj;
			String retVal = "";
			if (chartItem.getChartItemType().equals(ChartItemType.Portfolio)) {
				switch (index) {
				case 1:
					retVal = chartItem.getName();
					break;
				case 2:
					return chartItem.getDisplayName();
				case 3:
					return chartItem.getPortfolioDomainType().toString();
				case 4:
					return chartItem.getPortfolioRenderer().toString();
				case 5:
					// The color cell shows the color's string form, not a swatch.
					return chartItem.getForeground().toString();
				case 7:
					return chartItem.getScaledStartDate();
				case 8:
					// The amount is shown through the currency format, while the editor receives
					// the plain String.valueOf form.
					return ViewFormatter.getRawCurrencyFormat().format(
							chartItem.getScaledStartAmount());
				default:
					break;
				}
			} else if (chartItem.getChartItemType().equals(ChartItemType.Symbol)) {
				switch (index) {
				case 1:
					retVal = chartItem.getName();
					break;
				case 2:
					return chartItem.getDisplayName();
				case 3:
					return chartItem.getSymbolDomainType().toString();
				case 4:
					return chartItem.getSymbolRenderer().toString();
				case 5:
					return chartItem.getForeground().toString();
				case 7:
					return chartItem.getScaledStartDate();
				case 8:
					return ViewFormatter.getRawCurrencyFormat().format(
							chartItem.getScaledStartAmount());
				default:
					break;
				}
			}

			return retVal;

		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			Color retColor = null;
			return retColor;
		}
	}

	/**
	 * A synchronized list. Every loop over it in this class runs inside synchronized (listeners),
	 * as Collections.synchronizedList requires for iteration.
	 */
	private List<ChartOptionsCloseListener> listeners = Collections
			.synchronizedList(new ArrayList<ChartOptionsCloseListener>());

	private TableViewer tableViewer;

	public void addListener(ChartOptionsCloseListener l) {
		listeners.add(l);
	}

	/**
	 * Builds the virtual table. SWT.VIRTUAL together with ILazyContentProvider means SWT asks for
	 * each row by index when it is needed, instead of the viewer holding a full input.
	 */
	private void createTable(Composite inputContainer) {

		tableViewer = new TableViewer(inputContainer, SWT.SINGLE
				| SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gd);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		// The position of each header is the column index that ChartItemEditingSupport and
		// ViewLabelProvider switch on. Reordering these headers changes which field each column
		// edits.
		final String[] HEADERS = { "Visible", "Name", "Display Name",
				"Plot Value", "Chart Type", "Color", "Scaled",
				"Scaled Start Date", "Scaled Start $" };
		for (int i = 0; i < HEADERS.length; i++) {
			TableViewerColumn tc = new TableViewerColumn(tableViewer, SWT.NONE);
			tc.getColumn().setText(HEADERS[i]);
			tc.setEditingSupport(new ChartItemEditingSupport(tableViewer, i));
		}

		// This only marks a sort column in the header. No sorter is installed here, so rows stay
		// in list order.
		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));

		tableViewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

			@Override
			public void updateElement(int index) {
				// Fills row index with the working list's element at that index. The call is
				// skipped while the viewer reports it is busy, so the viewer is not asked to
				// replace items in the middle of its own update.
				if (!tableViewer.isBusy()) {
					tableViewer.replace(
							workingChartItems.getChartItems().get(index), index);
				}
			}
		});
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		Themer.fixTableForOS(tableViewer.getTable());
	}

	/**
	 * A snapshot of the items as they were when show was called. Reset copies from it and never
	 * changes it.
	 */
	private ChartItemsList initialChartItems;

	/**
	 * Returns the live working list, not a copy, so listeners see later edits made in the dialog.
	 */
	public ChartItemsList getWorkingChartItems() {
		return workingChartItems;
	}

	/**
	 * Turning redraw off while each column is packed avoids repainting the table once per column.
	 */
	private void packTables() {
		tableViewer.getTable().setRedraw(false);
		for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
			tableViewer.getTable().getColumn(i).pack();
		}

		tableViewer.getTable().setRedraw(true);
	}

	public void removeListener(ChartOptionsCloseListener l) {
		listeners.remove(l);
	}

	/**
	 * This only replaces the reference. The table is brought up to date by
	 * syncWorkingModelToTable, which sets the item count and refreshes.
	 */
	public void setWorkingChartItems(ChartItemsList workingChartItems) {
		this.workingChartItems = workingChartItems;
	}

	private ChartItemsList workingChartItems;

	/**
	 * Both copies are taken while holding the monitor of the source list. The two lists are
	 * independent, so edits to the working copy cannot affect the snapshot that Reset restores
	 * from.
	 */
	public void show(String chartName, ChartItemsList chartItems) {

		initialChartItems = new ChartItemsList();
		synchronized (chartItems.getChartItems()) {
			for (ChartItem ci : chartItems.getChartItems()) {
				initialChartItems.getChartItems().add(new ChartItem(ci));
			}
		}

		workingChartItems = new ChartItemsList();
		synchronized (chartItems.getChartItems()) {
			for (ChartItem ci : chartItems.getChartItems()) {
				workingChartItems.getChartItems().add(new ChartItem(ci));
			}
		}

		// Modal to the currently active shell. show() returns right after opening the shell and
		// does not run its own event loop.
		final Shell shell = new Shell(Display.getCurrent().getActiveShell(),
				SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		final FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		shell.setLayout(gridLayout);
		shell.setText(chartName + " Chart Options");

		Section inputSection = toolkit.createSection(shell,
				Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
		inputSection.setText(chartName + " Chart Options\r\n");
		inputSection
				.setDescription("Control your chart items here.  Dates need to be in MM/DD/YYYY format.");
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		inputSection.setLayoutData(gd);

		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer
				.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		GridLayout layout = new GridLayout();
		inputContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		// A Section lays out only the control set as its client, so the container must be
		// registered here.
		inputSection.setClient(inputContainer);

		createTable(inputContainer);

		createToolbar(inputSection);

		// format buttons
		Composite btnComposite = new Composite(shell, SWT.NONE);
		gd = new GridData(SWT.RIGHT, SWT.NONE, true, false);
		btnComposite.setLayoutData(gd);
		btnComposite.setLayout(new GridLayout(3, false));

		Button resetBtn = new Button(btnComposite, SWT.PUSH);
		resetBtn.setText("Reset");
		gd = new GridData(SWT.LEFT, SWT.NONE, true, false);
		resetBtn.setLayoutData(gd);
		resetBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// After confirmation, the working list is rebuilt from fresh copies of the
				// snapshot, so a second Reset still starts from the original values. Listeners
				// then receive the restored list through apply. The item count is reset because
				// the number of rows may have changed.
				if (MessageDialog.openQuestion(Display.getCurrent()
						.getActiveShell(), "Reset Chart Items",
						"Are you sure you want to UNDO all your changes ?")) {
					workingChartItems.getChartItems().clear();
					for (ChartItem ci : initialChartItems.getChartItems()) {
						workingChartItems.getChartItems().add(
								new ChartItem(ci));
					}
					synchronized (listeners) {
						for (ChartOptionsCloseListener l : listeners) {
							l.apply(getWorkingChartItems());
						}
					}
					tableViewer.setItemCount(workingChartItems.getChartItems()
							.size());
					tableViewer.refresh();
				} else {
					return;
				}
			}

		});

		Button applyBtn = new Button(btnComposite, SWT.NONE);
		applyBtn.setText("Apply Changes");
		applyBtn.addSelectionListener(new SelectionAdapter() {
			// Sends the current working list to every listener without closing the dialog.
			public void widgetSelected(SelectionEvent e) {
				synchronized (listeners) {
					for (ChartOptionsCloseListener l : listeners) {
						l.apply(getWorkingChartItems());
					}
				}
			}
		});

		Button closeBtn = new Button(btnComposite, SWT.PUSH);
		closeBtn.setText("Close");
		gd = new GridData(SWT.LEFT, SWT.NONE, true, false);
		closeBtn.setLayoutData(gd);
		closeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// The shell is closed first. After that, each listener gets cancel with the
				// working list, including any edits that were never applied.
				shell.close();
				synchronized (listeners) {
					for (ChartOptionsCloseListener l : listeners) {
						l.cancel(getWorkingChartItems());
					}
				}

			}
		});

		// The dialog opens at a fixed 1024 by 600 size and is centered over the active shell.
		Point dialogSize = new Point(1024, 600);
		shell.setSize(dialogSize);
		ViewFormatter.centerDialog(Display.getDefault().getActiveShell(), shell);

		// The form toolkit is disposed together with the shell.
		shell.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});

		// The shell is opened before the rows are loaded. syncWorkingModelToTable sets the item
		// count so the virtual table knows how many rows to request.
		shell.open();
		visiblePack();
		syncWorkingModelToTable();
	}

	private void createToolbar(Section inputSection) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(inputSection);
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Remove Chart Item");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (MessageDialog.openQuestion(Display.getCurrent()
						.getActiveShell(), "Remove Chart Item",
						"Do you want to remove the selected item from this chart ?")) {
					// The selected items are collected first and then removed in one call, because
					// removing by index inside the loop would shift the indices that come after
					// it. For example, removing row 1 would move row 3 to row 2.
					List<ChartItem> toRemove = new ArrayList<ChartItem>();
					for (int index : tableViewer.getTable()
							.getSelectionIndices()) {
						toRemove.add(workingChartItems.getChartItems().get(
								index));
					}
					workingChartItems.getChartItems().removeAll(toRemove);
					// The row count has shrunk, so the virtual table must be given the new count
					// before it refreshes.
					tableViewer.setItemCount(workingChartItems
							.getChartItems().size());
					tableViewer.refresh();
				} else {
					return;
				}

			}
		});

		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Move Chart Item Up");
		item.setImage(ImageFactory.getInstance().getUpImage());
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Swaps the first selected row with the row above it. For example, row 2 trades
				// places with row 1 and the selection moves to row 1. The size does not change, so
				// refresh alone is enough. Row 0 is left as it is.
				int[] selected = tableViewer.getTable().getSelectionIndices();
				if (selected.length == 0) {
					return;
				}
				int index = selected[0];
				if(index>0){
					ChartItem prior=workingChartItems.getChartItems().get(index-1);
					ChartItem toMove=workingChartItems.getChartItems().get(index);
					workingChartItems.getChartItems().set(index, prior);
					workingChartItems.getChartItems().set(index-1, toMove);
					tableViewer.refresh();
					tableViewer.getTable().setSelection(index-1);
				}
			}

		});
		item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Move Chart Item Down");
		item.setImage(ImageFactory.getInstance().getDownImage());
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				int[] selected = tableViewer.getTable().getSelectionIndices();
				if (selected.length == 0) {
					return;
				}
				int index = selected[0];
				// The last row cannot move down. Any other row trades places with index + 1, and
				// the selection follows it.
				if(index<workingChartItems.getChartItems().size()-1){
					ChartItem next=workingChartItems.getChartItems().get(index+1);
					ChartItem toMove=workingChartItems.getChartItems().get(index);
					workingChartItems.getChartItems().set(index, next);
					workingChartItems.getChartItems().set(index+1, toMove);
					tableViewer.refresh();
					tableViewer.getTable().setSelection(index+1);
				}
			}

		});
		// Places the toolbar in the section's title bar.
		inputSection.setTextClient(toolBar);
	}

	/**
	 * Call this after the working list has been replaced or resized, so the row count, row
	 * contents and column widths all match it.
	 */
	private void syncWorkingModelToTable() {
		tableViewer.setItemCount(workingChartItems.getChartItems().size());
		tableViewer.refresh();
		visiblePack();

	}

	private void visiblePack() {

			// Packing is queued with asyncExec, so it runs after the events already pending, once
			// rows have been supplied. Display.getCurrent requires the caller to be on the UI
			// thread.
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					packTables();
				}
			});
	}


}
