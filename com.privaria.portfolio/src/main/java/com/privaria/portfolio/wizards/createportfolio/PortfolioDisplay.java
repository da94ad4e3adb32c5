/*
 * Renders a read-only summary of the portfolio being built in the wizard, one "Label: value" entry
 * per field, inside a titled form section with a white background, and emphasizes one entry chosen
 * by index. Wizard pages create one beside their input controls. After storing new values into the
 * shared TempPortfolio, a page calls updateText with the index of the field it edits; the display
 * only reads the portfolio. Which entries appear depends on the portfolio type: minimum
 * transaction, activity and allocation only for CLASSIC, and asset categories, cash reserves,
 * level verification and rebalances only for VDAS. The toolkit it creates is released in dispose.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.PortfolioType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A class which extends the widget composite
 * which displays information that will create Portfolios.
 * 
 * @see TempPortfolio
 *
 */
public class PortfolioDisplay extends Composite
{
    /**
     * Shared with the wizard pages that write into it, and read afresh on every updateText call.
     */
    private TempPortfolio tempPortfolio;
    /**
     * Read-only text area holding the summary; its whole content and styling are replaced on each
     * update.
     */
    private StyledText text;
    /**
     * Created from the parent's display for the section, and disposed together with this
     * composite.
     */
    private final FormToolkit toolkit;


    /**
     * The PortfolioDisplay constructor.
     * @param portfolio The temporary portfolio being saved by the Wizard. Represents 
     * all the values for the controls.
     * @param parent The parent for the widget.
     * @param style The style.
     */
    public PortfolioDisplay(TempPortfolio portfolio, Composite parent, int style)
    {
        super(parent, style);

        // Zero margins let the section fill the composite edge to edge.
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        toolkit = new FormToolkit(parent.getDisplay());

        Section section = toolkit.createSection(this, Section.TITLE_BAR
                | Section.EXPANDED);

        section.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        section.setLayoutData(gd);

        // Horizontal scrolling only, so long entries are not wrapped.
        text = new StyledText(section, SWT.H_SCROLL);
        text.setEditable(false);
        text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        // Making the text the section client places it under the title bar.
        section.setClient(text);

        // Must hold a portfolio before the first update below, since updateText dereferences its
        // portfolio field and that portfolio's type.
        tempPortfolio = portfolio;

        // Starts with the name entry emphasized.
        updateText(1);
    }

