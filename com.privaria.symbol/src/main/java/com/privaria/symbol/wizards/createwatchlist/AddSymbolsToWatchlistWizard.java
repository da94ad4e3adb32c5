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

/**
 * Wizard for editing the symbols of an existing watch list. Every page edits the one tempWatchlist
 * instance, and Finish sends that instance to the server.
 */
public class AddSymbolsToWatchlistWizard extends Wizard implements INewWizard {
    
    private final WatchListDTO tempWatchlist;
    private String addSymbolsList;
    private final DefaultLocales previousLocales = new DefaultLocales();
           
    public AddSymbolsToWatchlistWizard(WatchListDTO tempWatchlist) {
        super();
        setNeedsProgressMonitor(false);
        // This changes the default locale for the whole JVM until this wizard is disposed.
        Locale.setDefault(Locale.US);
        this.tempWatchlist = tempWatchlist;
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
        addPage(new WatchlistListPage(tempWatchlist));
        // The page receives the value addSymbolsList holds at this moment. Strings are immutable,
        // so calling setAddSymbolsList afterwards does not reach a page that has already been
        // built.
        addPage(new AddSymbolsPage(tempWatchlist, addSymbolsList));
    }

    public String getAddSymbolsList() {
        return addSymbolsList;
    }
    /**
     * This method is called when 'Finish' button is pressed in
     * the wizard. After confirmation the watch list is modified
     * on the server.
     */
    @Override
    public boolean performFinish() {
        // Finish returns true either way, so the wizard closes. On No, nothing is sent to the
        // server.
        if (MessageDialog.openQuestion(null, "Modify Watch List", "All previous settings in your watch list will be over-written with your changes.\n\nDo you want to apply the changes")) {
            ServicesUtil.getSymbolServices().modifyWatchList(tempWatchlist);
            String msg = "Your watch list is running and will update shortly.";
            // Display.getCurrent() is non-null only on the UI thread, so this must run there.
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Modify Watch List", msg);
        }
        return true;
    }
    /**
     * Stores the selection in the workbench.
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }
    
    public void setAddSymbolsList(String addSymbolsList) {
        this.addSymbolsList = addSymbolsList;
    }
    
    private ISelection selection;
}
