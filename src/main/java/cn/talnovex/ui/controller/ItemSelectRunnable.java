/*
 * Defers one list selection: ListPanel.selectItem posts it to the activity handler, and when run
 * it notifies the panel's observers with the stored position.
 */
package cn.talnovex.ui.controller;

final class ItemSelectRunnable implements Runnable
{
	private ItemSelectRunnable(ListPanel panel,int position)
	{
		this.panel = panel;
		this.position = position;
	}
	
	public static Runnable create(ListPanel panel,int position){
		return new ItemSelectRunnable(panel, position);
	}
	
	private final ListPanel panel;
	
	private final int position;
	
	@Override
	public void run() {
		panel.notifyItem(position);
	}
}
