/*
 * Receives each polled batch of user messages from UserMessageDispatcher, on its own thread.
 */
package com.privaria.common.messaging;

import com.galnoza.services.client.UserMessage;

import java.util.List;

public interface UserMessageListener {
	public void handleMessages(List<UserMessage> messages);
}
