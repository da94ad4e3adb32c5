/*
 * Shows the Home page as a single wrapping label in a one-column composite. setFocus uses the
 * composite that createPartControl builds, so the part must be created before it takes focus.
 * standbyStateChanged does nothing, so standby and full modes look the same.
 */
package com.privaria.huma.app;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.part.IntroPart;

/**
 * The Home page shown by the banner's Home link: it names the areas that the other links open.
 */
public class HomeIntro extends IntroPart {

    private Composite composite;

    @Override
    public void init(IIntroSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        setTitle("Home");
    }

    @Override
    public void createPartControl(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        Label label = new Label(composite, SWT.WRAP);
        // Filling and grabbing the width gives the label a bounded width, so SWT.WRAP can break
        // the text into lines.
        label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        label.setText("Home\n\nChoose an area in the banner above: Portfolios, Queries, Reports, Research, Symbols or "
                + "WatchList, or another perspective from Custom.");
    }

    @Override
    public void standbyStateChanged(boolean standby) {
    }

    @Override
    public void setFocus() {
        composite.setFocus();
    }
}
