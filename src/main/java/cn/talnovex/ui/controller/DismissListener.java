/*
 * Click listener that closes the DialogManager's current dialog; the default for single-button
 * dialogs.
 */
package cn.talnovex.ui.controller;

import android.view.View;

class DismissListener implements View.OnClickListener{
	final DialogManager manager;
	DismissListener(DialogManager manager){
		this.manager = manager;
	}
	@Override
	public void onClick(View v) {
		manager.dismiss();
	}
}