    /**
     * Update which text gets highlighted.
     * @param lineIndex The index to underline.
     */
    @SuppressWarnings("boxing")
    public void updateText(int lineIndex)
    {
        // Builds the summary while tracking the emphasized entry as start and len. Each entry is
        // wrapped in two matching lineIndex checks: the first records the buffer length as start,
        // and the second sets len to how much the buffer grew, so the range covers label, value
        // and trailing blank line. Indexes: 1 name, 2 type, 3 UUID, 4 inception date, 5 starting
        // equity, 6 minimum transaction, 7 activity, 8 fee, 9 management fees, 10 asset
        // categories, 11 symbols, 12 allocation factor, 13 cash reserves, 14 level verification,
        // 15 rebalances.
        StringBuffer sb = new StringBuffer();

        // start begins at 0 and len is taken right after the name entry. An index with no matching
        // entry, such as -1 or an entry omitted for this portfolio type, therefore leaves the name
        // entry emphasized.
        int start = sb.length();
        sb.append("Portfolio Name: " + tempPortfolio.portfolio.getName() + "\n\n");
        int len = sb.length();

        if (lineIndex == 2)
        {
            // Example: for the name "Alpha", the first entry "Portfolio Name: Alpha" plus two
            // newlines is 23 characters. Index 2 therefore gives start 23 and a len equal to the
            // type entry's length.
            start = sb.length();
        }
        sb.append("Portfolio Type: " +
                ViewFormatter.format(tempPortfolio.portfolio.getPortfolioType()) + "\n\n");
        if (lineIndex == 2)
        {
            len = sb.length() - start;
        }

        if (lineIndex == 3)
        {
            start = sb.length();
        }
        sb.append("Portfolio UUID: " +
                tempPortfolio.portfolio.getUuid() + "\n\n");

        if (lineIndex == 3)
        {
            len = sb.length() - start;
        }

        if (lineIndex == 4)
        {
            start = sb.length();
        }

        sb.append("Inception Date: " +
                tempPortfolio.portfolio.getInceptionDate() + "\n\n");

        if (lineIndex == 4)
        {
            len = sb.length() - start;
        }

        if (lineIndex == 5)
        {
            start = sb.length();
        }
        sb.append("Starting Equity: " +
                ViewFormatter.currencyFormatter(tempPortfolio.portfolio.getStartingEquity()) +
                "\n\n");

        if (lineIndex == 5)
        {
            len = sb.length() - start;
        }

        // Entries 6 and 7 are written only for CLASSIC portfolios, so their indexes can match only
        // then.
        if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.CLASSIC))
        {
            if (lineIndex == 6)
            {
                start = sb.length();
            }
            sb.append("Minimum Transaction: " +
                    ViewFormatter.currencyFormatter(tempPortfolio.portfolio.getMinTransaction()) +
                    "\n\n");
            if (lineIndex == 6)
            {
                len = sb.length() - start;
            }
        }

        if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.CLASSIC))
        {
            if (lineIndex == 7)
            {
                start = sb.length();
            }
            sb.append("Activity And Liquidity: " +
                    ViewFormatter.format(tempPortfolio.portfolio.getActivityType()) + "\n\n");
            if (lineIndex == 7)
            {
                len = sb.length() - start;
            }
        }

        if (lineIndex == 8)
        {
            start = sb.length();
        }
        sb.append("Average Transaction Fee: " +
                ViewFormatter.currencyFormatter(tempPortfolio.portfolio.getTradeCost()) + "\n\n");
        if (lineIndex == 8)
        {
            len = sb.length() - start;
        }

        if (lineIndex == 9)
        {
            start = sb.length();
        }
        sb.append("Management Fees / Billing Cycle: " +
                ViewFormatter.percentFormatter(tempPortfolio.portfolio.getManagementFeesAnnualPercent()) +
                " / " +
                ViewFormatter.format(tempPortfolio.portfolio.getManagementFeesType()) + "\n\n");
        if (lineIndex == 9)
        {
            len = sb.length() - start;
        }

        // Entry 10 is written only for VDAS portfolios.
        if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.VDAS))
        {
            if (lineIndex == 10)
            {
                start = sb.length();
            }
            sb.append("Asset Categories" + "\n\n");
            if (lineIndex == 10)
            {
                len = sb.length() - start;
            }
        }

        if (lineIndex == 11)
        {
            start = sb.length();
        }
        // Shows the count of symbols, not their names, so the symbols list must be set.
        sb.append("Portfolio Symbols: " + tempPortfolio.symbols.size() + "\n\n");
        if (lineIndex == 11)
        {
            len = sb.length() - start;
        }

        // Entry 12 is written only for CLASSIC portfolios.
        if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.CLASSIC))
        {

            if (lineIndex == 12)
            {
                start = sb.length();
            }
            sb.append("Initial Allocation Factor: " +
                    ViewFormatter.getMAFFormat().format(tempPortfolio.portfolio.getMaxAllocation()));
            if (lineIndex == 12)
            {
                len = sb.length() - start;
            }
        }
        // Entries 13 to 15 are written only for VDAS portfolios; the cash reserve and rebalance
        // entries show list sizes.
        if (tempPortfolio.portfolio.getPortfolioType().equals(PortfolioType.VDAS))
        {

            if (lineIndex == 13)
            {
                start = sb.length();
            }
            sb.append("Min Cash Reserves: " + tempPortfolio.portfolio.getMinCashReserves().size() + "\n\n");
            if (lineIndex == 13)
            {
                len = sb.length() - start;
            }

            if (lineIndex == 14)
            {
                start = sb.length();
            }
            sb.append("Level Verification " + "\n\n");
            if (lineIndex == 14)
            {
                len = sb.length() - start;
            }

            if (lineIndex == 15)
            {
                start = sb.length();
            }
            sb.append("Manual Rebalances: " + tempPortfolio.portfolio.getRebalances().size() + "\n\n");
            if (lineIndex == 15)
            {
                len = sb.length() - start;
            }
        }

        // start and len were measured on this same buffer, so the range always lies within the new
        // content.
        text.setText(sb.toString());

        // Remove all styled ranges.
        text.setStyleRange(null);
        // Style it.
        StyleRange range = new StyleRange();
        // The emphasis is bold blue text with a gray underline.
        range.start = start;
        range.length = len;
        range.underline = true;
        range.fontStyle = SWT.BOLD;
        range.underlineColor = getDisplay().getSystemColor(SWT.COLOR_GRAY);
        range.foreground = getDisplay().getSystemColor(SWT.COLOR_BLUE);
        text.setStyleRange(range);
    }

    /**
     * Dispose method.
     */
    @Override
    public void dispose()
    {
        // Releases the toolkit before the composite's own widgets are disposed.
        toolkit.dispose();
        super.dispose();
    }

    /**
     * Gets the portfolio.
     * @return the tempPortfolio
     */
    public TempPortfolio getPortfolio()
    {
        return tempPortfolio;
    }

    /**
     * Gets the text being displayed.
     * @return the text
     */
    public StyledText getText()
    {
        return text;
    }

    /**
     * Sets the portfolio.
     * @param portfolio the tempPortfolio to set
     */
    public void setPortfolio(TempPortfolio portfolio)
    {
        // Only swaps the reference; the shown text changes on the next updateText call.
        tempPortfolio = portfolio;
    }

    /**
     * Sets the text.
     * @param text the text to set
     */
    public void setText(StyledText text)
    {
        // Only swaps the field: the StyledText already placed in the section stays there, and
        // later updates write to the new one.
        this.text = text;
    }
}
