/*
 * Converts the released adjustment slider position into the value AdjustPanel sends, according to
 * AdjustPanel.selectedId.
 */
package cn.talnovex.ui.view;

import android.widget.SeekBar;

import cn.talnovex.service.camera.EmptySeekBarListener;

class AdjustSeekListener extends EmptySeekBarListener{

	final AdjustPanel panel;
	AdjustSeekListener(AdjustPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int progress = seekBar.getProgress();
		int extra = 0;

		if (panel.selectedId == 1001) {
			// Option 1001 maps 0 to 270 onto 1 to 10, e.g. 135 / 30 + 1 = 5; the others subtract
			// their midpoint. No option leaves 0.
			extra = progress / 30 + 1;
		} else if (panel.selectedId == 1005) {
			extra = progress - 256;
		} else if (panel.selectedId == 1002) {
			extra = progress - 256;
		} else if (panel.selectedId == 1003) {
			extra = progress - 180;
		} else if (panel.selectedId == 1004) {
			extra = progress - 100;
		}

		panel.notifyValue(extra);
	}

}
