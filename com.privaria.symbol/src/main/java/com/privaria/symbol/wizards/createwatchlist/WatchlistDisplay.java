/*
 * Composite that shows a read-only summary of a WatchListDTO: its name, symbol count and notify
 * interval. Each wizard page embeds one next to its inputs. The pages change the shared DTO and
 * then call updateText, which rebuilds the whole text from the DTO's current values. The composite
 * owns a FormToolkit that it releases in dispose.
 */
package com.privaria.symbol.wizards.createwatchlist;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.WatchListDTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class WatchlistDisplay extends Composite {

    private WatchListDTO tempWatchlist;
    private StyledText text;
    private final FormToolkit toolkit; 

    public WatchlistDisplay(WatchListDTO watchList, Composite parent, int style) {
        super(parent, style);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        setLayout(layout);
        
        // This toolkit belongs to this composite and is released in dispose, separately from any
        // toolkit of the hosting page.
        toolkit = new FormToolkit(parent.getDisplay());
        Section section = toolkit.createSection(this, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
        section.setDescription("The current watch list settings are summarized here.  Nothing is saved until you select the Finish button on the final page.");
        section.setText("Current Watch List Settings");
        section.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        section.setLayoutData(gd);
        
        layout = new GridLayout();
        Composite topArea = new Composite(section, SWT.NONE);
        topArea.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        topArea.setLayoutData(gd);
        
        layout = new GridLayout();
        topArea.setLayout(layout);
        
        // The StyledText is wrapping and not editable, and it is changed only through updateText.
        text = new StyledText(topArea, SWT.WRAP);
        text.setEditable(false);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.verticalIndent = 10;
        text.setLayoutData(gd);
        section.setClient(topArea);

        
        // The DTO must be set before the updateText call below, because updateText reads it.
        this.tempWatchlist = watchList;
        
        updateText();
    }
    
    /**
     * The text is rebuilt from scratch on every call, with blank lines between the fields. For a
     * list named "Tech" with 3 symbols, the result has three lines: "Watch List Name:  Tech",
     * "Number of Symbols:  3" and the formatted interval. The DTO's symbols collection must not be
     * null.
     */
    public void updateText() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("Watch List Name:  " + tempWatchlist.getName() + "\n\n");
        sb.append("Number of Symbols:  " + tempWatchlist.getSymbols().size() + "\n\n");
        sb.append("Notify Interval:  " + ViewFormatter.format(tempWatchlist.getWatchListNotifyInterval())+ "\n\n");
        
        text.setText(sb.toString());
    }

    @Override
    public void dispose() {
        toolkit.dispose();
        super.dispose();
    }

    public WatchListDTO getWatchlist() {
        return tempWatchlist;
    }

    public StyledText getText() {
        return text;
    }

    /**
     * Setting a new DTO does not refresh the text, so the caller must call updateText afterwards.
     */
    public void setWatchlist(WatchListDTO portfolio) {
        this.tempWatchlist = portfolio;
    }

    public void setText(StyledText text) {
        this.text = text;
    }
    
    

}
