/*
 * Builds the menu bar of each workbench window. The workbench calls makeActions before
 * fillMenuBar, so preferencesAction is already set when the Window menu adds it.
 */
package com.privaria.huma.app;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The main menu: the menus that plugin.xml contributes go in the additions group, and the Window
 * menu ends with the preferences.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /**
     * Set in makeActions. Once registered, the advisor disposes it with the window and activates
     * its key binding.
     */
    private IWorkbenchAction preferencesAction;

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    @Override
    protected void makeActions(IWorkbenchWindow window) {
        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);
    }

    @Override
    protected void fillMenuBar(IMenuManager menuBar) {
        // Menus contributed after this marker land ahead of the Window menu, which is added last.
        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
        // Contributed Window items go here, above Preferences, which is appended after the marker.
        windowMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        windowMenu.add(preferencesAction);
        menuBar.add(windowMenu);
    }
}
