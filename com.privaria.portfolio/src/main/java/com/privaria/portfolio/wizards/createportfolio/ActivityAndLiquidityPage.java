/*
 * Lets the user pick the activity type for the portfolio being built and writes the choice
 * straight into the shared TempPortfolio. createControl places a read-only combo listing every
 * ActivityType beside a PortfolioDisplay. Selecting an entry updates the portfolio and refreshes
 * the display. getControl re-reads the portfolio each time the page's control is fetched, so
 * changes made by other pages sharing the same TempPortfolio show up here. The page is always
 * complete.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.ActivityType;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Page used to set the activity and liquidity setting of the portfolio.
 */
public class ActivityAndLiquidityPage extends WizardPage
{
   /**
    * Shared with the other wizard pages, and this page edits its portfolio field in place.
    */
   private TempPortfolio tempPortfolio;
   private FormToolkit toolkit;
   private PortfolioDisplay pd;
   private ActivityType defaultAmount;
   private CCombo combo;

   private static final String DESCRIPTION = "This setting determines the frequency with which the model will rebalance portfolios and establishes the relative cash position that " +
         "the model will take for risk balancing in your portfolio. " +
         "The information below will help you to determine the appropriate setting for your portfolio. " +
         "You may change this setting at any time by going to the Modify section of the Portfolios page. " +
         "Generally, your portfolio will have higher potential for positive returns when the Moderate Activity or High Activity settings have been selected. ";

   /**
    * Constructor
    * @param tempPortfolio
    */
   public ActivityAndLiquidityPage(TempPortfolio tempPortfolio) {
      super("Activity And Liquidity");
      setTitle("Activity And Liquidity");
      setDescription("Set the Activity And Liquidity");
      this.tempPortfolio = tempPortfolio;
   }

   /**
    * Create the control
    */
   @Override
   public void createControl(Composite parent)
   {
      Composite topContainer = new Composite(parent, SWT.NONE);
      // Three equal-width columns: the input section spans two of them and the PortfolioDisplay
      // takes the third.
      GridLayout layout = new GridLayout(3,true);
      topContainer.setLayout(layout);
      layout.marginHeight = 0;
      layout.marginWidth = 0;

      // Set up the toolkit for the page
      toolkit = new FormToolkit(parent.getDisplay());
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

      Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
      inputSection.setDescription(DESCRIPTION);
      // This is the title bar text, and the longer DESCRIPTION appears beneath it.
      inputSection.setText("Enter the activity and liquidity values of your portfolio here.");
      inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
      gd.horizontalSpan=2;
      inputSection.setLayoutData(gd);

      Composite inputContainer = new Composite(inputSection, SWT.NONE);
      inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
      layout = new GridLayout();
      inputContainer.setLayout(layout);

      // With three columns, the label and combo fill the first two cells of one row. The margin of
      // 20 adds space above and below them.
      layout.numColumns = 3;
      layout.marginHeight = 20;
      layout.marginWidth = 0;
      inputSection.setClient(inputContainer);

      Label label = new Label(inputContainer,SWT.NULL);
      label.setText("Activity and Liquidity");
      combo = new CCombo(inputContainer,SWT.BORDER | SWT.READ_ONLY);
      // Items are added in ActivityType.values() order, so a combo index equals the enum ordinal.
      // The selection listener relies on this when it indexes values().
      for (ActivityType at : ActivityType.values()) {
         combo.add(ViewFormatter.format(at));
      }
      gd = new GridData(SWT.FILL, SWT.FILL, true, false);
      combo.setLayoutData(gd);
      combo.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e){
            super.widgetSelected(e);
            // For example, choosing the second entry sets values()[1]. pd is assigned later in
            // createControl, but this listener fires only on user selection after the page is
            // built, so pd is set by then.
            tempPortfolio.portfolio.setActivityType(ActivityType.values()[combo.getSelectionIndex()]);
            pd.updateText(7);
            dialogChanged();

         }
      });

      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      // Created after the input section, so it takes the third column of topContainer.
      pd = new PortfolioDisplay(tempPortfolio,topContainer,SWT.NONE);
      pd.setLayoutData(gd);
      // Must run after the combo exists, because it sets the combo's text.
      setValuesFromPortfolio();
      setControl(topContainer);
      dialogChanged();
   }

   /**
    * Set the gui from the portfolio
    */
   private void setValuesFromPortfolio(){
      defaultAmount = tempPortfolio.portfolio.getActivityType();
      // Shows the portfolio's current activity type, formatted the same way as the combo items so
      // the text matches an entry.
      combo.setText(ViewFormatter.format(defaultAmount));
   }

   /**
    * Any selection is valid, so the page is always complete.
    */
   private void dialogChanged()
   {
      updateStatus(null);
   }

   /**
    * @param message
    */
   private void updateStatus(String message)
   {
      setErrorMessage(message);
      setPageComplete(message == null);
   }

   @Override
   public void dispose()
   {
      // Releases the toolkit created in createControl.
      toolkit.dispose();
      super.dispose();
   }

   @Override
   public Control getControl()
   {
      // Re-syncing on every fetch keeps the display and combo in step with the shared portfolio.
      // It needs createControl to have created pd and combo first.
      pd.updateText(7);
      setValuesFromPortfolio();
      return super.getControl();
   }
}
