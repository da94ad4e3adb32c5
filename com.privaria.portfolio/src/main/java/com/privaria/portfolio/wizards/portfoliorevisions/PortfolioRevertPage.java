/*
 * Lists portfolios and their saved revisions in a tree, shows the change notes for the selected
 * row, and reverts a portfolio to a chosen revision through the portfolio services. loadTree
 * fetches the revision list and rebuilds the tree; the tree's selection listener records
 * selectedDTO, fills the detail text and enables the revert button only for revision rows. The
 * revert listener asks for confirmation, sends the selected revision's id to revertFromSnapshot
 * and reloads the tree. Revision -1 marks a portfolio's current settings, and the code relies on
 * list order both to place revisions under their portfolio and to find each row's change notes.
 */
package com.privaria.portfolio.wizards.portfoliorevisions;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.PortfolioRevisionDTO;
import com.galnoza.services.client.ServicesUtil;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/** 
 * The portfolio revert page allows the user to select a revision starting point to view details on and 
 * to revert to that point. 
 * 
 */
public class PortfolioRevertPage extends WizardPage {

	private FormToolkit toolkit;

	/**
	 * Headers in the same order as the text arrays filled in loadTree; both hold twelve entries
	 * and must stay in step.
	 */
	private static final String[] PORTFOLIO_COLUMNS = { "Portfolio / Revision", "Revision Created",	
		"Portfolio Name", "Inception", "Start Equity", "Min. Txn.", "Activity And Liquidity", 
		"Ave. Txn. Fee", "Mgmt Fees / Cycle:", "Symbols", "Max. Alloc. Factor", "UUID" };

	/**
	 * Row last chosen in the tree; written by the tree listener and read by the revert listener.
	 */
	private PortfolioRevisionDTO selectedDTO = null;
	private Tree tree;
	/**
	 * Result of the latest fetch in service order; the detail lookup depends on that order.
	 */
	private List<PortfolioRevisionDTO> revisions;

	public PortfolioRevertPage() {
		super("Portfolio Revisions");
		setTitle("Portfolio Revisions");
		setDescription("Each time your portfolio is changed, the previous version is saved and given a revision number.\n" +
				"Reverting a portfolio will create a new revision of the current settings " +
				"before loading a prior revision. ");
	}

	public void createControl(Composite parent) {

		Composite topContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topContainer.setLayout( layout );
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		topContainer.setLayout(layout);

		toolkit = new FormToolkit( parent.getDisplay() );

		GridData gd = 
			new GridData( GridData.FILL_BOTH );
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;    

		Section treeInputSection = 
			toolkit.createSection( topContainer, Section.TITLE_BAR | Section.EXPANDED );
		treeInputSection.setText("Select the portfolio revisions below");
		treeInputSection.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		treeInputSection.setLayoutData(gd);

		Composite treeInputContainer = new Composite(treeInputSection, SWT.NONE);
		treeInputContainer.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		layout = new GridLayout(1, false);
		treeInputContainer.setLayout(layout);

		gd = 
			new GridData( GridData.FILL_BOTH );
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;    
		treeInputContainer.setLayoutData( gd );
		
		treeInputSection.setClient( treeInputContainer );

		tree = new Tree( treeInputContainer, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION );
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);

		gd = new GridData( GridData.FILL_BOTH );
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;    
		
		tree.setLayoutData( gd );

		// Columns get their widths later from the pack calls in loadTree, once rows are filled.
		for( int i = 0; i < PORTFOLIO_COLUMNS.length; i++ ) {
			TreeColumn column = new TreeColumn(tree, SWT.NONE);
			column.setText( PORTFOLIO_COLUMNS[i] );
		}

		final Section detailSection = 
			toolkit.createSection( topContainer, Section.TITLE_BAR | Section.EXPANDED );
		detailSection.setText("Revision Change Details");
		detailSection.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		gd = new GridData( SWT.FILL, SWT.NONE, true, false );
		detailSection.setLayoutData(gd);

