/*
 * Wizard page for choosing how often watch list reports are emailed, using four radio buttons that
 * map to WatchListNotifyInterval values. getControl sets the radios from the shared DTO's interval
 * each time it is called. Any radio selection runs dialogChanged, which writes the chosen interval
 * back into the DTO and refreshes the WatchlistDisplay summary beside the buttons.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListNotifyInterval;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class WatchlistNotifyPage extends WizardPage {
    
    private FormToolkit toolkit;
    private final WatchListDTO tempWatchlist;
    private WatchlistDisplay wd;
    private Button btnNightly;
    private Button btnWeekly;
    private Button btnTripped;
    private Button btnNever;

    public WatchlistNotifyPage(WatchListDTO tempWatchlist) {
        super("Nofication Interval");
        setTitle("Set The Watch List Report Email Preference");
        setDescription("Watch list reports are updated each night.  The reports can be emailed to you based on these settings.");
        this.tempWatchlist = tempWatchlist;
    }
    
    public void createControl(Composite parent) {
        Composite topContainer = new Composite(parent, SWT.NONE);
        // The two equal-width columns hold the radio section on the left and the summary on the
        // right.
        GridLayout layout = new GridLayout(2, true);
        topContainer.setLayout(layout);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        
        toolkit = new FormToolkit(parent.getDisplay());
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        
        Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED);
        inputSection.setText("Enter your watch list email preference.");
        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        inputSection.setLayoutData(gd);
        
        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        layout = new GridLayout();
        inputContainer.setLayout(layout);
        layout.numColumns = 1;
        layout.marginHeight = 20;
        layout.marginWidth = 0;
        
        inputSection.setClient(inputContainer);
        
        // One listener is shared by all four radios, and it reads every button's state rather than
        // the event source.
        Listener changeListener = new Listener() {

            @Override
            public void handleEvent(Event event) {
                dialogChanged();
            }
        };
        
        // These SWT RADIO buttons share a parent, so selecting one clears the others.
        btnNightly = new Button(inputContainer, SWT.RADIO);
        btnNightly.setText("Nightly -- A report is emailed each night even if nothing changed.");
        btnNightly.addListener(SWT.Selection, changeListener);
        
        btnWeekly = new Button(inputContainer, SWT.RADIO);
        btnWeekly.setText("Weekly -- A report is emailed each week even if nothing changed.");
        btnWeekly.addListener(SWT.Selection, changeListener);
        
        btnTripped = new Button(inputContainer, SWT.RADIO);
        btnTripped.setText("Tripped Triggers -- A report is emailed when any trigger is tripped.");
        btnTripped.addListener(SWT.Selection, changeListener);
        
        btnNever = new Button(inputContainer, SWT.RADIO);
        btnNever.setText("Never -- A report is never emailed.");
        btnNever.addListener(SWT.Selection, changeListener);
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        wd = new WatchlistDisplay(tempWatchlist, topContainer, SWT.NULL);
        wd.setLayoutData(gd);


        setControl(topContainer);
        

    }

    /**
     * All four buttons are cleared first so that exactly one reflects the DTO. An interval that
     * matches none of the four constants leaves all of them cleared. The interval must not be
     * null, because equals is called on it. Programmatic setSelection does not fire Selection
     * events, so this does not write back to the DTO.
     */
    private void setValuesFromWatchlist() {
        
        btnNightly.setSelection(false);
        btnWeekly.setSelection(false);
        btnTripped.setSelection(false);
        btnNever.setSelection(false);
        
        if(tempWatchlist.getWatchListNotifyInterval().equals(WatchListNotifyInterval.NEVER)) {
            btnNever.setSelection(true);
        }
        else if(tempWatchlist.getWatchListNotifyInterval().equals(WatchListNotifyInterval.END_OF_WEEK)) {
            btnWeekly.setSelection(true);
        }
        else if(tempWatchlist.getWatchListNotifyInterval().equals(WatchListNotifyInterval.NIGHTLY)) {
            btnNightly.setSelection(true);
        }
        else if(tempWatchlist.getWatchListNotifyInterval().equals(WatchListNotifyInterval.ON_TRIP)) {
            btnTripped.setSelection(true);
        }
    }

    /**
     * The radios are re-synced on each call, which picks up an interval copied in by
     * WatchlistListPage.
     */
    @Override
    public Control getControl() {
        setValuesFromWatchlist();
        return super.getControl();
    }
    
    /**
     * A Selection event fires for the newly selected radio and also for the radio that was
     * cleared, so the else-if chain reads the current state rather than the event. The labels map
     * Weekly to END_OF_WEEK and Tripped Triggers to ON_TRIP. If no button is selected, the DTO
     * keeps its interval.
     */
    private void dialogChanged() {
        if(btnNightly.getSelection()) {
            tempWatchlist.setWatchListNotifyInterval(WatchListNotifyInterval.NIGHTLY);
        }
        else if(btnWeekly.getSelection()) {
            tempWatchlist.setWatchListNotifyInterval(WatchListNotifyInterval.END_OF_WEEK);
        }
        else if(btnTripped.getSelection()) {
            tempWatchlist.setWatchListNotifyInterval(WatchListNotifyInterval.ON_TRIP);
        }
        else if(btnNever.getSelection()) {
            tempWatchlist.setWatchListNotifyInterval(WatchListNotifyInterval.NEVER);
        }
        
        wd.updateText();
    }

    @Override
    public void dispose() {
        toolkit.dispose();
        super.dispose();
    }

    /**
     * The summary is refreshed when the page is shown, because the name or symbols may have
     * changed on other pages.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        wd.updateText();
    }
}
