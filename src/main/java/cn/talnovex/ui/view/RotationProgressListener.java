package cn.talnovex.ui.view;

class RotationProgressListener implements ProgressListener{

	final EditPictureMenu menu;

	RotationProgressListener(EditPictureMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onValueChanged(int progress) {

		int level = (int) ((progress / 200F) * 10);

		if (level <= 0) {
			level = 0;
		}
		
		if (menu.defaultLevel != level) {
			menu.defaultLevel = level;
			
			menu.notifyLevel();
		}
	}
}
