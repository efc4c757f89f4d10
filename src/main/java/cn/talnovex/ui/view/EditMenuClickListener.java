/*
 * Handles the confirm dialog buttons for EditPictureMenu: submit sends a Message built from 0,
 * cancel closes the dialog.
 */
package cn.talnovex.ui.view;

import android.view.View;

import cn.talnovex.R;
import cn.talnovex.domain.Message;

class EditMenuClickListener implements View.OnClickListener{

	final EditPictureMenu menu;

	EditMenuClickListener(EditPictureMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {

		// Shares the menu's lastClickTime, so dialog taps also fall under its 800 ms window.
		if (menu.isDebounced())
			return;

		switch (v.getId()) {

		case R.id.btn_dialog_submit:
			menu.notifyChange(new Message(0));
			break;
			
		case R.id.btn_dialog_cancel:
			menu.dismissDialog();
			break;

		default:
			break;
		}
	}

}
