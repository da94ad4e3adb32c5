/*
 * Shows the user's reports in a virtual table inside a form section, sorted case-insensitively by
 * name, with a file-type icon, type, creation date and last-run date per row. The part registers
 * with the user message dispatcher and the workbench theme manager in createPartControl and
 * unregisters both in dispose. Report added, removed or updated messages queue a reload on the UI
 * thread, and theme or font changes restyle the table. init must run before createPartControl
 * because column widths come from the TableStateSaver built there, and saveState writes those
 * widths back.
 */
package com.privaria.reports;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

public class ReportsView extends ViewPart implements UserMessageListener, IPropertyChangeListener {

	/**
	 * Supplies icon and text per column; each element is cast to ReportDTO, so the viewer must
	 * only ever hold reports.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(final Object element, final int columnIndex) {
			Image retImage = null;

			// Only the name column carries an icon: PDF for the four PDF report types, spreadsheet
			// for the full XLS portfolio, and none for any other type.
			if (columnIndex == 0) {
				final ReportDTO report = (ReportDTO) element;

				if (report.getType().equals(ReportType.PORTFOLIO_ALL)
						|| report.getType().equals(ReportType.WATCHLIST_TRIGGERS)
						|| report.getType().equals(ReportType.PORTFOLIO_ORDERS)
						|| report.getType().equals(ReportType.SYMBOL_CHANGES)) {
					retImage = ImageFactory.getInstance().getPdfImage();
				}
				else if (report.getType().equals(ReportType.PORTFOLIO_FULL_XLS)) {
					retImage = ImageFactory.getInstance().getExcelImage();
				}
			}

			return retImage;
		}

		@Override
		public String getColumnText(final Object element, final int columnIndex) {
			final ReportDTO report = (ReportDTO) element;

			String retVal = "";

			// Column 0 is the name, 1 the formatted type, 2 the creation date and 3 the last run
			// date; any other index yields an empty string.
			if (columnIndex == 0) {
				retVal = report.getName();
			}
			else if (columnIndex == 1) {
				retVal = ViewFormatter.reportType(report.getType());
			}
			else if (columnIndex == 2) {
				retVal = ViewFormatter.dateFormatterLong(report.getCreationDate().toGregorianCalendar().getTime());
			}
			else if (columnIndex == 3) {
				// A report with no last run date shows Never instead of a formatted date.
				if (report.getLastRunDate() != null) {
					retVal = ViewFormatter.dateFormatterLong(
							report.getLastRunDate().toGregorianCalendar().getTime());
				}
				else {
					retVal = "Never";
				}
			}

			return retVal;
		}
	}

	/**
	 * Default widths handed to TableStateSaver in init; column i later reads its width from the
	 * saver by the same index.
	 */
	private static final int [] REPORT_HEADER_WIDTHS = new int [] {265, 131, 70, 150, 150};
	/**
	 * One table column is created per header, so this array sets how many columns the table has.
	 */
	private static final String [] REPORT_HEADERS = new String [] {"Name", "Type", "Created", "Last Run"};

	private final static String TABLE_DATA_FONT_ID = "ReportListView.TableDataFont";
	private final static String OPEN_REPORT_COMMAND_ID = "HumaReports.openReportHandler";

	private Composite parent;
	/**
	 * Sorted snapshot from the report service, replaced by each updateData; the lazy content
	 * provider indexes into it, so its size must match the item count set on the viewer.
	 */
	private List<ReportDTO> reports;

	private Section section;

	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;


	private FormToolkit toolkit;

	@Override
	public void createPartControl(final Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());

		section = toolkit.createSection(parent, Section.EXPANDED);

		// SWT.VIRTUAL together with the lazy content provider means rows are filled by index only
		// when the table needs them.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tableViewer.getTable().setHeaderVisible(true);
		section.setClient(tableViewer.getTable());

		tableViewer.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				super.mouseDoubleClick(e);

				// The open command reads the workbench selection, which is this table once it is
				// set as the site's selection provider; a failure shows an error dialog instead of
				// propagating.
				IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(
						IHandlerService.class);
				try {
					handlerService.executeCommand(OPEN_REPORT_COMMAND_ID, null);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					MessageDialog.openError(tableViewer.getTable().getShell(), "Open Report",
							"The report could not be opened: " + ex.getMessage());
				}
			}
		});

		tableViewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
			}

			// Called by the virtual table for each row it must show; the index stays below
			// reports.size() because setItemCount follows every reload of reports.
			@Override
			public void updateElement(final int index) {
				tableViewer.replace(reports.get(index), index);
			}
		});

		ViewLabelProvider vlp = new ViewLabelProvider();

		tableViewer.setLabelProvider(vlp);
		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));

		for (int i = 0; i < REPORT_HEADERS.length; i++) {
			final TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
			column.setAlignment(SWT.RIGHT);
			column.setText(REPORT_HEADERS[i]);
			// tableStateSaver is non-null here only because the workbench calls init before
			// createPartControl.
			column.setWidth(tableStateSaver.getWidth(i));
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(section, "org.eclipse.helprcp.message");
		UserMessageDispatcher.getInstance().addListener(this);
		tableViewer.setInput(this);

		// Publishing the viewer as the site's selection provider lets the open, save and delete
		// handlers read the selected ReportDTOs.
		getSite().setSelectionProvider(tableViewer);
		tableViewer.setInput(getViewSite());

		Themer.fixTableForOS(tableViewer.getTable());

		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		// Applies the current theme once now, since the listener fires only on later changes.
		themeChanged();

		final MenuManager menuManager = new MenuManager();
		final Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registering the menu with the site lets contributions add actions to this viewer's
		// context menu.
		getSite().registerContextMenu(menuManager, tableViewer);

		// The first load runs last, after the viewer, providers and columns exist.
		updateData();
	}

	@Override
	public void dispose() {
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void handleMessages(final List<UserMessage> messages) {
		// One matching add, remove or update message is enough: the loop breaks after queuing a
		// single reload, however many such messages the batch holds.
		for (UserMessage message : messages) {
			if (message.getMessageType().equals(MessageType.REPORT_ADDED) ||
				message.getMessageType().equals(MessageType.REPORT_REMOVED) ||
				message.getMessageType().equals(MessageType.REPORT_UPDATED)) {

				// The reload is queued to the UI thread; by the time it runs the view may have
				// closed, so a disposed table skips it.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (tableViewer.getTable().isDisposed()) {
							return;
						}
						updateData();
					}
				});

				break;
			}
		}
	}

	@Override
	public void init(final IViewSite site, final IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Built here because createPartControl reads column widths from it.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Only the table data font or a property Themer treats as common triggers a restyle.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}
	}

	@Override
	public void saveState(final IMemento memento) {
		super.saveState(memento);
		// Column widths are stored under a child named state.
		final IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		// Refresh redraws the rows with the new font and colors.
		tableViewer.refresh();
	}

	private void updateData() {
		// Fetches the full list each time and sorts it in place, so the service must return a
		// mutable list.
		reports = ServicesUtil.getReportServices().getReports();
		Collections.sort(reports, new Comparator<ReportDTO>() {
			@Override
			public int compare(final ReportDTO o1, final ReportDTO o2) {

				// Names are compared lower-cased, so Beta, alpha, Gamma sorts to alpha, Beta,
				// Gamma.
				return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
			}
		});

		// The item count is set before refresh so the virtual table requests exactly
		// reports.size() rows; the selection is cleared because row positions can shift after a
		// reload.
		tableViewer.setItemCount(reports.size());
		tableViewer.setSelection(null);
		tableViewer.refresh();
	}

}
