/*
 * Implements both list callbacks of the c_2 interface as no-ops and holds the AdviceActivity
 * passed at construction.
 */
package cn.talnovex.ui;

import java.util.List;

class AdviceListener implements com.umeng.fb.c_2 {
    final AdviceActivity activity;

    AdviceListener(AdviceActivity adviceActivity) {
        activity = adviceActivity;
    }

    @Override
    public void a(List<com.umeng.fb.b.i> list) {
    }

    @Override
    public void b(List<com.umeng.fb.b.i> list) {
    }
}
