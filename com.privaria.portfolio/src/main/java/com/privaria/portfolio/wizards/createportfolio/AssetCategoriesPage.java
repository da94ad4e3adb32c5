/*
 * Lists the asset categories held by the portfolio services in a lazily filled table and lets the
 * user create, rename, redescribe and delete them, with a PortfolioDisplay built on the same
 * TempPortfolio in the third grid column. Each change goes to the services first; the category
 * objects held by the TempPortfolio's symbol actions are then patched to match, and
 * updateCategoryTable reloads the list. The assetCategories list backs the table: the lazy content
 * provider, the delete handler and the duplicate-name check all read it by row index or by scan.
 * The text boxes and cell editors reject any insert that contains a BADCHARS character.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.galnoza.gui.ColorTextCellEditor;
import com.galnoza.services.client.AssetCategoryDTO;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.ServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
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
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class AssetCategoriesPage extends WizardPage {
    /**
     * Column 0 edits the name and column 1 the description; any other index leaves editor null and
     * makes getValue return null.
     */
    public class AssetClassEditingSupport extends
	    EditingSupport {

	/**
	 * Fixed at construction; chooses which DTO property getValue and setValue read and write.
	 */
	private int column;
	private ColorTextCellEditor editor;

	public AssetClassEditingSupport(
		ColumnViewer viewer, final int column) {

	    super(viewer);
	    switch (column) {
	    case 0: {
		// Both cases build the same kind of editor on the viewer's table, capped at TEXT_LIMIT
		// characters like the creation text boxes.
		editor = new ColorTextCellEditor(
			((TableViewer) viewer).getTable());
		editor.getText().setTextLimit(TEXT_LIMIT);
		break;
	    }
	    case 1: {
		editor = new ColorTextCellEditor(
			((TableViewer) viewer).getTable());
		editor.getText().setTextLimit(TEXT_LIMIT);
		break;
	    }
	    default:
		break;
	    }
	    // Cancels any keystroke or paste whose inserted text holds a BADCHARS character, so edited
	    // values follow the same character rule as new entries.
	    if (editor != null) {
		editor.getText().addVerifyListener(new VerifyListener() {
		    @Override
		    public void verifyText(VerifyEvent e) {
			if (containsBadChar(e.text)) {
			    e.doit = false;
			}
		    }
		});
	    }
	    this.column = column;
	}

	@Override
	protected boolean canEdit(Object element) {
	    AssetCategoryDTO dto = (AssetCategoryDTO) element;
	    // Read-only categories never open an editor; the delete handler skips them as well.
	    return !dto.isReadOnly();
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
	    return editor;
	}

	@Override
	protected Object getValue(Object element) {
	    AssetCategoryDTO dto = (AssetCategoryDTO) element;
	    switch (column) {
	    case 0: {
		return dto.getName();
	    }
	    case 1: {
		return dto.getDescription();
	    }
	    default:
		return null;
	    }
	}

	@Override
	protected void setValue(Object element, Object value) {
	    // Becomes true only after a confirmed change has been saved; an unchanged value, a
	    // declined dialog or a failed save leaves the table untouched.
	    boolean syncRequired = false;
	    AssetCategoryDTO dto = (AssetCategoryDTO) element;
	    switch (column) {
	    case 0: {
		// The text editor's value is a String; trimming makes " Bonds " equal to "Bonds", so it
		// counts as no change.
		String newName = ((String) value).trim();
		String oldName = dto.getName();
		// A blank or whitespace-only name is ignored without a message, so a category cannot be
		// renamed to empty.
		if (newName.length() > 0) {
		    if (!dto.getName().equals(newName)) {
			if (MessageDialog.openQuestion(Display.getCurrent()
				.getActiveShell(), "Confirm Name Change",
				"Do you want to change the Name from "
					+ dto.getName() + " to " + newName
					+ " ?")) {
			    // The DTO is changed before saving so the services receive the new name; on
			    // failure the old name is put back so the row keeps showing the stored value.
			    dto.setName(newName);
			    if (!ServicesUtil.getPortfolioServices().saveAssetCategory(dto)) {
				dto.setName(oldName);
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
					"Asset Category Not Saved",
					"The asset category was not saved.");
				// Leaves the switch with syncRequired still false, skipping both the portfolio
				// patch and the reload.
				break;
			    }
			    // Symbol actions hold their own category objects, so each one whose name equals
			    // the old name is renamed in place; renaming "Bonds" to "Fixed Income" relabels
			    // every action tagged "Bonds".
			    for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
				for (PortfolioSymbolActionDTO d : s
					.getActiveDates()) {
				    // Actions with no category are skipped.
				    if (d.getAssetCategory() != null) {
					if (d.getAssetCategory().getName().equals(
						oldName)) {
					    d.getAssetCategory().setName(
						    newName);
					}
				    }
				}
			    }
			    syncRequired = true;
			}
		    }
		}
		break;
	    }
	    case 1: {
		// Unlike the name, an empty description is accepted and saved.
		String newDesc = ((String) value).trim();
		String oldDesc = dto.getDescription();
		if (!dto.getDescription().equals(newDesc)) {
		    if (MessageDialog.openQuestion(Display.getCurrent()
			    .getActiveShell(),
			    "Confirm Description Change",
			    "Do you want to change the Description from "
				    + dto.getDescription() + " to " + newDesc
				    + " ?")) {
			// Same order as for the name: change, save, and restore the old description if the
			// save fails.
			dto.setDescription(newDesc);
			if (!ServicesUtil.getPortfolioServices().saveAssetCategory(dto)) {
			    dto.setDescription(oldDesc);
			    MessageDialog.openError(Display.getCurrent().getActiveShell(),
				    "Asset Category Not Saved",
				    "The asset category was not saved.");
			    // Exits with syncRequired false, so neither the patch below nor the reload runs.
			    break;
			}
			// Same sync as for the name, but matched by id so only local copies of this
			// category are updated.
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
			    for (PortfolioSymbolActionDTO d : s
				    .getActiveDates()) {
				if (d.getAssetCategory() != null) {
				    if (Objects.equals(d.getAssetCategory().getId(),
					    dto.getId())) {
					d.getAssetCategory().setDescription(
						newDesc);
				    }
				}
			    }
			}
			syncRequired = true;
		    }
		}
		break;
	    }
	    }
	    if (syncRequired) {
		// The edited category was saved above; reloads the whole list from the services.
		updateCategoryTable();
	    }
	}
    }

    private class ViewLabelProvider extends
	    LabelProvider implements
	    ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element,
		int columnIndex) {
	    return null;
	}

	@Override
	public String getColumnText(Object element,
		int columnIndex) {
	    // Column 0 shows the name, column 1 the description, and any other column an empty string.
	    AssetCategoryDTO dto = (AssetCategoryDTO) element;
	    String retVal = "";
	    if (columnIndex == 0) {
		retVal = dto.getName();
	    } else if (columnIndex == 1) {
		retVal = dto.getDescription();
	    }
	    return retVal;
	}
    }

    /**
     * One table column and one editing support are built per entry, so index 0 must stay the name
     * and 1 the description to match the editing support and label provider.
     */
    private static final String[] SYMBOL_HEADERS = { "Name",
	"Description" };
    /**
     * Character cap for the two creation text boxes and both cell editors.
     */
    private static final int TEXT_LIMIT = 200;
    private TableViewer acTableViewer;
    /**
     * Rebuilt wholesale by updateCategoryTable; table row i is always element i of this list.
     */
    private List<AssetCategoryDTO> assetCategories = new ArrayList<AssetCategoryDTO>();
    private PortfolioDisplay pd;
    /**
     * Shared with the other wizard pages; renames and deletions here patch its symbols' category
     * references.
     */
    private final TempPortfolio tempPortfolio;
    private FormToolkit toolkit;
    /**
     * Any one of these characters anywhere in inserted text makes containsBadChar return true.
     */
    public static final String BADCHARS = "'\"=<>?%/;,";

    public AssetCategoriesPage(final TempPortfolio portfolio) {
	super("Asset Categories");
	setTitle("Add Asset Categories To Your Portfolio");
	setDescription("You can add asset categories to your portfolio on this page.  "
		+ "The characters ( '\"=<>?%/;, ) are not allowed.");
	tempPortfolio = portfolio;
    }

    @Override
    public void createControl(Composite parent) {
	// create top-level container
	Composite topContainer = new Composite(parent, SWT.NULL);
	// Three equal columns: the input section spans two and the PortfolioDisplay takes the third.
	GridLayout layout = new GridLayout(3, true);
	topContainer.setLayout(layout);
	layout.marginHeight = 0;
	layout.marginWidth = 0;
	// create toolkit
	toolkit = new FormToolkit(parent.getDisplay());
	// create input section
	GridData gd = new GridData(GridData.FILL_BOTH);
	Section inputSection = toolkit.createSection(topContainer,
		Section.TITLE_BAR | Section.EXPANDED);
	inputSection.setText("You can create and manage your own assset categories here.");
	inputSection.setBackground(Display.getCurrent().getSystemColor(
		SWT.COLOR_WHITE));
	gd.horizontalSpan = 2;
	inputSection.setLayoutData(gd);
	// create client container
	Composite inputContainer = new Composite(inputSection, SWT.NULL);
	inputContainer.setBackground(Display.getCurrent().getSystemColor(
		SWT.COLOR_WHITE));
	layout = new GridLayout();
	inputContainer.setLayout(layout);
	layout.numColumns = 1;
	layout.marginHeight = 20;
	layout.marginWidth = 0;
	// create new asset category section
	Section newACSection = toolkit.createSection(
		inputContainer, Section.TITLE_BAR | Section.EXPANDED);
	newACSection.setText("Create Asset Category");
	newACSection.setBackground(Display.getCurrent().getSystemColor(
		SWT.COLOR_WHITE));
	gd = new GridData(SWT.FILL, SWT.TOP, true, false);
	newACSection.setLayoutData(gd);
	// create new asset category container
	Composite newACContainer = new Composite(newACSection,
		SWT.NULL);
	newACContainer.setBackground(Display.getCurrent()
		.getSystemColor(SWT.COLOR_WHITE));
	layout = new GridLayout(2, false);
	newACContainer.setLayout(layout);
	// link new asset category section to container
	newACSection.setClient(newACContainer);
	// add controls to new asset category container
	// add name label
	Label nameLabel = new Label(newACContainer, SWT.NULL);
	nameLabel.setText("Asset Category Name");
	// add name text box
	Text nameText = new Text(newACContainer, SWT.BORDER);
	gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	nameText.setLayoutData(gd);
	nameText.setTextLimit(TEXT_LIMIT);
	// add description label
	Label descLabel = new Label(newACContainer, SWT.NULL);
	descLabel.setText("Asset Category Description");
	// add description text box
	Text descText = new Text(newACContainer, SWT.BORDER);
	gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	descText.setLayoutData(gd);
	descText.setTextLimit(TEXT_LIMIT);
	// add enter button
	Button addButton = new Button(newACContainer, SWT.PUSH);
	addButton.setText("Add Asset Category");
	gd = new GridData(SWT.CENTER, SWT.FILL, false, false);
	gd.horizontalSpan = 2;
	addButton.setLayoutData(gd);
	// create asset category list section
	Section acListSection = toolkit.createSection(
		inputContainer, Section.TITLE_BAR | Section.EXPANDED);
	acListSection.setText("Asset Categories");
	acListSection.setBackground(Display.getCurrent()
		.getSystemColor(SWT.COLOR_WHITE));
	gd = new GridData(GridData.FILL_BOTH);
	acListSection.setLayoutData(gd);
	// create table viewer
	acTableViewer = new TableViewer(acListSection, SWT.VIRTUAL
		| SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
	acTableViewer.getTable().setHeaderVisible(true);
	acTableViewer.getTable().setLinesVisible(true);
	// create columns
	for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
	    TableViewerColumn tc = new TableViewerColumn(acTableViewer,
		    SWT.NONE);
	    tc.getColumn().setText(SYMBOL_HEADERS[i]);
	    // Column i gets editing support for property i, matching SYMBOL_HEADERS order.
	    tc.setEditingSupport(new AssetClassEditingSupport(
		    acTableViewer, i));
	}
	// add 5px of extra width to each measured cell
	acTableViewer.getTable().addListener(SWT.MeasureItem, new Listener() {
	    @Override
	    public void handleEvent(Event event) {
		event.width += 5;
	    }
	});
	// create content provider
	acTableViewer.setContentProvider(new ILazyContentProvider() {
	    @Override
	    public void dispose() {}

	    @Override
	    public void inputChanged(Viewer viewer, Object oldInput,
		    Object newInput) {}

	    @Override
	    public void updateElement(int index) {
		// The virtual table asks only for indexes below the item count, so setItemCount must
		// always equal assetCategories.size().
		acTableViewer.replace(
			assetCategories.get(index), index);
	    }
	});
	// create label provider
	acTableViewer.setLabelProvider(new ViewLabelProvider());
	// add delete button to section title bar
	ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
	ToolBar toolBar = toolBarManager.createControl(acListSection);
	// add buttons
	final ToolItem item = new ToolItem(toolBar, SWT.PUSH);
	item.setSelection(true);
	item.setToolTipText("Delete Selected Asset Categories");
	item.setImage(ImageFactory.getInstance().getxImage());
	item.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {
		super.widgetSelected(e);
		// Selection indices map straight into assetCategories; read-only rows are dropped
		// silently, so a selection of only read-only rows does nothing.
		List<Long> toRemove = new ArrayList<Long>();
		for (int index : acTableViewer.getTable()
			.getSelectionIndices()) {
		    if (!assetCategories.get(index).isReadOnly()) {
			toRemove.add(assetCategories.get(index)
				.getId());
		    }
		}
		if (toRemove.size() > 0) {
		    // The message switches between "category" and "categories" by count, e.g. 3 gives "3
		    // asset categories ?".
		    if (MessageDialog.openQuestion(Display.getCurrent()
			    .getActiveShell(), "Delete Portfolios",
			    "Are you sure you want to PERMANENTLY delete "
				    + toRemove.size() + " asset "
				    + (toRemove.size() == 1 ? "category ?"
					    : "categories ?")
				    + "\n\nAsset Categories in use by portfolios will not be deleted.")) {
			ServicesUtil.getPortfolioServices()
				.removeAssetCategories(toRemove);
			// Any symbol action whose category id is in toRemove has its category cleared to null,
			// so the working portfolio no longer refers to the removed ids.
			for (PortfolioSymbolDTO s : tempPortfolio.symbols) {
			    for (PortfolioSymbolActionDTO d : s
				    .getActiveDates()) {
				if (d.getAssetCategory() != null) {
				    if (toRemove.contains(d
					    .getAssetCategory().getId())) {
					d.setAssetCategory(null);
				    }
				}
			    }
			}
		    }
		    // Runs whether or not the user confirmed, re-reading the list from the services.
		    updateCategoryTable();
		    dialogChanged();
		}
	    }
	});
	Themer.fixTableForOS(acTableViewer.getTable());
	// link list section to table
	acListSection.setClient(acTableViewer.getTable());
	// Places the toolbar holding the delete item in the list section's title bar.
	acListSection.setTextClient(toolBar);
	// link new section to container
	newACSection.setClient(newACContainer);
	// link input section to container
	inputSection.setClient(inputContainer);
	// create right side display
	gd = new GridData(GridData.FILL_BOTH);
	// Built after the input section so it lands in the third grid column.
	pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NULL);
	pd.setLayoutData(gd);
	// add listeners
	// name text rejects bad chars
	nameText.addVerifyListener(new VerifyListener() {
	    @Override
	    public void verifyText(VerifyEvent e) {
		// Blocks the edit when the inserted text contains a character from BADCHARS.
		if (containsBadChar(e.text)) {
		    e.doit = false;
		}
	    }
	});
	// desc text rejects bad chars
	descText.addVerifyListener(new VerifyListener() {
	    @Override
	    public void verifyText(VerifyEvent e) {
		if (containsBadChar(e.text)) {
		    e.doit = false;
		}
	    }
	});
	// to add new category
	addButton.addSelectionListener(new SelectionAdapter() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {
		// Exact, case-sensitive match of the trimmed name against the loaded list, so "bonds" is
		// accepted when "Bonds" exists.
		boolean exists = false;
		for (AssetCategoryDTO ac : assetCategories) {
		    if (ac.getName().equals(nameText.getText().trim())) {
			exists = true;
			break;
		    }
		}
		if (exists) {
		    MessageDialog
			    .openError(
				    getShell(),
				    "Category Exists",
				    "The asset category "
					    + nameText.getText().trim()
					    + " already exists.");
		} else {
		    // The new DTO is not added locally; a successful save triggers a reload from the
		    // services, and the fields are cleared only then so the user can retry after a
		    // failure.
		    AssetCategoryDTO newCategory = new AssetCategoryDTO();
		    newCategory.setName(nameText.getText().trim());
		    newCategory.setDescription(descText.getText()
			    .trim());
		    if (ServicesUtil.getPortfolioServices().saveAssetCategory(
			    newCategory)) {
			updateCategoryTable();
			nameText.setText("");
			descText.setText("");
		    } else {
			MessageDialog.openError(getShell(),
				"Asset Category Not Saved",
				"The asset category was not saved.");
		    }
		}
	    }
	});
	// set control to content display
	setControl(topContainer);
	// update on change
	dialogChanged();
	// pack list tables
	packTables();
    }

    /**
     * Refreshes the portfolio display and clears the page status.
     */
    private void dialogChanged() {
	pd.updateText(10);
	// updateStatus is only ever given null here, so this page never blocks completion.
	updateStatus(null);
    }

    @Override
    public void dispose() {
	// Relies on createControl having created the toolkit.
	toolkit.dispose();
	super.dispose();
    }

    @Override
    public Control getControl() {
	pd.updateText(10);
	return super.getControl();
    }

    private static boolean containsBadChar(String text) {
	// Returns true at the first character found in BADCHARS, so "A/B" stops at '/'; an empty
	// string returns false, so deletions, which insert no text, always pass.
	for (char ch : text.toCharArray()) {
	    if (BADCHARS.indexOf(ch) >= 0) {
		return true;
	    }
	}
	return false;
    }

    private void packTables() {
	// Repaints are held off while each column is sized to its content, then one repaint follows.
	acTableViewer.getTable().setRedraw(false);
	for (TableColumn tc : acTableViewer.getTable()
		.getColumns()) {
	    tc.pack();
	}
	acTableViewer.getTable().setRedraw(true);
    }

    @Override
    public void setVisible(boolean visible) {
	super.setVisible(visible);
	// Reloads each time the page is shown or hidden, so categories saved elsewhere appear.
	updateCategoryTable();
    }

    private void updateCategoryTable() {
	assetCategories.clear();
	assetCategories.addAll(ServicesUtil
		.getPortfolioServices().getAssetCategories());
	// The count is set before refresh so the virtual table requests only indexes inside the new
	// list.
	acTableViewer.setItemCount(assetCategories.size());
	acTableViewer.refresh();
	// Packing is queued on the UI thread to run after the current event finishes, once the refresh
	// has been processed.
	Display.getDefault().asyncExec(new Runnable() {
	    @Override
	    public void run() {
		packTables();
	    }
	});
    }

    private void updateStatus(String message) {
	setErrorMessage(message);
	setPageComplete(message == null);
    }
}
