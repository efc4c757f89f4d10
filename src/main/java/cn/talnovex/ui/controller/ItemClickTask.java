/*
 * Runnable carrying a list position; when run, it passes the position to the main panel's
 * notifyPosition so observers receive it. Instances come only from wrap.
 */
package cn.talnovex.ui.controller;

final class ItemClickTask implements Runnable {
   private final MainPanelController owner;
   private final int position;
   
   private ItemClickTask(final MainPanelController owner, final int position) {
         this.owner = owner;
         this.position = position;
   }
   
   public static Runnable wrap(final MainPanelController owner, final int position) {
         return new ItemClickTask(owner, position);
   }
   
   @Override
   public void run() {
         owner.notifyPosition(position);
   }
}