		Composite detailSectionInputContainer = new Composite(detailSection, SWT.NONE);
		detailSectionInputContainer.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		layout = new GridLayout(1, false);
		detailSectionInputContainer.setLayout(layout);
		gd = new GridData(SWT.NONE, SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		detailSectionInputContainer.setLayoutData(gd);
		detailSection.setClient(detailSectionInputContainer);

		final Text detailText = new Text( detailSectionInputContainer, SWT.V_SCROLL | SWT.WRAP );
		detailText.setEditable( false );
		gd = new GridData( SWT.FILL, SWT.NONE, true, false );
		gd.heightHint = 100;
		detailText.setLayoutData(gd);

		final Button revertButton = new Button( topContainer, SWT.PUSH );
		revertButton.setText( "Revert to selected revision" );
		// Stays disabled until a revision row is selected.
		revertButton.setEnabled( false );
		gd = new GridData( SWT.CENTER, SWT.NONE, true, false );
		gd.horizontalSpan = 2;
		revertButton.setLayoutData( gd );

		loadTree();

		tree.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// An empty selection disables revert and leaves the details as they were.
				if( tree.getSelectionCount() < 1 ) {
					revertButton.setEnabled( false );
					return;
				}

				TreeItem selected = tree.getSelection()[0];

				detailText.setText( "" );
				selectedDTO = (PortfolioRevisionDTO) selected.getData();
				// A -1 row is the portfolio's current state and cannot be a revert target; its
				// details are the change notes stored on its first child, or the initial-settings
				// note when it has no revisions.
				if( selectedDTO.getRevision() == -1 ) {

					revertButton.setEnabled( false );
					
					// then there was at least one change
					if( selected.getItemCount() > 0 ) {
						PortfolioRevisionDTO revDTO = (PortfolioRevisionDTO) selected.getItem( 0 ).getData();
						for( String s : revDTO.getChangelog() ) {
							detailText.append( s + "\r\n" );
						}
					}
					else {
						detailText.append("Initial Portfolio Settings.");
					}
				} else {

					revertButton.setEnabled( true );
					
					// Revision 1 gives revNum 0 and shows the initial-settings note; any other
					// revision shows the change notes of the entry right after it in revisions,
					// e.g. the row at index 2 shows those of index 3.
					long revNum = selectedDTO.getRevision() - 1;
					if( revNum != 0 ) {
						int index = 0;
						for( PortfolioRevisionDTO changeLogDTO : revisions ) {
							// Entries are matched by id, and the notes come from the next entry,
							// so each row's changes are stored on the entry that follows it.
							if( changeLogDTO.getId() == selectedDTO.getId() ) {
								for( String s : revisions.get( index + 1 ).getChangelog() ) {
									detailText.append( s + "\r\n" );
								}
								break;
							}
							index++;
						}
					}
					else {
						detailText.append("Initial Portfolio Settings.");
					}
				}
				
				// Returns the details view to the top after appending.
				detailText.setSelection( 0 );
			}
		});
		
		revertButton.addSelectionListener( new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Shell activeShell = 
					Display.getDefault().getActiveShell();
				
				// Nothing is sent to the services unless the user confirms.
				if( MessageDialog.openQuestion(
						activeShell, "Revert Portfolio", 
						"Do you want to replace the contents of " + selectedDTO.getPortfolioName() + " with the settings from " +
						selectedDTO.getSnapshotName() + "?\n\nYour current settings will be saved to a new revision before " +
						selectedDTO.getSnapshotName() + " is loaded." )) {
					
					// Only the revision's id is sent; the tree is then rebuilt from a fresh fetch
					// so it shows the service's state after the revert.
					ServicesUtil.getPortfolioServices().revertFromSnapshot( 
							selectedDTO.getId() );
					
					loadTree();	
				}
			}
		});
		
		setControl(topContainer);
		dialogChanged();
	}

	/**
	 * Replaces every tree row from a fresh service fetch. Each -1 entry starts a new top-level row
	 * and every other entry becomes a child of the most recent -1 row, so the list must open with
	 * a -1 entry. Top-level rows show the portfolio name first and a blank creation time; revision
	 * rows show the snapshot name and creation time.
	 */
	private void loadTree() {
		
		revisions = 
			ServicesUtil.getPortfolioServices().getPortfolioRevisions();

		tree.removeAll();

		TreeItem portfolioItem = 
			null;

		for( PortfolioRevisionDTO dto : revisions ) {
			
			if( dto.getRevision() == -1 ) {
				portfolioItem = new TreeItem(tree, SWT.NONE);
				portfolioItem.setText(new String[] { 
						dto.getPortfolioName(), "", 
						dto.getPortfolioName(), 
						dto.getInceptionDate(),
						ViewFormatter.currencyFormatter( dto.getStartingEquity() ),
						ViewFormatter.currencyFormatter( dto.getMinTransaction() ),
						ViewFormatter.format( dto.getActivityType() ),
						ViewFormatter.currencyFormatter( dto.getTradeCost() ),
						ViewFormatter.percentFormatter( dto.getManagementFeesAnnualPercent() ) + " / " + ViewFormatter.format( dto.getManagementFeesType() ),
						String.valueOf( dto.getNumSymbols() ),
						ViewFormatter.getDoubleFormat().format( dto.getMaxAllocation() ),
						dto.getUuid()
				} );
				
				portfolioItem.setData(dto);
			}
			else {

				TreeItem revItem = new TreeItem(
						portfolioItem,
						SWT.NONE);
				revItem.setText(new String[] { dto.getSnapshotName(),
						dto.getRevCreateTime(),
						dto.getPortfolioName(),
						dto.getInceptionDate(),
						ViewFormatter.currencyFormatter( dto.getStartingEquity() ),
						ViewFormatter.currencyFormatter( dto.getMinTransaction() ),
						ViewFormatter.format( dto.getActivityType() ),
						ViewFormatter.currencyFormatter( dto.getTradeCost() ),
						ViewFormatter.percentFormatter( dto.getManagementFeesAnnualPercent() ) + " / " + ViewFormatter.format( dto.getManagementFeesType() ),
						String.valueOf(dto.getNumSymbols()),
						ViewFormatter.getDoubleFormat().format( dto.getMaxAllocation() ),
						dto.getUuid()
				});

				revItem.setData(dto);
			}
		}

		// Only the first portfolio is expanded; the rest stay collapsed.
		if( tree.getItemCount() > 0 ) {
			tree.getItem( 0 ).setExpanded( true );
		}

		// Packing after the rows exist fits each column to its header and cells.
		for( TreeColumn tc: tree.getColumns() ) {
			tc.pack();
		}
	}
	
	private void dialogChanged() {
		updateStatus(null);
	}

	/**
	 * A null message clears the error and completes the page; the only caller passes null, so the
	 * page is complete at once.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Frees the toolkit created in createControl before the page itself is disposed.
	 */
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}
}
