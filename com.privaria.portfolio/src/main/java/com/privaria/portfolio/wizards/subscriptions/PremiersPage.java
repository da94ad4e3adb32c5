/*
 * Builds a wizard page that lists portfolios in a virtual table, lets the user tick which ones to
 * subscribe to and which should send order email, and hands back the ticked ones. createControl
 * loads every portfolio for a moderator or the premier ones otherwise, seeds the ticks from the
 * user's current subscriptions, then wires the table, search box and bulk checkboxes. Subscription
 * state lives in the shared subscribedUUIDS set, while the email flag lives on each DTO; the
 * sorter, label provider, editing support and bulk buttons all read or write these two.
 * createControl must run before applySearchFilter or getSubscribed, since it assigns the lists and
 * widgets they use.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class PremiersPage extends WizardPage {
	
	/**
	 * Orders rows by the column index in sortColumn, which starts at 2 (name) to match the header
	 * state set at the end of createControl.
	 */
	private class TableSorter implements Comparator<PortfolioInfoDTO>
	{
		private int sortColumn = 2;
		
		public int compare(PortfolioInfoDTO o1, PortfolioInfoDTO o2) {
			int rc = 0;
			
			switch (sortColumn) {
			case 0: // isSubscribed
				// Boolean.compareTo puts false before true, so if o1 is subscribed and o2 is not,
				// rc is 1 and ascending order lists unsubscribed rows first.
				rc = (Boolean.valueOf(subscribedUUIDS.contains(o1.getUuid()))).compareTo(Boolean.valueOf(subscribedUUIDS.contains(o2.getUuid())));
				break;
			case 1: // isSendEmail
				rc = (Boolean.valueOf(o1.isSendSharedEmail())).compareTo(Boolean.valueOf(o2.isSendSharedEmail()));
				break;
			case 2: // name
				// Lowercasing both names makes rows that differ only in case compare as equal.
				rc = (o1.getName().toLowerCase()).compareTo(o2.getName().toLowerCase());
				break;
			case 3: // owner
				rc = (o1.getOwner().toLowerCase()).compareTo(o2.getOwner().toLowerCase());
				break;
			default:
				rc = 0;
				break;
			}
			
			// If descending order, flip the direction
			if (tableViewer.getTable().getSortDirection() == SWT.DOWN) {
				// The direction is read from the table on every comparison, so the header listener
				// must set it before sorting.
				rc = -rc;
			}
			
			return rc;
		}

		public int getSortColumn() {
			return sortColumn;
		}

		public void setSortColumn(int sortColumn) {
			this.sortColumn = sortColumn;
		}
		
	}


	/**
	 * The position of each header is the column index used by the sorter, the label provider and
	 * the editing support switches.
	 */
	private static final String[] COLUMNS = {"Subscribe", "Send Order Email", "Portfolio Name", "Portfolio Owner"};

	/**
	 * UUIDs of the portfolios currently ticked for subscription; this set alone records
	 * subscription, while the email choice is kept on each DTO.
	 */
	private Set<String> subscribedUUIDS = new HashSet<String>();
	
	/**
	 * allPortfolios holds every loaded portfolio; filteredPortfolios holds the rows that pass the
	 * search, in display order, and the lazy content provider indexes into it.
	 */
	private List<PortfolioInfoDTO> allPortfolios;
	private List<PortfolioInfoDTO> filteredPortfolios;
	private TableViewer tableViewer;

	private TableSorter tableSorter;
	
	private Composite inputContainer;
	
	/**
	 * Latest search text, written by the modify listener and read later by the delayed search
	 * timer.
	 */
	private String searchStr = "";
	
	private Text searchText;
	
	private boolean moderator;
	
	private FormToolkit toolkit;
	
	/**
	 * Rebuilds the visible rows from allPortfolios, sorts them with the current sorter, and
	 * resizes and redraws the virtual table.
	 */
	private void applySearchFilter(String searchStr)
	{		
		if ( filteredPortfolios == null )
		{
			filteredPortfolios = new ArrayList<PortfolioInfoDTO>();
		}
		
		// The same list object is cleared and refilled, so the content provider and header
		// listeners keep pointing at the current rows.
		filteredPortfolios.clear();

		// Case-insensitive substring match on name or owner
		String searchString = new StringBuilder(".*").append(Pattern.quote(searchStr.toLowerCase())).append(".*").toString();
		
		// Pattern.quote makes regex characters in the search literal, so typing "a.b" matches only
		// the text a.b.
		for (PortfolioInfoDTO si : allPortfolios) {
			if ( si.getName().toLowerCase().matches(searchString) || si.getOwner().toLowerCase().matches(searchString)) { 
				filteredPortfolios.add(si);
			}
		}
		

		Collections.sort(filteredPortfolios, tableSorter);

		tableViewer.getTable().deselectAll();
		// The virtual table needs the new row count; refresh then drops cached rows so
		// updateElement fetches them again by index.
		tableViewer.setItemCount(filteredPortfolios.size());
		tableViewer.refresh();
		// Row 0 is selected only when at least one portfolio passed the filter.
		if (filteredPortfolios.size() > 0) {
			tableViewer.getTable().setSelection(0);
		}
		inputContainer.layout(true);
	}
	
	/**
	 * Columns 0 and 1 show an image only when the flag is true and no text; columns 2 and 3 show
	 * text only.
	 */
	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			Image retImage = null;
			PortfolioInfoDTO n = (PortfolioInfoDTO) element;
			
			switch (columnIndex) {
			case 0: // isSubscribed
				if ( subscribedUUIDS.contains(n.getUuid())) {
					retImage = ImageFactory.getInstance().getAccessImage(true);
				}
				break;
			case 1:
				if ( n.isSendSharedEmail() ) {
					retImage = ImageFactory.getInstance().getAccessImage(true);
				}
				break;
			}
			
			return retImage;
		}

		public String getColumnText(Object obj, int index) {
			PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
			String retVal = "";
			
			if (index == 2) {
				// Shows the display name, while the sorter compares getName.
				retVal = n.getDisplayName();
			} else if (index == 3) {
				retVal = n.getOwner();
			}
			
			return retVal;
		}
	}

	/**
	 * One instance is created per column; only columns 0 and 1 get a checkbox editor.
	 */
	public class ChartItemEditingSupport extends EditingSupport 
	{
		private CellEditor editor;
		private int column;
		
		public ChartItemEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);
			
			switch (column) {
			case 0: // isSubscribed
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
				break;
			case 1: // isSendEmail
				editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
				break;
				default:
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
			PortfolioInfoDTO dto = (PortfolioInfoDTO) element;
			
			switch (column) {
			case 0: // isSubscribed
				return subscribedUUIDS.contains(dto.getUuid());
			case 1: // isSendEmail
				return dto.isSendSharedEmail();
			case 2:
				return dto.getName();
			case 3:
				return dto.getOwner();
			}
			
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			PortfolioInfoDTO dto = (PortfolioInfoDTO) element;

			switch (column) {
			case 0 : // isSubscribed
				// Unticking subscribe also clears the email flag, and ticking email also
				// subscribes, so a row never has email on while unsubscribed.
				boolean newVal = (Boolean) value;
				if ( newVal ) {
					subscribedUUIDS.add(dto.getUuid());
				} else {
					subscribedUUIDS.remove(dto.getUuid());
					dto.setSendSharedEmail(false);
				}
				break;
				
			case 1 : // isSendEmail
				newVal = (Boolean) value;
				if ( newVal ) {
					subscribedUUIDS.add(dto.getUuid());
					dto.setSendSharedEmail(true);
				} else {
					dto.setSendSharedEmail(false);
				}
			}
			
			// Redraws the row because one click may change both checkbox columns.
			this.getViewer().update(element, null);
		}
		
	}
	
	public PremiersPage() {
		super("Portfolio Subscriptions");
	}

	@Override
	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		topContainer.setLayout(layout);

		// Disposed in dispose.
		toolkit = new FormToolkit(parent.getDisplay());
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED);
		inputSection.setText("Subscribe To Premier Portfolios Below");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        inputSection.setLayoutData(gd);

		inputContainer = new Composite(inputSection, SWT.NONE);

		inputContainer.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));

		layout = new GridLayout(2, false);
		inputContainer.setLayout(layout);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		inputContainer.setLayoutData(gd);

		Button toggleSubscribed = new Button(inputContainer, SWT.CHECK);
		toggleSubscribed.setText("Subscribe All Portfolios");
		
		Button toggleEmail = new Button(inputContainer, SWT.CHECK);
		toggleEmail.setText("Send Order Email All Portfolios");
		
		CLabel searchLabel = new CLabel(inputContainer, SWT.NONE);
		searchLabel.setText("Search Filter: ");
		Themer.theme(searchLabel);
		
		searchText = new Text(inputContainer, SWT.SEARCH | SWT.ICON_SEARCH );
		searchText.setMessage("Enter search here");
		gd = new GridData();
		gd.widthHint = 400;
		searchText.setLayoutData(gd);
		searchText.addModifyListener(new ModifyListener() {
			
			// Shared timer runnable, so each keystroke can cancel the previous pending search.
			private final Runnable searchTimer = new Runnable() {
				
				@Override
				public void run() {
					applySearchFilter(searchStr);
				}
			};
			
			// Restart the delayed search on every keystroke
			@Override
			public void modifyText(ModifyEvent e) {
				// A negative delay cancels the pending run; rescheduling at 500 ms means typing
				// "abc" quickly triggers one filter run, half a second after the last key.
				Display.getCurrent().timerExec(-1, searchTimer);
				searchStr = ((Text)e.getSource()).getText();
				Display.getCurrent().timerExec(500, searchTimer);
			}
		});
		
		tableViewer = new TableViewer(inputContainer, SWT.BORDER | SWT.VIRTUAL
				| SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setHeaderVisible(true);

		// Must exist before applySearchFilter, which sorts with it.
		tableSorter = new TableSorter();

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		tableViewer.getTable().setLayoutData(gd);

		PortfolioServices ps = ServicesUtil.getPortfolioServices();
		// The same role check decides whether the wizard adds its user page.
		moderator = ServicesUtil.getUserServices().isInRole("moderator");
		
		if ( moderator )
		{
			allPortfolios = ServicesUtil.getModeratorServices().getAllPortfolios(false);
			setTitle("System Portfolio Subscriptions");
			setDescription("Manage your subscriptions to all portfolio");
		}
		else
		{
			allPortfolios = ps.getPremierPortfolios();
			setTitle("Premier Portfolio Subscriptions");
			setDescription("Manage your Premier subscriptions");
			setDescription("");
		}
		
		// Fixes the order in which getSubscribed returns portfolios, independent of the table's
		// sort.
		Collections.sort(allPortfolios, new Comparator<PortfolioInfoDTO>() {

			@Override
			public int compare(PortfolioInfoDTO o1, PortfolioInfoDTO o2) {
				return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
			}
			
		});

		// Initial states of the two bulk checkboxes, cleared below when any portfolio is unticked
		// or lacks email.
		boolean subscribedToAll = true;
		boolean subscribedToAllEmails = true;
		
		List<PortfolioInfoDTO> userSubscribedPortfolios = null;
		
		if ( moderator )
		{
			userSubscribedPortfolios = ps.getSubscribedPortfolios(true, true);
		}
		else
		{
			userSubscribedPortfolios = ps.getSubscribedPortfolios(true, false);
		}

		// With no subscriptions the email-all box starts unticked.
		if ( userSubscribedPortfolios.size() == 0 ) {
			subscribedToAllEmails = false;
		}
		
		// Copies each subscription's email flag onto the matching DTO in allPortfolios; a
		// subscribed UUID not found there is still added to the set.
		for (PortfolioInfoDTO dto : userSubscribedPortfolios) {
			subscribedUUIDS.add(dto.getUuid());
			for ( PortfolioInfoDTO pDto : allPortfolios ) {
				if ( pDto.getUuid().equals(dto.getUuid()) )
				{
					pDto.setSendSharedEmail(dto.isSendSharedEmail());
					if ( !dto.isSendSharedEmail() ) {
						subscribedToAllEmails = false;
					}
					break;
				}
			}
		}
		
		// Any unsubscribed portfolio clears both flags; with an empty allPortfolios this loop does
		// not run and subscribedToAll stays true.
		for ( PortfolioInfoDTO dto : allPortfolios) {
			if ( !subscribedUUIDS.contains(dto.getUuid())) {
				subscribedToAll = false;
				subscribedToAllEmails = false;
				break;
			}
		}
		
		for (int i = 0; i < COLUMNS.length; i++) {
			TableViewerColumn tc = new TableViewerColumn(tableViewer, SWT.NONE);
			tc.getColumn().setText(COLUMNS[i]);

			// Column index i selects the editor and the value read and written.
			tc.setEditingSupport(new ChartItemEditingSupport(tableViewer, i));

			final int index = i;
			final TableColumn column = tc.getColumn();
			
			// Set the column header selection listener
			column.addSelectionListener(new SelectionAdapter() {
				
				// Clicking the current sort column flips the direction; clicking another column
				// makes it the sort column and starts ascending.
				public void widgetSelected(SelectionEvent e) {
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == column) {
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(column);
					}
					
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					// Only the filtered rows are re-sorted; a later search re-sorts with the same
					// sorter settings.
					Collections.sort(filteredPortfolios, tableSorter);
					tableViewer.refresh();
				}
			});	
		}

		Themer.fixTableForOS(tableViewer.getTable());

		// Reset on Button Click
		SelectionAdapter resetAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// One listener serves both bulk checkboxes, told apart by the event source.
				Button srcBtn = (Button) e.getSource();

				if (srcBtn == toggleSubscribed)
				{
					// Subscribe-all covers every loaded portfolio, including those hidden by the
					// search; unticking it clears all subscriptions, all email flags and the
					// email-all box.
					if (srcBtn.getSelection()) {
						for (PortfolioInfoDTO p : allPortfolios)
						{
							subscribedUUIDS.add(p.getUuid());
						}
					} else {
						toggleEmail.setSelection(false);
						subscribedUUIDS.clear();
						for (PortfolioInfoDTO p : allPortfolios)
						{
							p.setSendSharedEmail(false);
						}
					}
				} else if (srcBtn == toggleEmail)
				{
					// Email-all also subscribes every portfolio and ticks subscribe-all; unticking
					// it clears email flags but keeps subscriptions.
					if (srcBtn.getSelection()) {
						subscribedUUIDS.clear();
						toggleSubscribed.setSelection(true);
						for (PortfolioInfoDTO p : allPortfolios)
						{
							p.setSendSharedEmail(true);
							subscribedUUIDS.add(p.getUuid());
						}
					} else {
						for (PortfolioInfoDTO p : allPortfolios)
						{
							p.setSendSharedEmail(false);
						}
					}
				}
				tableViewer.refresh();
			}
		};
		
		// Reflects the flags computed from the user's existing subscriptions.
		toggleSubscribed.setSelection(subscribedToAll);
		toggleEmail.setSelection(subscribedToAllEmails);
		
		toggleSubscribed.addSelectionListener(resetAdapter);
		toggleEmail.addSelectionListener(resetAdapter);
		
		inputSection.setClient(inputContainer);
		
		setControl(topContainer);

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
				// Serves row index by index from filteredPortfolios, skipping the replace while
				// the viewer is busy.
				if (!tableViewer.isBusy()) {
					tableViewer.replace(
							filteredPortfolios.get(index),
							index);
				}
			}

		});
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		
		// Runs later on the UI thread, so the columns are packed once the rows are in place.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				for (TableColumn tc : tableViewer.getTable().getColumns()) {
					tc.pack();
				}
			}
		});

		// Matches the sorter's default column 2 in ascending order.
		tableViewer.getTable().setSortDirection(SWT.UP);
		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(2));

		// Fills the table for the first time.
		applySearchFilter(searchStr);
		dialogChanged();
	}

	/**
	 * No error is ever reported, so the page is always complete.
	 */
	private void dialogChanged() {
		updateStatus(null);
	}

	@Override
	public void dispose() {
		toolkit.dispose();
		
		super.dispose();
	}

	
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
	
	/**
	 * Returns a new list, so the wizard may append the user page's picks without touching this
	 * page's state; portfolios hidden by the search are included.
	 */
	public List<PortfolioInfoDTO> getSubscribed() {
		List<PortfolioInfoDTO> retList = new ArrayList<PortfolioInfoDTO>();
		
		for ( PortfolioInfoDTO p : allPortfolios )
		{
			if ( subscribedUUIDS.contains(p.getUuid()) ) {
				retList.add(p);
			}
		}
		
		return retList;
	}
}
