/*
 * Deferred category switch. execute sets the stored category on the controller's adapter and sets
 * that adapter on the list again.
 */
package cn.talnovex.ui.view;

import cn.talnovex.service.camera.ActionTask;

class SelectEffectCallback implements ActionTask {
	final EffectListController owner;
	final int effectIndex;

	SelectEffectCallback(EffectListController owner, int effectIndex) {
		this.owner = owner;
		this.effectIndex = effectIndex;
	}

	@Override
	public void execute() {
		owner.adapter.setCategory(effectIndex);
		owner.recyclerView.setAdapter(owner.adapter);
	}

}
