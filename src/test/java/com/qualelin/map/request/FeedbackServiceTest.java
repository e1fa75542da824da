package com.qualelin.map.request;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

	@Test
	public void feedbackReachesTheFeedbackPage() throws Exception {
		StubServers.start();
		String content = "换乘方案很准 谢谢";
		// the address UserFeedbackActivity builds and FeedbackSendThread sends
		String url = "http://feedback.example/sendBackMail.jsp?content=" + URLEncoder.encode(content, "UTF-8")
				+ "&mail=rider%40example.com&ptype=android&version=1.0.0&model=Robolectric-phone&phone=";
		assertNotNull(FeedbackService.getInstance().get(url));
		List<String> kept = Files.readAllLines(new File("target/feedback.txt").toPath());
		assertEquals(content + "|rider@example.com|1.0.0|Robolectric-phone|", kept.get(kept.size() - 1));
	}
}
