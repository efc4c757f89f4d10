/*
 * Deferred Runnable that holds a view and a target clickable state; when it runs, it applies that
 * state through ResourceUtils, which posts it to re-enable clicks.
 */
package cn.talnovex.utils;

import android.view.View;

final class SetClickableTask implements Runnable {
    private final View view;
    private final boolean clickable;

    private SetClickableTask(View view, boolean clickable) {
        this.view = view;
        this.clickable = clickable;
    }

    public static Runnable create(View view, boolean clickable) {
        return new SetClickableTask(view, clickable);
    }

    @Override
    public void run() {
        ResourceUtils.setClickableState(view, clickable);
    }
}
