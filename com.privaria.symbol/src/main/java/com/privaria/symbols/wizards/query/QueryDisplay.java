/*
 * Shows a read-only, wrapped text summary of a query inside a white titled section. The
 * constructor builds the widgets and then fills the text from the given query. updateText rebuilds
 * the summary from whatever query is held at that moment, so a caller that edits the query or
 * swaps it with setQuery must call updateText to see the change. The form toolkit belongs to this
 * composite and is released in dispose.
 */
package com.privaria.symbols.wizards.query;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryParamDTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class QueryDisplay extends Composite {
	/**
	 * Held by reference, so edits made elsewhere to the same object show up on the next
	 * updateText.
	 */
	private QueryDTO tempQuery;
	private StyledText text;
	private final FormToolkit toolkit;	

	public QueryDisplay(QueryDTO query, Composite parent, int style) {
		super(parent, style);
		
		
		GridLayout layout = new GridLayout();		

		// Zero margins let the section sit flush with the parent's edges.
		layout.marginWidth=0;
		layout.marginHeight=0;
		
		setLayout(layout);
		
		toolkit = new FormToolkit(parent.getDisplay());
		Section section = toolkit.createSection(this, ExpandableComposite.TITLE_BAR|Section.DESCRIPTION|ExpandableComposite.EXPANDED);
		section.setDescription("The current query settings are summarized here.  Nothing is saved until you select the Finish button on the final page.");
		section.setText("Current Query Settings");
		section.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));		
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		section.setLayoutData(gd);
		
		layout = new GridLayout();
		
		Composite topArea = new Composite(section, SWT.NONE);
		topArea.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));		
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		topArea.setLayoutData(gd);

		layout = new GridLayout();
		topArea.setLayout(layout);
		
		
		
		text = new StyledText(topArea, SWT.WRAP);
		text.setEditable(false);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.verticalIndent=10;
		text.setLayoutData(gd);
		
		
		
		section.setClient(topArea);
		
		tempQuery = query;
		// Runs only after text exists; query must be non-null because updateText reads it straight
		// away.
		updateText();
	}
	
	public void updateText() {
		StringBuffer sb = new StringBuffer();
		// Each entry ends in two newlines, so entries are separated by a blank line.
		sb.append("Query Name:  " + tempQuery.getName() + "\n\n");
		sb.append("Query Match Type:  " + ViewFormatter.format(tempQuery.getQueryType()) + "\n\n");
		sb.append("Number of Rules:  " + tempQuery.getParams().size() + "\n\n");
		// Counts only enabled params: three params with two enabled give Number of Rules 3 and
		// Enabled Rules 2.
		int enabled=0;
		for (QueryParamDTO q : tempQuery.getParams()) {
			if (q.isEnabled()) {
				enabled++;
			}
		}		
		sb.append("Enabled Rules:  " + enabled + "\n\n");
		sb.append("Limit Search:  " + ViewFormatter.format(tempQuery.isSubSearchOnly()) + "\n\n");
		sb.append("Number of Limit Symbols:  " + tempQuery.getQuerySymbols().size() + "\n\n");
		text.setText(sb.toString());
	}
	
	
	public void dispose() {
		// Releases the toolkit this instance created before the widgets are disposed.
		toolkit.dispose();
		super.dispose();
	}	
	
	public QueryDTO getQuery() {
		return tempQuery;
	}
	public StyledText getText() {
		return text;
	}
	/**
	 * Does not refresh the text; call updateText afterwards.
	 */
	public void setQuery(QueryDTO query) {
		tempQuery = query;
	}
	public void setText(StyledText text) {
		this.text = text;
	}
}
