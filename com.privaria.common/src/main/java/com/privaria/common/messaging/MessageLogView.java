/*
 * Eclipse view that lists user messages in a two-column Date/Message table inside a form section,
 * with the newest message on top. The view lifecycle calls init before createPartControl, so init
 * builds the column-width saver from the memento and createPartControl then reads widths from it.
 * saveState writes the widths back under a "state" child. The view registers with the message
 * dispatcher only after the table exists. Incoming batches are passed to the UI thread and ignored
 * if the table has already been disposed, and dispose unregisters the view.
 */
package com.privaria.common.messaging;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.UserMessage;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

public class MessageLogView extends ViewPart implements UserMessageListener {

	private boolean checkMessages = true;
	private Composite parent;
	private Section section;
	private Table table;
	private TableStateSaver tableStateSaver;
	private FormToolkit toolkit;
	/**
	 * Default widths for the Date and Message columns, in the same order as TABLE_HEADER, handed
	 * to TableStateSaver in init.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = new int[] { 174, 500 };
	private static final String[] TABLE_HEADER = new String[] { "Date",
			"Message" };

	public MessageLogView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		
		this.parent = parent;
		
		parent.setLayout(new FillLayout());

		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.EXPANDED);
		Themer.theme(section);
		table = new Table(section, SWT.BORDER);
		section.setClient(table);
		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		for (int i = 0; i < TABLE_HEADER.length; i++) {
			TableColumn tc = new TableColumn(table, SWT.NONE);
			tc.setText(TABLE_HEADER[i]);
			// tableStateSaver is set in init, which the workbench runs before this method, so it
			// is not null here.
			tc.setWidth(tableStateSaver.getWidth(i));
		}
		table.addListener(SWT.EraseItem, new GradientTablePainter(table));
		
		Themer.theme(table);

		// Registered last, so no message can reach handleMessages before the table has been
		// created.
		UserMessageDispatcher.getInstance().addListener(this);

	}

	@Override
	public void dispose() {
		UserMessageDispatcher.getInstance().removeListener(this);
		checkMessages = false;
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void handleMessages(List<UserMessage> messages) {

		// Looks only for the first USER_MESSAGE and schedules one UI task for the whole batch,
		// then stops. That task walks the full list again, so for [A user, B other, C user] a
		// single task inserts A and then C, and C ends up on top.
		for (final UserMessage message : messages) {
			if (message.getMessageType().equals(MessageType.USER_MESSAGE)) {

				// SWT widgets may only be touched on the UI thread, and the dispatcher may call
				// from another thread.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The view can be closed between scheduling and running, and using a
						// disposed table would throw.
						if (table.isDisposed()) {
							return;
						}
						for (UserMessage message : messages) {
							if (message.getMessageType().equals(
									MessageType.USER_MESSAGE)) {
								// Index 0 puts each new row at the top, so later messages in the
								// batch sit above earlier ones.
								TableItem item = new TableItem(table, SWT.NONE,
										0);
								item.setText(new String[] {
										ViewFormatter.dateFormatterLong(message
												.getEntryTime()
												.toGregorianCalendar().getTime()),
										message.getMessage() });
								table.setSelection(0);
							}
						}
					}
				});
				break;
			}
		}
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);

		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS,
				"tablewidths");
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, table);
	}
	
	
}
