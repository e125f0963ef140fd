package com.fendedex.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendedex.sdk.r.R;

/**
 * Confirm dialog: a title, the right_text corner, a message or a given view, and up to two
 * buttons (negative on the left, positive on the right). A button closes the dialog, then calls its listener.
 */
class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context, R.style.dialogTheme);
		super.setContentView(R.layout.sdk_message_dialog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.msg_title)).setText(title);
	}

	public void setMessage(int messageId) {
		((TextView) findViewById(R.id.msg_text)).setText(messageId);
	}

	/** Puts the view in the body, in place of the message. */
	@Override
	public void setContentView(View view) {
		FrameLayout body = (FrameLayout) findViewById(R.id.msg_body);
		body.removeAllViews();
		body.addView(view);
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		setButton(R.id.right_btn, textId, listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		setButton(R.id.left_btn, textId, listener);
	}

	private void setButton(int buttonId, int textId, final View.OnClickListener listener) {
		TextView button = (TextView) findViewById(buttonId);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
	}
}
