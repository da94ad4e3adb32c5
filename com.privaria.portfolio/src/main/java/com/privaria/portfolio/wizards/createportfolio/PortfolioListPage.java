/*
 * First wizard page. It lists by name the user's portfolios that have READ_WRITE permission. On
 * selection it loads the chosen portfolio and its symbols from the portfolio services into the
 * shared TempPortfolio, then refreshes the PortfolioDisplay placed beside the list. The page is
 * complete only while one entry is selected. If the TempPortfolio already holds a portfolio when
 * the page is built, its name is preselected.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.messaging.ModelManager;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The WizardPage which will be the first page to open on the Create Portfolio Wizard.
 * This page will create an existing portfolio listing to choose from.
 */
public class PortfolioListPage extends WizardPage
{
    /**
     * Created in createControl and disposed with the page.
     */
    private FormToolkit toolkit;
    /**
     * Shared with the other pages; its portfolio and symbols fields are replaced when a list entry
     * is chosen.
     */
    private TempPortfolio tempPortfolio;
    /**
     * Summary beside the list, refreshed after loading and whenever the framework fetches the
     * control.
     */
    private PortfolioDisplay pd;
    /**
     * Single-selection list of portfolio names; the name is the only key used to find the chosen
     * portfolio.
     */
    private List list;
    private static final String DESCRIPTION = "Your portfolios are listed here.";

    /**
     * Constructor for PortfolioListPage.
     */
    public PortfolioListPage(TempPortfolio tempPortfolio)
    {
        super("Portfolio List Page");
        setTitle("Portfolio List");
        setDescription("Portfolio List");
        setTempPortfolio(tempPortfolio);
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent)
    {
        Composite topContainer = new Composite(parent, SWT.NONE);
        // Two columns: the list section on the left and the display on the right.
        GridLayout layout = new GridLayout(2, false);
        topContainer.setLayout(layout);

        // Set after setLayout on the same layout object, so they still apply when the container is
        // laid out.
        layout.marginHeight = 0;
        layout.marginWidth = 0;

        toolkit = new FormToolkit(parent.getDisplay());

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        Section inputSection = toolkit.createSection(topContainer, Section.DESCRIPTION | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
        inputSection.setDescription(DESCRIPTION);
        inputSection.setText("Choose the portfolio from the list below.");

        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        inputSection.setLayoutData(gd);

        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        inputContainer.setLayout(new GridLayout());
        // SWT.SINGLE keeps the selection count at zero or one, which dialogChanged checks.
        list = new List(inputContainer, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        list.setLayoutData(gd);
        list.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                // Load the selected portfolio after the selection event has been handled.
                e.display.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Shows a busy cursor while the blocking service calls run on the UI
                        // thread.
                        BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PortfolioServices ps = ServicesUtil.getPortfolioServices();

                                // Index -1 means nothing is selected, so nothing is loaded.
                                if (list.getSelectionIndex() > -1)
                                {
                                    String selectedName = list.getSelection()[0];
                                    // Applies the same READ_WRITE filter used to fill the list.
                                    // With duplicate names, the first read-write match in the
                                    // model's order is loaded, and break stops further lookups.
                                    for (PortfolioInfoDTO p : ModelManager.getInstance().getUserPortfolios())
                                    {
                                        if (p.getPermissions().equals(PortfolioPermissions.READ_WRITE))
                                        {
                                            if (p.getName().equals(selectedName))
                                            {
                                                // Two service calls by id replace both fields; the
                                                // display then reads the new values.
                                                tempPortfolio.portfolio = ps.getPortfolioInfo(p.getId());
                                                tempPortfolio.symbols = ps.getPortfolioSymbols(p.getId());
                                                // -1 matches no entry, so the name entry of the
                                                // loaded portfolio is emphasized.
                                                pd.updateText(-1);
                                                dialogChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        // Add each portfolio to the list.
        java.util.List<PortfolioInfoDTO> portfolioList = ModelManager.getInstance().getUserPortfolios();
        for (PortfolioInfoDTO p : portfolioList)
        {
            if (p.getPermissions().equals(PortfolioPermissions.READ_WRITE))
            {
                list.add(p.getName());
            }
        }
        // Restores an earlier choice when a portfolio is already loaded; setTopIndex scrolls it
        // into view.
        if (tempPortfolio.portfolio != null)
        {
            String[] selected = new String[1];
            selected[0] = tempPortfolio.portfolio.getName();
            list.setSelection(selected);
            list.setTopIndex(list.getSelectionIndex());
        }

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        // Programmatic setSelection above fires no SWT selection event, so the handler that uses
        // this display runs only on a user's choice.
        pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
        pd.setLayoutData(gd);

        inputSection.setClient(inputContainer);

        setControl(topContainer);
        // Sets the initial status: incomplete with a prompt, unless a portfolio was preselected.
        dialogChanged();
    }

    /**
     * Ensures that exactly one portfolio is selected.
     */
    private void dialogChanged()
    {
        // Any count other than exactly one shows the prompt as an error and marks the page
        // incomplete.
        if (list.getSelectionCount() != 1)
        {
            updateStatus("Choose a portfolio");
            return;
        }

        updateStatus(null);
    }

    private void updateStatus(String message)
    {
        // A null message clears the error and completes the page; any text is shown and leaves the
        // page incomplete.
        setErrorMessage(message);
        setPageComplete(message == null);
    }

    @Override
    public Control getControl()
    {
        // Refreshes the summary each time the framework fetches the control, so values changed on
        // other pages show here.
        pd.updateText(-1);
        return super.getControl();
    }

    @Override
    public void dispose()
    {
        toolkit.dispose();
        super.dispose();
    }

    /**
     * @param tempPortfolio the tempPortfolio to set
     */
    public void setTempPortfolio(TempPortfolio tempPortfolio)
    {
        this.tempPortfolio = tempPortfolio;
    }

    /**
     * @return the tempPortfolio
     */
    public TempPortfolio getTempPortfolio()
    {
        return tempPortfolio;
    }
}
