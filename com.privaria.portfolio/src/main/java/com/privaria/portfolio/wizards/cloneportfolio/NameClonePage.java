/*
 * Collects and checks the name for a portfolio clone on a single wizard page. The constructor
 * takes a snapshot of the user's read-write portfolio names from ModelManager. createControl fills
 * a text field with a default name, and every edit stores the text in name and reruns
 * dialogChanged. dialogChanged marks the page complete only when the name is non-empty and not in
 * that snapshot. The wizard then reads the result through getName.
 */
package com.privaria.portfolio.wizards.cloneportfolio;

import com.privaria.common.messaging.ModelManager;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Page used to create the name of the new portfolio
 */
public class NameClonePage extends WizardPage
{
   private FormToolkit toolkit;
   /**
    * Filled once in the constructor, so portfolios created or renamed while the page is open are
    * not seen by the duplicate check.
    */
   private Set<String> portfolioNames = null;
   private PortfolioInfoDTO sourcePortfolio;
   private String name;
   private boolean isBuyHold;

   /**
    * Constructor
    * @param sourcePortfolio
    */
   public NameClonePage(PortfolioInfoDTO sourcePortfolio, boolean isBuyHold) {
      super("Clone Portfolio " + sourcePortfolio.getName());
      this.isBuyHold = isBuyHold; 
      setTitle("Clone Portfolio " + sourcePortfolio.getName());

      //build a helper set of the writable portfolio names
      portfolioNames = new HashSet<String>();
      for (PortfolioInfoDTO dto : ModelManager.getInstance().getUserPortfolios()) {
         // Only READ_WRITE portfolios count, so a name held only by a read-only portfolio does not
         // block the clone name.
         if (dto.getPermissions().equals(PortfolioPermissions.READ_WRITE))
            portfolioNames.add(dto.getName());
      }
      
      this.sourcePortfolio = sourcePortfolio;
   }

   /**
    * Create the control
    */
   @Override
   public void createControl(Composite parent)
   {
      Composite topContainer = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      topContainer.setLayout(layout);
      // Zero margins let the input section sit flush with the page edges.
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      topContainer.setLayout(layout);

      // The toolkit belongs to this page and is released in dispose.
      toolkit = new FormToolkit(parent.getDisplay());
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

      Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
      inputSection.setText("Portfolio Clone Name");
      inputSection
            .setDescription("You can choose a name for your portfolio here.  Portfolio names are case-sensitive and must be unique.  The characters ( '\"=<>?%/; ) are not allowed.");
      inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      inputSection.setLayoutData(gd);

      Composite inputContainer = new Composite(inputSection, SWT.NONE);
      inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
      layout = new GridLayout(2, false);
      inputContainer.setLayout(layout);
      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      inputContainer.setLayoutData(gd);

      Label label = new Label(inputContainer, SWT.NULL);
      label.setText("Portfolio Clone Name:");

      final Text text = new Text(inputContainer, SWT.BORDER | SWT.SINGLE);
      
      // The default is the source name plus a suffix chosen by isBuyHold. For example, source
      // "Income" gives "Income -- Passive" when isBuyHold is true and "Income -- Clone" otherwise.
      name = sourcePortfolio.getName();
      if (isBuyHold) {
         name = name + " -- Passive";
      } else {
         name = name + " -- Clone";
      }
      
      text.setText(name); // default to the source portfolio name with a suffix
      gd = new GridData(SWT.FILL, SWT.NONE, true, false);
      text.setLayoutData(gd);
      // Caps the name at 150 characters, and the default suffix counts toward that limit.
      text.setTextLimit(150);

      text.addVerifyListener(new VerifyListener()
      {
         // Setting doit to false cancels the whole insertion, so pasting "a/b" inserts nothing
         // rather than "ab".
         public void verifyText(VerifyEvent e)
         {
            // Every inserted character, typed or pasted, is checked; this set must match the
            // characters listed in the section description above.
            for (char c : e.text.toCharArray()) {
               // Reject characters that are not allowed in portfolio names.
               if ("'\"=<>?%/;".indexOf(c) >= 0)
                  e.doit = false;
            }
         }
      });

      text.addModifyListener(new ModifyListener()
      {
         public void modifyText(ModifyEvent e)
         {
            // The text must be stored first because dialogChanged reads it back through getName.
            setName(text.getText());
            dialogChanged();
         }
      });

      inputSection.setClient(inputContainer);
      // Puts the caret after the default text so the user can append to it directly.
      text.setSelection(name.length());
      text.setFocus();
      setControl(topContainer);
      // Checks the default at once. If the user already has a read-write portfolio named, say,
      // "Income -- Clone", the page opens showing the duplicate error and cannot finish.
      dialogChanged();
   }

   /**
    * Ensures that the name is set and not already used.
    */
   private void dialogChanged()
   {
      if ((getName() == null) || (getName().length() == 0))
      {
         updateStatus("Choose a name for your portfolio.");
         return;
      }
      // The HashSet lookup is exact, so the check is case-sensitive and untrimmed. With "Growth"
      // existing, "growth" is accepted and "Growth" is rejected.
      if (portfolioNames.contains(getName()))
      {
         updateStatus("You already have a portfolio with this name.");
         return;
      }
      updateStatus(null);
   }

   /**
    * @param message
    */
   private void updateStatus(String message)
   {
      setErrorMessage(message);
      // A null message clears the error and completes the page, while any message blocks Finish.
      setPageComplete(message == null);
   }

   @Override
   public void dispose()
   {
      toolkit.dispose();
      super.dispose();
   }

   /**
    * Set the name of the clone
    * @param name
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Return the clone name
    * @return the name
    */
   @Override
   public String getName()
   {
      // This overrides WizardPage.getName, so the page name passed to super is never returned. The
      // value stays null until createControl sets the default.
      return name;
   }
}
