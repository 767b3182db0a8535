/*
 * Shows a toast centred on screen with its text in the dialog_alarm_ui layout. The constructor
 * inflates that layout into a second, inner Toast. setText, setDuration and show all work on that
 * inner toast and its noticeText view, not on the Toast this class extends.
 */
package com.sl.js.carrier.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.js.carrier.R;

/**
 * 显示在屏幕中间的提示
 */
public class AlarmToast extends Toast {

	private Context context;
	private TextView msgText;
	private Toast toast;

	public AlarmToast(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);

		final View layout = inflater.inflate(R.layout.dialog_alarm_ui, null);

		msgText = layout.findViewById(R.id.noticeText);

		// The inner toast starts as LENGTH_LONG; setDuration passes a duration on to it.
		toast = new Toast(this.context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
	}

	/**
	 * Writes into the inflated view, so it can be called at any point before show.
	 */
	public void setText(String msg) {
		msgText.setText(msg);
	}

	@Override
	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	@Override
	public void show() {
		toast.show();
	}
}
