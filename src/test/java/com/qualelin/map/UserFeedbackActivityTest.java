package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

	@Test
	public void feedbackIsSentAndKeptThenTheScreenCloses() throws Exception {
		StubServers.start();
		UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_suggestion)).setText("换乘方案很准 谢谢");
		((EditText) activity.findViewById(R.id.et_email)).setText("rider@example.com");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(activity.isFinishing());
		assertEquals("发送用户反馈成功。", ShadowToast.getTextOfLatestToast());
		List<String> kept = Files.readAllLines(new File("target/feedback.txt").toPath());
		assertEquals("换乘方案很准 谢谢|rider@example.com|1.0.0|robolectric|", kept.get(kept.size() - 1));
	}
}
