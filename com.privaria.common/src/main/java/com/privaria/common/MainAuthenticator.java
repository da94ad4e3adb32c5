package com.privaria.common;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Holds the credentials of the logged-in user and answers the server's Basic authentication
 * challenges with them. As the HTTPS hostname verifier it accepts the server's self-signed
 * certificate under any host name.
 */
public class MainAuthenticator extends Authenticator implements HostnameVerifier {

	private static final MainAuthenticator INSTANCE = new MainAuthenticator();

	private String username;
	private char[] password;

	private MainAuthenticator() { }

	public static MainAuthenticator getInstance() {
		return INSTANCE;
	}

	public synchronized void setCreds(final String username, final char[] password) {
		this.username = username;
		this.password = password;
	}

	public synchronized String getUsername() {
		return username;
	}

	public synchronized char[] getPassword() {
		return password;
	}

	@Override
	protected synchronized PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	@Override
	public boolean verify(final String hostname, final SSLSession session) {
		return true;
	}
}
