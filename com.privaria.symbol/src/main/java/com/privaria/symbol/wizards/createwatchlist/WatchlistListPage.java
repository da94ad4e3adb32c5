/*
 * First page of the modify wizard. It lists the user's watch lists from ModelManager and copies
 * whichever one the user selects into the shared WatchListDTO that the later pages edit. On
 * creation it preselects the list whose name matches the DTO, and the page stays incomplete until
 * exactly one list is selected. A WatchlistDisplay beside the list shows a summary of the DTO,
 * refreshed on selection and whenever getControl is called.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.privaria.common.messaging.ModelManager;
import com.galnoza.services.client.WatchListDTO;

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
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class WatchlistListPage extends WizardPage {
    private FormToolkit toolkit;
    private WatchListDTO tempWatchList;
    private WatchlistDisplay wd;
    private List list;
    private static final String DESCRIPTION = "Your watch lists are listed here.";
    /**
     * This is a snapshot taken in createControl. Its order matches the List widget items, and that
     * is how a selected index maps back to a DTO.
     */
    private java.util.List<WatchListDTO> watchList;

    public WatchlistListPage(WatchListDTO tempWatchList) {
        super("Watch Lists Page");
        setTitle("Watch Lists");
        setDescription("Watch Lists");
        setTempWatchList(tempWatchList);
    }
    public void createControl(Composite parent) {
        Composite topContainer = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        topContainer.setLayout(layout);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
            
        toolkit = new FormToolkit(parent.getDisplay());
          
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED | Section.DESCRIPTION);
        inputSection.setDescription(DESCRIPTION);
        inputSection.setText("Choose the watch list from the list below.");
        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
            
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        inputSection.setLayoutData(gd);
        
        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        inputContainer.setLayout(new GridLayout());

        list = new List(inputContainer, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        list.setLayoutData(gd);
        list.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                if (list.getSelectionIndex() > -1) {

                    // The index is valid only because the widget items were added in the same
                    // order as this snapshot.
                    long id = watchList.get(list.getSelectionIndex()).getId();
                    // The lists are fetched again and matched by id, so the copy uses the model's
                    // current entry for that id rather than the snapshot object.
                    java.util.List<WatchListDTO> pList = ModelManager.getInstance().getUserWatchLists();

                    // copy the chosen watch list into the wizard's working copy
                    for(WatchListDTO p : pList) {
                        if(p.getId() == id) {
                            tempWatchList.setName(p.getName());
                            tempWatchList.setCreationDate(p.getCreationDate());
                            tempWatchList.setDisplayName(p.getDisplayName());
                            tempWatchList.setDisplayData(p.getDisplayData());
                            // The symbols are replaced inside the existing collection, clear then
                            // addAll, so any page holding this same collection sees the new
                            // symbols.
                            tempWatchList.getSymbols().clear();
                            tempWatchList.getSymbols().addAll(p.getSymbols());
                            tempWatchList.setWatchListNotifyInterval(p.getWatchListNotifyInterval());
                            // Setting the id changes the identity NameWatchlistPage compares
                            // against, so that page resets its initialName to this list's name on
                            // its next getControl.
                            tempWatchList.setId(id);
                            wd.updateText();
                            dialogChanged();
                            return;
                        }
                    }
                }
                
            }
        });
        
        watchList = ModelManager.getInstance().getUserWatchLists();
        for (WatchListDTO p : watchList) {
            list.add(p.getName());
        }
        
        // The preselection matches by item text, so it depends on names being unique. If no item
        // matches, for example with an empty name, nothing is selected.
        String[] selected = new String[1];
        selected[0] = tempWatchList.getName();
        list.setSelection(selected);
        
        list.setTopIndex(list.getSelectionIndex());
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        wd = new WatchlistDisplay(tempWatchList, topContainer, SWT.NULL);

        wd.setLayoutData(gd);

        inputSection.setClient(inputContainer);
        setControl(topContainer);
        
        // This runs once at creation, so without a matching preselection the page starts
        // incomplete with "Choose a watch list".
        dialogChanged();
    }
    
    private void dialogChanged() {
        
        // The list is single-select, so this check fails only when nothing is selected.
        if (list.getSelectionCount() != 1) {
            updateStatus("Choose a watch list");
            return;
        }

        updateStatus(null);
    }
    
    
    private void updateStatus(String message) {
        setErrorMessage(message);
        setPageComplete(message == null);
    }

    @Override
    public Control getControl() {
        // The summary is refreshed each time the wizard asks for the control, so it reflects edits
        // made on later pages after the user goes back.
        wd.updateText();
        return super.getControl();
    }

    @Override
    public void dispose() {
        toolkit.dispose();
        super.dispose();
    }
    
    public void setTempWatchList(WatchListDTO tempWatchList) {
        this.tempWatchList = tempWatchList;
    }
    public WatchListDTO getTempWatchList() {
        return tempWatchList;
    }
}
