/*
 * An X509TrustManager whose check methods return without throwing for every chain and auth type,
 * and whose accepted-issuer list is empty.
 */
package com.privaria.common;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts the server's self-signed certificate: no certificate chain is refused.
 */
public class SelfSignedTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) { }

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) { }

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// A new empty array on each call.
		return new X509Certificate[0];
	}
}
