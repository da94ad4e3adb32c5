/*
 * Polls the user-message service on a background Eclipse job and hands each batch first to
 * ModelManager, then to every registered listener on its own low-priority thread.
 * startMessagePoller creates and schedules the job, which reschedules itself after each run using
 * the delay the service returns when messages are marked delivered. shutdown cancels the job and
 * waits for it. Dispatch holds the synchronized list's lock throughout, so add and remove calls
 * block while a batch is delivered.
 */
package com.privaria.common.messaging;

import com.privaria.common.Constants;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.UserServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class UserMessageDispatcher {
	private static UserMessageDispatcher instance;
	private Job pollerJob;

	public static UserMessageDispatcher getInstance() {
		if (instance == null) {
			instance = new UserMessageDispatcher();
		}
		return instance;
	}

	
	private final List<UserMessageListener> listeners =  Collections.synchronizedList(new ArrayList<UserMessageListener>());
	private boolean shuttingDown = false;


	public void addListener(final UserMessageListener m) {
		// A listener already registered is not added a second time.
		if (!listeners.contains(m)) {
			listeners.add(m);
		}
	}


	/**
	 * Waits for every listener thread before returning, so the poller marks messages delivered
	 * only after all listeners finish. An exception in one listener is logged and does not stop
	 * the others.
	 */
	private void dispatchMessages(final List<UserMessage> messages) {
		// the listeners can throw UI exceptions.  
		synchronized (listeners) {
			ModelManager.getInstance().handleMessages(messages);
			
			List<Thread> threads = new ArrayList<Thread>();
			
			for(final UserMessageListener ml : listeners){
				
				Runnable r = new Runnable(){

					@Override
					public void run() {
						try {
							ml.handleMessages(messages);
						} catch (Exception ex){
							Platform.getLog(Platform.getBundle("com.galnoza.app")).log(new Status(IStatus.ERROR, "UserMessageDispatcher", ex.getMessage()));
						}
					}};
					
				Thread t = new Thread(r);
				threads.add(t);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}	
			
			for(Thread t : threads){
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public boolean isShuttingDown() {
		return shuttingDown;
	}


	public void removeListener(final UserMessageListener m) {
		listeners.remove(m);
	}


	public void setShuttingDown(final boolean shuttingDown) {
		this.shuttingDown = shuttingDown;
	}

	/**
	 * Must follow startMessagePoller, since pollerJob is assigned only there.
	 */
	public void shutdown() {
		pollerJob.cancel();
		try {
			pollerJob.join();
		} catch (InterruptedException e) {
			// don't want to stop shutting down because of exception.
		}
	}
	public void startMessagePoller() {

		pollerJob = new org.eclipse.core.runtime.jobs.Job("Message Poller") {
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				// Seconds until the next poll; it stays 10 if fetching or delivery fails, and is
				// otherwise the value the service returns.
				int scheduleDelay = 10;

				try {
					UserServices us = ServicesUtil.getUserServices();
					List<UserMessage> messages = us.getUndeliveredUserMessages(Constants.getInstance().sessionId);
					List<Long> readMessages = new ArrayList<Long>();
					for (UserMessage um : messages) {
						readMessages.add(um.getId());
					}
					dispatchMessages(messages);

					scheduleDelay = us.markMessagesDelivered(readMessages, Constants.getInstance().sessionId);
				} catch (Exception ex) {
					// ignore must go on
					try {
						Platform.getLog(Platform.getBundle("com.galnoza.app")).log(new Status(IStatus.ERROR, "UserMessageDispatcher", ex.getMessage()));
					} catch (Exception e) {
						// do nothing
					}
				}

				// A canceled job returns without rescheduling, which ends the polling loop.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				schedule(scheduleDelay * 1000);
				return Status.OK_STATUS;
			}
		};
		// System jobs are not shown in the progress UI.
		pollerJob.setSystem(true);
		pollerJob.schedule();
	}
}
