/*
 * Builds a JFace radio-button menu of line widths and keeps one action per width in a map, so the
 * checked item can also be set from code. createMenu must run before setValue or getMenuManager
 * give anything useful; picking an item checks it and passes the new width to every registered
 * listener.
 */
package com.galnoza.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;

public class LineWidthMenu{

	/**
	 * Keyed by the boxed width, so lookups in setValue match only the exact values built in
	 * createMenu.
	 */
	private Map<Float,IAction> actions = new HashMap<Float,IAction>();
	private List<ChartLineWidthMenuListener> listeners = Collections.synchronizedList( new ArrayList<ChartLineWidthMenuListener>() );
	private MenuManager menuManager;


	public void addListener( ChartLineWidthMenuListener l ){
		listeners.add(l);
	}

	public MenuManager createMenu(Float value){
		menuManager = new MenuManager( "Line Width" );

		// Gives nineteen widths, 1.0 to 10.0 in steps of 0.5; each is exact in binary float, so
		// the equality test below matches them.
		for ( float i = 1 ; i <= 10 ; i += 0.5 ){

			final float val = i;

			IAction action = new Action( String.valueOf(i), Action.AS_RADIO_BUTTON ){
				public void run(){
					// Radio menu items also run when being unchecked; only the newly checked width
					// is applied and told to the listeners.
					if ( isChecked() ) {
						setValue( val );
						updateListeners(val);
					}
				}
			};

			if ( val == value ) action.setChecked( true );

			menuManager.add( action );
			actions.put( val, action );
		}
		return menuManager;
		
	}

	public MenuManager getMenuManager() {
		return menuManager;
	}


	public void removeListener( ChartLookbackMenuListener l ){
		listeners.remove( l );
	}





	/**
	 * Unchecks every item and then checks the given width, which must be one of the widths built
	 * by createMenu.
	 */
	public void setValue( float type ){
		for ( IAction a : actions.values() ){
			a.setChecked( false );
		}
		actions.get( type ).setChecked( true );
	}


	public void setMenuManager(MenuManager menuManager) {
		this.menuManager = menuManager;
	}

	
	/**
	 * inform the listeners that the line width has changed
	 * 
	 * @param val
	 */
	private void updateListeners( float val ){
		for ( ChartLineWidthMenuListener l : listeners ){
			l.handleLineWidthChanged( val );
		}
	}

}
