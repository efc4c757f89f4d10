/*
 * Runnable posted to the activity handler that forwards a clicked position to
 * PictureSetPopup.notifyItem.
 */
package cn.talnovex.ui.controller;

class PositionNotifier implements Runnable {

    final PictureSetPopup owner;
    final int position;

    PositionNotifier(PictureSetPopup owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.notifyItem(position);
    }
}
