/*
 * Creates a new watch list. addPages builds one blank working WatchListDTO and passes that same
 * object to the name, symbols and notify pages, and each page edits it in place. performFinish
 * sends the finished object to the symbol services and then shows a notice. The constructor
 * switches the JVM default locale to US for the wizard's lifetime, and dispose hands back to
 * previousLocales after the wizard's own disposal.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListNotifyInterval;

import java.util.Date;
import com.privaria.common.DefaultLocales;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that creates a new watch list.
 */

public class CreateWatchlistWizard extends Wizard implements INewWizard {
    
    private WatchListDTO tempWatchlist;
    /**
     * This initializer runs after super() but before the rest of the constructor body, so the
     * object is built before Locale.setDefault switches to US.
     */
    private final DefaultLocales previousLocales = new DefaultLocales();
    
    public CreateWatchlistWizard() {
        super();
        setNeedsProgressMonitor(false);
        // Locale.setDefault is JVM-wide, so every other locale-sensitive formatting in the process
        // sees US until dispose runs.
        Locale.setDefault(Locale.US);
    }

    @Override
    public void dispose() {
        super.dispose();
        previousLocales.restore();
    }

    /**
     * Adding the pages of the wizard.
     */
    @Override
    public void addPages() {
        
        // The working copy is built here rather than in the constructor, so it is null until the
        // wizard adds its pages. Empty strings are set instead of leaving nulls because the pages
        // and WatchlistDisplay concatenate and set these values as text.
        tempWatchlist = new WatchListDTO();
        tempWatchlist.setCreationDate(ViewFormatter.dateFormatter(new Date()));
        tempWatchlist.setName("");
        tempWatchlist.setDisplayData("");
        tempWatchlist.setDisplayName("");
        // ON_TRIP is the starting interval, so WatchlistNotifyPage first shows the Tripped
        // Triggers radio as selected.
        tempWatchlist.setWatchListNotifyInterval(WatchListNotifyInterval.ON_TRIP);

        // All three pages share the one tempWatchlist instance, so a change on any page is visible
        // to the others and to performFinish without any copying.
        addPage(new NameWatchlistPage(tempWatchlist));
        addPage(new AddSymbolsPage(tempWatchlist, ""));
        addPage(new WatchlistNotifyPage(tempWatchlist));
    }

    /**
     * This method is called when 'Finish' button is pressed in
     * the wizard. The watch list is created on the server.
     */
    @Override
    public boolean performFinish() {
        // This runs without the confirmation question that the modify wizard asks. The method
        // returns true, so the wizard closes in every case.
        ServicesUtil.getSymbolServices().createWatchList(tempWatchlist);
        String msg = "Your watch list is running and will update shortly.";
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Create Watch List", msg);
        
        return true;
    }
    
    /**
     * Stores the selection in the workbench.
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }
    
    private ISelection selection;
}
