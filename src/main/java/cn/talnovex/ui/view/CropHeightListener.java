/*
 * Applies height slider changes to CropBottomPanel while locked and sends the width and height
 * pair to PictureEditor.
 */
package cn.talnovex.ui.view;

import android.widget.SeekBar;

import cn.talnovex.domain.Message;

class CropHeightListener implements SeekBar.OnSeekBarChangeListener {

	final CropBottomPanel panel;
	
	CropHeightListener(CropBottomPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// fromUser is ignored, so programmatic changes are reported as well; when unlocked nothing
		// happens.
		if (panel.lockState == LockState.LOCK) {
			
			panel.heightLabel.setText(String.valueOf(progress));
			// The label shows raw progress but height never stores 0: progress 0 is stored as 1.
			panel.height = progress <= 0 ? progress + 1 : progress;
			
			Message msg = new Message();
			// Type 13 carries width as extra and height as object, the same layout
			// CropWidthListener uses.
			msg.setType(13);
			msg.setExtra(panel.width);
			msg.setObject(panel.height);
			panel.notifyChange(msg);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
