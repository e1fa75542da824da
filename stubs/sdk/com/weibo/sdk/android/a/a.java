package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's status API (there is no Weibo server here). a(...) posts a status
 * with text and a picture: it needs a token that is still valid and a picture file, shrinks the
 * picture in place with the SDK's compressor c.c, keeps the status in statuses and answers the
 * listener at once.
 */
public class a {
	public static final List<Status> statuses = new ArrayList<Status>();
	private final a_2 token;

	public a(a_2 token) {
		this.token = token;
	}

	public void a(String text, String file, String lat, String lon, g listener) {
		if (token == null || !token.a()) {
			listener.onError(new i("access token expired"));
			return;
		}
		if (!com.weibo.sdk.android.c.c.a(file)) {
			listener.onError(new i("no picture at " + file));
			return;
		}
		byte[] image;
		try {
			image = Files.readAllBytes(new File(file).toPath());
		} catch (IOException e) {
			listener.onError(new i(e.getMessage()));
			return;
		}
		statuses.add(new Status(text, image));
		listener.onComplete("{\"id\":" + statuses.size() + "}");
	}

	/** A posted status: its text and the picture as sent. */
	public static class Status {
		public final String text;
		public final byte[] image;

		Status(String text, byte[] image) {
			this.text = text;
			this.image = image;
		}
	}
}
