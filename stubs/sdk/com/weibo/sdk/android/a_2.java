package com.weibo.sdk.android;

import java.io.Serializable;

/**
 * Stand-in for the Weibo SDK's access token (no registry serves this SDK): the token and the time
 * it expires, given as seconds from now. a() tells whether it can still be used.
 */
public class a_2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String token;
	private final long expiresAt;

	public a_2(String token, String expiresIn) {
		this.token = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			// no time given: expired
		}
		this.expiresAt = System.currentTimeMillis() + seconds * 1000;
	}

	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
	}
}
