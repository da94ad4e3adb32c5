/*
 * Wizard page where the user names the shared watch list. While the user types, a verify listener
 * rejects forbidden characters and dialogChanged checks the name for emptiness, length and
 * duplicates against names fetched once from the server. Only a name that passes is written into
 * the shared WatchListDTO, and the WatchlistDisplay summary beside the input is then refreshed.
 * getControl loads the DTO's current name into the field each time, so a name set by an earlier
 * page appears here.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.WatchListDTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class NameWatchlistPage extends WizardPage {

    /**
     * This is filled once in the constructor, so names created elsewhere while the wizard is open
     * are not seen by the duplicate check.
     */
    private Set<String> watchListNames = null;
    private Text text;
    private FormToolkit toolkit;
    private final WatchListDTO tempWatchlist;
    private WatchlistDisplay wd;
    private String initialName;
    private long initialId;

    public NameWatchlistPage(WatchListDTO tempWatchlist) {
        super("Name Watchlist");
        setTitle("Name Your Watch List");
        setDescription("You can choose a name for your watch list here.  Watch list names are case-sensitive and must be unique.\nThe characters ( '\"=<>?%/; ) are not allowed.");
        watchListNames = new HashSet<String>();
        // This server call runs when the page is constructed, which happens in the wizard's
        // addPages, not when the page is first shown.
        List<String> serverNames = ServicesUtil.getSymbolServices().getUserWatchListNames();
        for(String name : serverNames) {
            watchListNames.add(name);
        }
        this.tempWatchlist = tempWatchlist;
    }
    
    public void createControl(Composite parent) {
        Composite topContainer = new Composite(parent, SWT.NONE);
        // The two equal-width columns hold the input section on the left and the WatchlistDisplay
        // summary on the right.
        GridLayout layout = new GridLayout(2, true);
        topContainer.setLayout(layout);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        
        toolkit = new FormToolkit(parent.getDisplay());
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        
        Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED);
        inputSection.setText("Enter the name for your new watch list here.");
        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        inputSection.setLayoutData(gd);
        
        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        layout = new GridLayout();
        inputContainer.setLayout(layout);
        layout.numColumns = 2;
        layout.marginHeight = 20;
        layout.marginWidth = 0;
        
        inputSection.setClient(inputContainer);
        
        Label label = new Label(inputContainer, SWT.NULL);
        label.setText("Watch list Name");

        text = new Text(inputContainer, SWT.BORDER | SWT.SINGLE);

        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        text.setLayoutData(gd);
        text.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
                // Every character of the inserted text, typed or pasted, is checked. Setting
                // doit=false cancels the change before the text changes.
                for (char ch : e.text.toCharArray()) {
                    String c = String.valueOf(ch);
                    if("'\"=<>?%/;".contains(c)) {
                        e.doit = false;
                    }
                }
            }
        });
        // This fires on every change, including the programmatic setText in
        // setValuesFromWatchlist, so validation also runs when a name is loaded.
        text.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        wd = new WatchlistDisplay(tempWatchlist, topContainer, SWT.NULL);
        wd.setLayoutData(gd);

        setControl(topContainer);

    }

    private void setValuesFromWatchlist() {
        text.setText(tempWatchlist.getName());
        // Placing the caret at the end lets the user keep typing after the loaded name.
        text.setSelection(text.getText().length());
    }
    
    @Override
    public Control getControl() {
        // initialName must be captured before setValuesFromWatchlist. setText fires the modify
        // listener, and the duplicate check then sees an unchanged name and does not flag the
        // list's own name. It moves only when a list (another id) is loaded, so typing the list's
        // own name again after a rename is no duplicate either.
        if (initialName == null || initialId != tempWatchlist.getId()) {
            initialName = tempWatchlist.getName();
            initialId = tempWatchlist.getId();
        }
        setValuesFromWatchlist();
        text.setFocus();
        return super.getControl();
    }
    
    /**
     * The checks run in order: empty, too long, duplicate, and the first failure stops. An empty
     * field clears the DTO name. A name longer than 50 characters, or a duplicate, leaves the DTO
     * holding its last valid name. For example, typing a 51st character shows the length error
     * while the DTO keeps the 50-character name.
     */
    private void dialogChanged() {
        if (text.getText().length() == 0) {
            updateStatus(getDescription() + "  Choose a name for your watch list");
            tempWatchlist.setName("");
            wd.updateText();
            return;
        }
        if (text.getText().length() > 50) {
            updateStatus("This name is too long.  Choose a shorter name.");
            return;
        }
        // The duplicate check is skipped while the text equals initialName, and skipped entirely
        // while initialName is still null. If a list named "Tech" is loaded, "Tech" passes, but
        // typing the name of another list in watchListNames fails.
        if(initialName != null && !initialName.equals(text.getText())) {
            if(watchListNames.contains(text.getText())) {
                updateStatus("You already have a watch list with this name.");
                return;
            }
        }
        tempWatchlist.setName(text.getText());
        wd.updateText();
        updateStatus(null);
    }

    @Override
    public void dispose() {
        toolkit.dispose();
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        text.setFocus();
    }
    
    private void updateStatus(String message) {
        setErrorMessage(message);
        // The page counts as complete only when there is no error message, and this controls
        // whether Next or Finish is enabled.
        setPageComplete(message == null);
    }
}
