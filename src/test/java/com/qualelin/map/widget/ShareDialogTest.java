/*
 * Opens ShareDialog over AboutActivity and clicks its rl_share_wx row twice. With no
 * com.tencent.mm package installed, the click must show a toast and send nothing. After that
 * package is installed through the shadow package manager, the click must close the dialog and
 * send one request, recorded in WXAPIFactory.sent, with the share text as title and description
 * and a fixed page URL.
 */
package com.qualelin.map.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.qualelin.map.AboutActivity;
import com.qualelin.map.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.j;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	@Test
	public void weChatRowSendsTheTextAsWebPageOnlyWhenWeChatIsInstalled() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		// sent is a static list, so it is cleared to make the count below start at zero.
		WXAPIFactory.sent.clear();
		ShareDialog dialog = new ShareDialog(activity, R.style.ShareDialog);
		dialog.setShareText("Tower,Main Street-来自【示例地图】");
		dialog.show();

		dialog.findViewById(R.id.rl_share_wx).performClick();
		assertEquals("您还没有安装微信，无法分享", ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.sent.isEmpty());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		// Installing a PackageInfo with this package name is what changes the outcome of the
		// second click.
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		// The dialog is shown again before the second click, so the isShowing check below shows
		// that this click closed it.
		dialog.show();
		dialog.findViewById(R.id.rl_share_wx).performClick();

		assertFalse(dialog.isShowing());
		assertEquals(1, WXAPIFactory.sent.size());
		j req = WXAPIFactory.sent.get(0);
		// The request's c_3 must be 1.
		assertEquals(1, req.c_3);
		assertEquals("Tower,Main Street-来自【示例地图】", req.message.title);
		assertEquals("Tower,Main Street-来自【示例地图】", req.message.description);
		// The page URL is fixed and does not come from the share text.
		assertEquals("http://www.mapshare.example", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}
}
