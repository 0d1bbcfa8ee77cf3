/*
 * Stand-in for the vendor's feedback SDK screen com.nearme.feedback.activity.FeedbackActivity: a
 * plain screen that takes a message and a contact. No feedback server exists here, so a sent
 * message is kept in the SDK's own preferences (the count and the latest message and contact).
 */
package com.nearme.feedback.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity {

    private static final String PREFS = "nearme_feedback";

    private EditText mMessage;
    private EditText mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        mMessage = new EditText(this);
        mMessage.setHint("Message");
        mMessage.setMinLines(4);
        mMessage.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        root.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mContact = new EditText(this);
        mContact.setHint("Contact (phone or e-mail)");
        mContact.setSingleLine(true);
        root.addView(mContact, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void send() {
        String message = mMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            mMessage.setError(mMessage.getHint());
            return;
        }
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        prefs.edit()
                .putInt("sent_count", prefs.getInt("sent_count", 0) + 1)
                .putString("last_message", message)
                .putString("last_contact", mContact.getText().toString().trim())
                .apply();
        finish();
    }
}
