/*
 * Feedback form that checks the suggestion, an optional email and an optional phone number, then
 * builds a query URL and hands it to FeedbackSendThread. onClick drives the flow. An empty
 * suggestion, or a badly formed email or phone, stops it with a toast. Otherwise the fields are
 * URL-encoded and substituted into the URL template. The activity itself is the click listener for
 * both buttons.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualelin.map.db.MapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFeedbackActivity extends ActivityBase implements
		View.OnClickListener {
	private Button sendButton;
	private Button cancelButton;
	private EditText emailEdit;
	private EditText phoneEdit;
	EditText suggestionEdit;
	int maxLength = 500;

	/**
	 * Looks up this package's versionName; if the package is not found, the error is logged and
	 * "1.0.0" is returned.
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(
					"com.qualelin.map", PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			MapUtils.logException(e);
		}
		if (info == null)
			return "1.0.0";
		return info.versionName;
	}

	public static boolean isEmailValid(final String email) {
		String regex = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]*@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		return Pattern.compile(regex).matcher(email).matches();
	}

	/**
	 * The whole string must match a three-character prefix from the allowed set followed by
	 * exactly eight digits, so "13812345678" passes while "1381234567" is one digit short.
	 */
	public static boolean isPhoneValid(final String phone) {
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return Pattern.compile(regex).matcher(phone).matches();
	}

	private void sendFeedback(String url) {
		// Sending is delegated to FeedbackSendThread, which receives this activity and the
		// finished URL.
		new FeedbackSendThread(this, url).start();
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			String suggestionContent = suggestionEdit.getText().toString();
			String email = emailEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			if (suggestionContent.length() > 0) {
				String encodeSuggestion;
				try {
					encodeSuggestion = URLEncoder.encode(
							suggestionEdit.getText().toString(), "UTF-8");
					// Email and phone are optional: an empty field skips its check, while a filled
					// one must pass it.
					if (email.length() > 0 && !isEmailValid(email)) {
						Toast.makeText(UserFeedbackActivity.this, "您输入的邮箱格式不正确",
								Toast.LENGTH_SHORT).show();
					} else if (phone.length() > 0 && !isPhoneValid(phone)) {
						Toast.makeText(UserFeedbackActivity.this, "您输入的手机号码格式不正确",
								Toast.LENGTH_SHORT).show();
					} else {
						String encodeEmail = URLEncoder.encode(emailEdit
								.getText().toString(), "UTF-8");
						String encodePhone = URLEncoder.encode(phoneEdit
								.getText().toString(), "UTF-8");
						String encodeAppVersion = URLEncoder.encode(
								getAppVersion(UserFeedbackActivity.this),
								"UTF-8");
						Build b = new Build();
						// The model is not URL-encoded, only its spaces swapped for '-', so
						// quoteReplacement keeps any '$' or backslash in it literal for
						// replaceFirst.
						String encodeModel = b.MODEL.replace(" ", "-");
						String url = "http://feedback.example/sendBackMail.jsp?content=#&mail=#&ptype=android&version=#&model=#&phone=#";
						// Each replaceFirst fills the leftmost remaining '#', so the calls must
						// follow the template's order: content, mail, version, model, phone.
						url = url.replaceFirst("#", encodeSuggestion)
								.replaceFirst("#", encodeEmail)
								.replaceFirst("#", encodeAppVersion)
								.replaceFirst("#", Matcher.quoteReplacement(encodeModel))
								.replaceFirst("#", encodePhone);
						sendFeedback(url);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(UserFeedbackActivity.this, "您还未填写意见或建议",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		cancelButton = (Button) findViewById(R.id.btn_feedback_cancel);
		sendButton = (Button) findViewById(R.id.btn_feedback_send);
		suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
		suggestionEdit.addTextChangedListener(new FeedbackLengthWatcher(this));
		emailEdit = (EditText) findViewById(R.id.et_email);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

}
