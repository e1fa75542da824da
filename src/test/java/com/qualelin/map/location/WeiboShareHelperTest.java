/*
 * Shares a text and a picture file through WeiboShareHelper twice. The first share goes through
 * sign-in: it posts the text with a shrunk image, deletes the picture file, shows a toast and
 * saves a sinaToken file. A second helper then finds the static token already set and posts again
 * without replacing it.
 */
package com.qualelin.map.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import com.weibo.sdk.android.a.a;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareHelperTest {

	@Test
	public void authorisesThenPostsTextAndShrunkPictureAndKeepsTheToken() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File picture = new File(context.getFilesDir(), "share");
		// A 3000 by 1500 PNG is too large to send as is, so the helper must sample it down.
		writePicture(picture, 3000, 1500);
		// The list is static, so it is cleared to make the counts below start at zero.
		a.statuses.clear();

		new WeiboShareHelper(context).share("Tower:Main Street", picture.getPath());
		// The toast and any other work the share posted to the main looper run here, before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, a.statuses.size());
		assertEquals("Tower:Main Street", a.statuses.get(0).text);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		byte[] sent = a.statuses.get(0).image;
		BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
		assertEquals(750, bounds.outWidth); // sampled down by 4 to fit 1024
		// The picture file must be gone once it has been sent.
		assertFalse(picture.exists());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(context.getFilesDir(), "sinaToken").exists());

		// a later helper reads the saved token and posts without signing in again
		writePicture(picture, 40, 20);
		WeiboShareHelper later = new WeiboShareHelper(context);
		Object saved = WeiboShareHelper.token;
		assertNotNull(saved);
		later.share("Bridge", picture.getPath());
		// The token is static, so seeing the same object after the second share shows no new
		// sign-in replaced it.
		assertSame(saved, WeiboShareHelper.token);
		assertEquals(2, a.statuses.size());
		assertEquals("Bridge", a.statuses.get(1).text);
	}

	private static void writePicture(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
