/*
 * Shares text plus an image to Weibo. The access token lives in a static field, loaded at
 * construction from a serialized file in the app's files directory. share uploads at once when a
 * token exists and passes a(); otherwise it starts authorization through ShareAuthListener, which
 * saves the new token and then uploads. The handler created here is used by the upload callbacks
 * to show their toasts.
 */
package com.qualelin.map.location;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WeiboShareHelper {
	Context context;
	/**
	 * Static, so all helper instances and ShareAuthListener share one token. Each constructor call
	 * overwrites it with what is on disk, which can be null.
	 */
	public static a_2 token = null;
	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so the helper must
	 * be created on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler();
	private b_2 weibo;
	public WeiboShareHelper(Context context) {
		this.context=context;
		token=loadToken();
	}

	@SuppressWarnings("resource")
	private a_2 loadToken() {
		ObjectInputStream ois = null;
		a_2 token = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(context
					.getFilesDir().toString()
					+ File.separator
					+ "sinaToken"));
			token = (a_2) ois
					.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return token;
	}
	/**
	 * Replaces the file with the serialized token. Failures are only printed, so the copy on disk
	 * can stay out of date.
	 */
	final void saveToken(a_2 accessToken) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(context
					.getFilesDir().toString()
					+ File.separator
					+ "sinaToken"));
			oos.writeObject(accessToken);
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void share(String content,String thumbPath) {
		weibo = b_2.getInstance("YOUR_WEIBO_APP_KEY", "http://www.redirect.example");
		if (token != null && token.a()) {
			com.weibo.sdk.android.a.a upload = new com.weibo.sdk.android.a.a(
					token);
			String defaultImage = Environment.getExternalStorageDirectory()
					.toString() + File.separator + "lea.jpg";
			String file =thumbPath;
			// ShareUploadCallback deletes the file at thumbPath after success or failure, so the
			// caller must not rely on it afterwards.
			upload.a(
					content,
					file,
					null,
					null, new ShareUploadCallback(this,thumbPath));
		} else {
			// Without a valid token, nothing is uploaded here; ShareAuthListener does the upload
			// once authorization completes.
			weibo.authorize(context,
					new ShareAuthListener(this,content,thumbPath));
		}
	}
}
