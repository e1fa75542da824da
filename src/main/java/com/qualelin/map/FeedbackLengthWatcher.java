/*
 * Caps the length of the feedback text. onTextChanged remembers the latest text. When that text
 * exceeds the activity's maxLength, afterTextChanged removes text before the cursor, writes the
 * result back and shows a toast.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class FeedbackLengthWatcher implements TextWatcher {

    final UserFeedbackActivity feedbackActivity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    FeedbackLengthWatcher(UserFeedbackActivity activity) {
        feedbackActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable str) {
        selectionStart = feedbackActivity.suggestionEdit.getSelectionStart();
        selectionEnd = feedbackActivity.suggestionEdit.getSelectionEnd();
        // lastText is set in onTextChanged, which TextWatcher calls before afterTextChanged for
        // the same edit.
        if (lastText.length() > feedbackActivity.maxLength) {
            int tempSelection = selectionEnd;
            // With a plain cursor, start equals end, so this removes the single character just
            // before the cursor.
            str.delete(selectionStart - 1, selectionEnd);
            selectionEnd = tempSelection;
            feedbackActivity.suggestionEdit.setText(str);
            feedbackActivity.suggestionEdit.setSelection(selectionEnd);
            Toast.makeText(feedbackActivity, "\u8f93\u5165\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc7500\u5b57", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }
}
