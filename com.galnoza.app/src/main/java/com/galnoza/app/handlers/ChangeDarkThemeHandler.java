/*
 * Command handler that switches the running workbench to the dark theme when its command is
 * executed.
 */
package com.galnoza.app.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;

/**
 * Switches the workbench to the dark theme.
 */
public class ChangeDarkThemeHandler extends AbstractHandler {

    /**
     * The constructor.
     */
    public ChangeDarkThemeHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
    	// The id string must match a theme registered with the workbench's theme manager.
    	PlatformUI.getWorkbench().getThemeManager().setCurrentTheme("TordaNor.darkTheme");
        return null;
    }

}
