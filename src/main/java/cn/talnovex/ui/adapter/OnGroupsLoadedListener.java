/*
 * Callback run when every gallery group has reported being loaded.
 */
package cn.talnovex.ui.adapter;

/**
 * 图库组加载监听事件接口
 */
public interface OnGroupsLoadedListener {

    void onGroupsLoaded();

}
