/*
 * Walks the feedback form through its checks: empty text, the 500-character limit and a malformed
 * address. It then sends a valid entry, which the stub server appends to target/feedback.txt
 * before the screen closes with a success toast.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void checkedFeedbackReachesTheServerAndTheScreenCloses() throws Exception {
		StubServers.start();
		UserFeedbackActivity activity = Robolectric.setupActivity(UserFeedbackActivity.class);
		EditText text = (EditText) activity.findViewById(R.id.et_suggestion);
		EditText mail = (EditText) activity.findViewById(R.id.et_email);

		activity.findViewById(R.id.btn_feedback_send).performClick();
		assertEquals("您还未填写意见或建议", ShadowToast.getTextOfLatestToast());

		// typing a 501st character takes it back out
		text.setText(new String(new char[500]).replace('\0', '路'));
		text.setSelection(500);
		text.getText().append('站');
		assertEquals(500, text.length());
		assertEquals("输入字数不能超过500字", ShadowToast.getTextOfLatestToast());

		text.setText("换乘方案很准");
		mail.setText("rider@");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		assertEquals("您输入的邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		mail.setText("rider@example.com");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		// Sending completes asynchronously, so the test waits up to about five seconds for the
		// screen to finish.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals("发送用户反馈成功。", ShadowToast.getTextOfLatestToast());
		List<String> kept = Files.readAllLines(new File("target/feedback.txt").toPath());
		// Only the last line is checked, since the file may hold earlier submissions; the fields
		// are joined with '|' and followed by the version and 'robolectric'.
		assertEquals("换乘方案很准|rider@example.com|1.0.0|robolectric|", kept.get(kept.size() - 1));
	}
}
