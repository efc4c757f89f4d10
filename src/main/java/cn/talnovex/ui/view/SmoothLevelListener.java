/*
 * Maps slider progress to a smoothing level of progress × 10 / 200, truncated and floored at 0
 * (100 gives 5). It notifies the EditPictureMenu only when the level actually changes.
 */
package cn.talnovex.ui.view;

class SmoothLevelListener implements ProgressListener{

	final EditPictureMenu menu;

	SmoothLevelListener(EditPictureMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onValueChanged(int progress) {

		int level = (int) ((progress / 200F) * 10);

		if (level <= 0) {
			level = 0;
		}
		
		if (menu.smoothLevel != level) {
			menu.smoothLevel = level;
			
			menu.notifyLevel();
		}
	}
}
