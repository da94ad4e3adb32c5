// Server replacement (stand-in) for the server's user accounts, sessions, message queues and per-user settings.
package com.galnoza.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.WebServiceException;

import com.galnoza.services.client.ImageType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.UserClientConfig;
import com.galnoza.services.client.UserMessage;
import com.sun.net.httpserver.HttpPrincipal;

/**
 * The in-memory state of one server start, read from users.txt, server.properties and market.txt. Callers
 * lock on the store while they read or change it.
 */
public class Store {

	/** Seconds the client waits before it asks for messages again. */
	static final int POLL_DELAY = 5;

	static class User {
		final long id;
		final String name;
		String password;
		final String email;
		final Set<String> roles;
		final int portfolioLimit;
		/** Portfolios the user owns; the portfolio service keeps it up to date. */
		int portfolioCount;
		final Map<String, UserClientConfig> configs = new TreeMap<String, UserClientConfig>();
		final Map<ImageType, byte[]> images = new EnumMap<ImageType, byte[]>(ImageType.class);

		User(long id, String name, String password, String email, Set<String> roles, int portfolioLimit) {
			this.id = id;
			this.name = name;
			this.password = password;
			this.email = email;
			this.roles = roles;
			this.portfolioLimit = portfolioLimit;
		}
	}

	private static class Session {
		final User user;
		final List<UserMessage> undelivered = new ArrayList<UserMessage>();

		Session(User user) {
			this.user = user;
		}
	}

	private static class Reset {
		final User user;
		final String code;

		Reset(User user, String code) {
			this.user = user;
			this.code = code;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Reset> resets = new HashMap<String, Reset>();
	private final Properties settings = new Properties();
	private final SecureRandom random = new SecureRandom();
	private final DatatypeFactory datatypes;
	private long nextId = 1;
	/** The market data (market.txt) and the model rule; never changed after the start. */
	final Market market;
	/** The portfolios of every user (portfolios.txt) and the results of their allocation runs. */
	final Portfolios portfolios;
	/** Each user's watch lists and queries. */
	final UserLists lists = new UserLists(this);

	Store() {
		try {
			datatypes = DatatypeFactory.newInstance();
			settings.load(new InputStreamReader(resource("server.properties"), StandardCharsets.UTF_8));
			readUsers(resource("users.txt"));
			market = new Market(resource("market.txt"));
			portfolios = new Portfolios(this, market, resource("portfolios.txt"));
		} catch (IOException | DatatypeConfigurationException e) {
			throw new IllegalStateException("cannot read the seed data", e);
		}
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = Store.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException(name + " is not on the class path");
		}
		return in;
	}

	private void readUsers(InputStream in) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				if (f.length != 5) {
					throw new IOException("users.txt: 5 columns expected: " + line);
				}
				Set<String> roles = new LinkedHashSet<String>();
				if (!f[3].equals("-")) {
					roles.addAll(Arrays.asList(f[3].split(",")));
				}
				users.put(key(f[0]), new User(nextId++, f[0], f[1], f[2], roles, Integer.parseInt(f[4])));
			}
		}
	}

	String setting(String key) {
		return settings.getProperty(key, "");
	}

	long nextId() {
		return nextId++;
	}

	XMLGregorianCalendar now() {
		return calendar(new GregorianCalendar());
	}

	XMLGregorianCalendar calendar(GregorianCalendar date) {
		return datatypes.newXMLGregorianCalendar(date);
	}

	/** User names are case insensitive (the client says so), passwords are not. */
	private static String key(String name) {
		return name.toLowerCase(Locale.ROOT);
	}

	/** The user when name and password match, else null. */
	User check(String name, String password) {
		User user = users.get(key(name));
		return user != null && user.password.equals(password) ? user : null;
	}

	/** The user of that name, or null. */
	User named(String name) {
		return users.get(key(name));
	}

	/** The user the Basic-auth principal names (its getName() is "realm:name"); the calls require one. */
	User user(Principal principal) {
		String name = principal instanceof HttpPrincipal ? ((HttpPrincipal) principal).getUsername() : null;
		User user = name == null ? null : users.get(key(name));
		if (user == null) {
			throw new WebServiceException("not logged in");
		}
		return user;
	}

	void setPassword(User user, String password) {
		user.password = password;
		StubServer.log("password of " + user.name + " changed");
	}

	String newSession(User user) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, new Session(user));
		return id;
	}

	/** Queues one message for every session of the user. */
	void queue(User user, MessageType type, String message) {
		for (Map.Entry<String, Session> e : sessions.entrySet()) {
			if (e.getValue().user != user) {
				continue;
			}
			UserMessage m = new UserMessage();
			m.setId(nextId++);
			m.setMessageType(type);
			m.setMessage(message);
			m.setEntryTime(now());
			m.setSessionId(e.getKey());
			m.setUsername(user.name);
			e.getValue().undelivered.add(m);
		}
	}

	private Session session(User user, String sessionId) {
		Session session = sessions.get(sessionId);
		return session != null && session.user == user ? session : null;
	}

	List<UserMessage> undelivered(User user, String sessionId) {
		Session session = session(user, sessionId);
		return session == null ? new ArrayList<UserMessage>() : new ArrayList<UserMessage>(session.undelivered);
	}

	void delivered(User user, Collection<Long> ids, String sessionId) {
		Session session = session(user, sessionId);
		if (session == null || ids == null) {
			return;
		}
		for (UserMessage m : session.undelivered) {
			if (ids.contains(m.getId())) {
				m.setDelivered(true);
			}
		}
		session.undelivered.removeIf(UserMessage::isDelivered);
	}

	/** Starts a password reset: the code goes to the log (the mail), the private id to the caller. */
	String resetRequest(String email) {
		for (User user : users.values()) {
			if (email != null && user.email.equalsIgnoreCase(email.trim())) {
				String code = String.format("%06d", random.nextInt(1000000));
				String privateId = UUID.randomUUID().toString();
				resets.put(privateId, new Reset(user, code));
				StubServer.log("[mail to " + user.email + "] password reset code: " + code);
				return privateId;
			}
		}
		return null;
	}

	boolean reset(String email, String code, String privateId, String password) {
		Reset reset = privateId == null ? null : resets.get(privateId);
		if (reset == null || email == null || code == null || password == null || password.isEmpty()
				|| !reset.user.email.equalsIgnoreCase(email.trim()) || !reset.code.equals(code.trim())) {
			return false;
		}
		resets.remove(privateId);
		setPassword(reset.user, password);
		queue(reset.user, MessageType.USER_MESSAGE, "Password reset.");
		return true;
	}
}
