// Server replacement (stand-in) for the server's user service (UserServices): messages, settings, header images, password, roles.
package com.galnoza.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;

import com.galnoza.services.client.ImageType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.UserClientConfig;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.UserRegDTO;
import com.galnoza.services.client.UserServices;
import com.sun.xml.ws.util.ByteArrayDataSource;

@WebService(endpointInterface = "com.galnoza.services.client.UserServices", serviceName = "UserServicesService", portName = "UserServicesPort", targetNamespace = "http://services.galnoza.com/")
public class UserServicesImpl implements UserServices {

	@Resource
	private WebServiceContext context;
	private final Store store;

	UserServicesImpl(Store store) {
		this.store = store;
	}

	private Store.User me() {
		return store.user(context.getUserPrincipal());
	}

	@Override
	public List<UserMessage> getUndeliveredUserMessages(String sessionId) {
		synchronized (store) {
			return store.undelivered(me(), sessionId);
		}
	}

	@Override
	public int markMessagesDelivered(List<Long> ids, String sessionId) {
		synchronized (store) {
			store.delivered(me(), ids, sessionId);
			return Store.POLL_DELAY;
		}
	}

	@Override
	public String saveUserClientConfig(UserClientConfig config) {
		if (config == null || config.getName() == null || config.getName().isEmpty()) {
			throw new WebServiceException("a settings name is needed");
		}
		synchronized (store) {
			Store.User user = me();
			UserClientConfig old = user.configs.get(config.getName());
			config.setId(old != null ? old.getId() : store.nextId());
			config.setOwnerid(user.id);
			config.setCreationDate(old != null ? old.getCreationDate() : store.now());
			config.setSaveDate(store.now());
			user.configs.put(config.getName(), config);
			store.queue(user, MessageType.USER_MESSAGE, "Settings \"" + config.getName() + "\" saved.");
			return config.getName();
		}
	}

	@Override
	public List<String> getAllConfigNames() {
		synchronized (store) {
			return new ArrayList<String>(me().configs.keySet());
		}
	}

	@Override
	public UserClientConfig getUserClientConfig(String name) {
		synchronized (store) {
			return name == null ? null : me().configs.get(name);
		}
	}

	@Override
	public void removeUserClientConfig(List<String> names) {
		synchronized (store) {
			Store.User user = me();
			List<String> removed = new ArrayList<String>();
			for (String name : names == null ? new ArrayList<String>() : names) {
				if (user.configs.remove(name) != null) {
					removed.add("\"" + name + "\"");
				}
			}
			if (!removed.isEmpty()) {
				store.queue(user, MessageType.USER_MESSAGE, "Settings " + String.join(", ", removed) + " removed.");
			}
		}
	}

	@Override
	public void saveImage(DataHandler image, ImageType type) {
		if (image == null || type == null) {
			throw new WebServiceException("an image and its type are needed");
		}
		byte[] bytes;
		try (InputStream in = image.getInputStream()) {
			bytes = in.readAllBytes();
		} catch (IOException e) {
			throw new WebServiceException("cannot read the image", e);
		}
		synchronized (store) {
			Store.User user = me();
			user.images.put(type, bytes);
			store.queue(user, reloadMessage(type), type.value());
			store.queue(user, MessageType.USER_MESSAGE, type == ImageType.HEADER_LOGO ? "Logo changed." : "Background changed.");
		}
	}

	private static MessageType reloadMessage(ImageType type) {
		return type == ImageType.HEADER_LOGO ? MessageType.HEADER_LOGO_RELOAD : MessageType.HEADER_BACKGROUND_RELOAD;
	}

	@Override
	public DataHandler getImage(ImageType type) {
		synchronized (store) {
			byte[] bytes = type == null ? null : me().images.get(type);
			return bytes == null ? null : new DataHandler(new ByteArrayDataSource(bytes, "image/png"));
		}
	}

	@Override
	public void clearLogos() {
		synchronized (store) {
			Store.User user = me();
			user.images.clear();
			for (ImageType type : ImageType.values()) {
				store.queue(user, reloadMessage(type), type.value());
			}
			store.queue(user, MessageType.USER_MESSAGE, "Logo and background cleared.");
		}
	}

	@Override
	public boolean changePassword(String password) {
		if (password == null || password.isEmpty()) {
			return false;
		}
		synchronized (store) {
			Store.User user = me();
			store.setPassword(user, password);
			store.queue(user, MessageType.USER_MESSAGE, "Password changed.");
			return true;
		}
	}

	@Override
	public boolean isInRole(String role) {
		synchronized (store) {
			return me().roles.contains(role);
		}
	}

	@Override
	public boolean isNewPortfolioAllowed() {
		synchronized (store) {
			Store.User user = me();
			return user.portfolioCount < user.portfolioLimit;
		}
	}

	@Override
	public boolean updateInfo(UserRegDTO info, String password) {
		throw new UnsupportedOperationException("updateInfo");
	}

	@Override
	public List<UserMessage> getAllMessages() {
		throw new UnsupportedOperationException("getAllMessages");
	}

	@Override
	public UserRegDTO accessCheck() {
		throw new UnsupportedOperationException("accessCheck");
	}
}
