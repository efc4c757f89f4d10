/*
 * Shows one modal dialog at a time through a lazily created singleton: a single-button message
 * dialog, a two-button confirm dialog, a titled two-button dialog, a confirm layout with custom
 * button labels, and a progress dialog. Each show method inflates a layout, builds a new Dialog
 * with one of two styles, wires the given click listener to its buttons and stores the dialog in
 * one field. As a result, dismiss() and isShowing() act only on the most recently shown dialog.
 * The confirm and titled variants also record whether the message equals the confirm string, which
 * listeners can read back through isConfirm().
 */
package cn.talnovex.ui.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;

@SuppressLint("InflateParams")
public class DialogManager {

	/**
	 * Created on the first getInstance() call and cleared by releaseInstance(); a later
	 * getInstance() then builds a fresh manager with no dialog and the flag false.
	 */
	private static DialogManager instance;
	/**
	 * Last dialog shown by any show method; overwritten on every show and set to null only by
	 * dismiss() when that dialog was showing.
	 */
	private Dialog dialog;
	/**
	 * Set only by showConfirm and showTwoButtons; every other method leaves it as it was.
	 */
	private boolean confirmed;

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * Drops only the static reference; a dialog still held by the old instance is not dismissed
	 * here.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Resolves the string resource and shows it with the titled, taller message area.
	 */
	public Dialog showResDialog(Context context, int resId,
			View.OnClickListener listener) {
		String text = context.getString(resId);
		return showTextDialog(context, text, true, listener);
	}

	public Dialog showResDialogWithFlag(Context context, int resId,
			boolean isTitle, View.OnClickListener listener) {
		String text = context.getString(resId);
		return showTextDialog(context, text, isTitle, listener);
	}

	/**
	 * Returns the dialog it shows; a null listener makes the submit button simply close it.
	 */
	public Dialog showTextDialog(Context context, String text,
			boolean showTitle, View.OnClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.please_dialog, null);
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.res_dialog_message_layout);
		// The message area height comes from one of two dimensions: the content-padding one when a
		// title is wanted, the plain padding one otherwise.
		if (showTitle) {
			rl.getLayoutParams().height = (int) context
					.getResources()
					.getDimension(
							R.dimen.please_confirm_dialog_content_padding_top);
		} else {
			rl.getLayoutParams().height = (int) context.getResources()
					.getDimension(R.dimen.please_confirm_padding_top);
		}
		// A new Dialog replaces the field without dismissing any earlier one, which stays on
		// screen but can no longer be closed through dismiss().
		dialog = new Dialog(context, R.style.PleaseDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv = (TextView) view.findViewById(R.id.dialog_message);
		TextView buttonSubmit = (TextView) view
				.findViewById(R.id.btn_dialog_submit);
		tv.setText(text);
		// The default listener closes whatever dialog the field holds at click time, which is this
		// one unless another was shown since.
		if (listener == null) {
			listener = new DismissListener(this);
		}
		buttonSubmit.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	public void showProgress(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.please_progress_dialog, null);
		dialog = new Dialog(context, R.style.PleaseProgressDialog);
		dialog.setCancelable(true);
		// Back can cancel the progress dialog but a touch outside cannot; close it with dismiss().
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	public void showResMessage(Context context, int resId) {
		this.showResDialogWithFlag(context, resId, true, null);
	}

	public void showConfirm(Context context, String text,
			View.OnClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.confirm_dialog, null);
		dialog = new Dialog(context, R.style.PleaseDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv = (TextView) view.findViewById(R.id.dialog_message);
		TextView cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
		TextView submit = (TextView) view.findViewById(R.id.btn_dialog_submit);
		tv.setText(text);
		// Example: if the message is exactly the confirm string resource, isConfirm() returns true
		// while this dialog is up; any other text, even differing only in case, gives false. text
		// must be non-null.
		if (text.equals(context.getResources().getString(R.string.confirm))) {
			confirmed = true;
		} else {
			confirmed = false;
		}
		// Both buttons share one listener, which must tell them apart by the clicked view.
		cancel.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show();
	}

	public void showTwoButtons(Context context, String title, String text,
			View.OnClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.two_button_dialog, null);
		dialog = new Dialog(context, R.style.PleaseDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvMessage = (TextView) view
				.findViewById(R.id.dialog_message);
		TextView firstButton = (TextView) view
				.findViewById(R.id.btn_dialog_cancel);
		TextView secondButton = (TextView) view
				.findViewById(R.id.btn_dialog_submit);
		tvTitle.setText(title);
		tvMessage.setText(text);
		if (text.equals(context.getResources().getString(R.string.confirm))) {
			confirmed = true;
		} else {
			confirmed = false;
		}
		firstButton.setOnClickListener(listener);
		secondButton.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Reuses the confirm layout but puts the title in the message view and relabels both buttons;
	 * the confirmed flag is left untouched.
	 */
	public void showThreeButtons(Context context, String title, String submitText,
			String cancelText, View.OnClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.confirm_dialog, null);
		dialog = new Dialog(context, R.style.PleaseDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv = (TextView) view.findViewById(R.id.dialog_message);
		TextView cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
		TextView submit = (TextView) view.findViewById(R.id.btn_dialog_submit);
		tv.setText(title);
		cancel.setText(cancelText);
		submit.setText(submitText);
		cancel.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show();
	}

	public boolean isConfirm() {
		return confirmed;
	}

	/**
	 * Does nothing if the dialog is already hidden, e.g. after Back cancelled it; the field then
	 * keeps that dialog until the next show.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
