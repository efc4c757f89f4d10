/*
 * Callback receiving the clicked effect view and its adapter position.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

/**
 * 特效选择监听事件
 */
public interface OnItemSelectListener {
    void onItemSelected(View view, int position);
}
