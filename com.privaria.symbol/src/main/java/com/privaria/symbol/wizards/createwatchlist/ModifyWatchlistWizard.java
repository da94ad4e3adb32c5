/*
 * Edits an existing watch list. The list page runs first and copies the chosen list into the
 * shared tempWatchlist, and the name, symbols and notify pages then edit that same object.
 * performFinish asks the user for confirmation before sending it to modifyWatchList. The
 * constructor sets the JVM default locale to US, and dispose calls previousLocales.restore().
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.WatchListDTO;

import com.privaria.common.DefaultLocales;

import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ModifyWatchlistWizard extends Wizard implements INewWizard {
    
    
    private final WatchListDTO tempWatchlist;
    /**
     * This is final and always empty, so AddSymbolsPage always starts with an empty string and
     * getAddSymbolsList always returns "".
     */
    private final String addSymbolsList = new String();
    private final DefaultLocales previousLocales = new DefaultLocales();
    
    public ModifyWatchlistWizard(WatchListDTO tempWatchlist) {
        
        super();
        setNeedsProgressMonitor(false);
        Locale.setDefault(Locale.US);

        this.tempWatchlist = tempWatchlist;
    }

    @Override
    public void dispose() {
        super.dispose();
        previousLocales.restore();
    }

    @Override
    public void addPages() {
        // The order matters. WatchlistListPage fills tempWatchlist from the chosen list, and the
        // later pages read their starting values from it.
        addPage(new WatchlistListPage(tempWatchlist));
        addPage(new NameWatchlistPage(tempWatchlist));
        addPage(new AddSymbolsPage(tempWatchlist, addSymbolsList));
        addPage(new WatchlistNotifyPage(tempWatchlist));
    }

    @Override
    public boolean performFinish() {
        // The question dialog has no parent shell. If the user answers No, nothing is sent, but
        // true is still returned, so the wizard closes and the edits are dropped.
        if (MessageDialog.openQuestion(null, "Modify Watch List", "All previous settings in your watch list will be over-written with your changes.\n\nDo you want to apply the changes")) {
            ServicesUtil.getSymbolServices().modifyWatchList(tempWatchlist);
            String msg = "Your watch list is running and will update shortly.";
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Modify Watch List", msg);
        }
        return true;
    }

    public String getAddSymbolsList() {
        return addSymbolsList;
    }

    

    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    
    private ISelection selection;
}
