/*
 * Wizard page that lists the user's saved queries, fetched from the symbol services, beside a
 * QueryDisplay summary of the shared working query. Picking an entry copies that query's fields
 * into the working query object in place, refreshes the summary and revalidates the page. The page
 * is complete only while exactly one entry is selected. The summary is also rebuilt each time
 * getControl is called.
 */
package com.privaria.symbols.wizards.query;

import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class QueryListPage extends WizardPage {

	private List list;
	/**
	 * Shared working query; it is changed in place, never replaced, so any other holder of the
	 * same object sees the selection.
	 */
	private QueryDTO tempQuery;
	private FormToolkit toolkit;
	/**
	 * Same order as the list's items, so a list index is also an index here.
	 */
	private java.util.List<QueryDTO> queries;
	private static final String DESCRIPTION = "Your queries are listed here.";
	private QueryDisplay wd;

	public QueryListPage(QueryDTO tempQuery) {
		super("Query Lists Page");
		setTitle("Queries");
		setDescription("Queries");
		setTempQuery(tempQuery);
	}

	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		topContainer.setLayout(layout);
		// These margins still apply after setLayout because the layout reads them when it lays
		// out.
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		toolkit = new FormToolkit(parent.getDisplay());

		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);

		Section inputSection = toolkit.createSection(topContainer,
				ExpandableComposite.TITLE_BAR | Section.DESCRIPTION | ExpandableComposite.EXPANDED);
		inputSection.setDescription(DESCRIPTION);
		inputSection.setText("Choose the query list from the list below.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		inputSection.setLayoutData(gd);

		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		inputContainer.setLayout(new GridLayout());

		list = new List(inputContainer, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		list.setLayoutData(gd);
		// wd is assigned later in createControl; the handler relies on running only after that, on
		// a user selection.
		list.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if (list.getSelectionIndex() > -1) {
					long id = queries.get(list.getSelectionIndex()).getId();
					// Looks the id up again and copies from the first query with that id.
					for (QueryDTO dto : queries) {
						if (dto.getId() == id) {
							tempQuery.setName(dto.getName());
							tempQuery.setCreationDate(dto.getCreationDate());
							tempQuery.setDisplayName(dto.getDisplayName());
							tempQuery.setDisplayData(dto.getDisplayData());
							tempQuery.setId(id);
							// Clearing and refilling keeps the same param and symbol list objects,
							// so existing references to them stay valid.
							tempQuery.getParams().clear();
							tempQuery.getParams().addAll(dto.getParams());
							tempQuery.setQueryType(dto.getQueryType());
							tempQuery.setSubSearchOnly(dto.isSubSearchOnly());
							tempQuery.getQuerySymbols().clear();
							tempQuery.getQuerySymbols().addAll(
									dto.getQuerySymbols());
							
							wd.updateText();
							
							dialogChanged();
							return;
						}
					}

				}
			}
		});

		// Fetched each time the control is built; items are added in this order.
		queries = ServicesUtil.getSymbolServices().getUserQueries();

		for (QueryDTO p : queries) {
			list.add(p.getName());
		}

		// Preselects the item whose name matches the working query; if none matches, nothing is
		// selected and dialogChanged below marks the page incomplete.
		String[] selected = new String[1];
		selected[0] = tempQuery.getName();

		list.setSelection(selected);

		list.setTopIndex(list.getSelectionIndex());

		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		wd = new QueryDisplay(tempQuery, topContainer, SWT.NONE);
		wd.setLayoutData(gd);

		inputSection.setClient(inputContainer);

		setControl(topContainer);
		dialogChanged();
	}

	private void dialogChanged() {

		if (list.getSelectionCount() != 1) {
			updateStatus("Choose a query");
			return;
		}

		updateStatus(null);
	}

	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	public Control getControl() {
		// Rebuilds the summary on every call, so edits made to the working query elsewhere appear
		// whenever the control is fetched.
		wd.updateText();
		return super.getControl();
	}

	public QueryDTO getTempQuery() {
		return tempQuery;
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and completes the page; any other message blocks it.
		setPageComplete(message == null);
	}

	public void setTempQuery(QueryDTO tempQuery) {
		this.tempQuery = tempQuery;
	}
}
