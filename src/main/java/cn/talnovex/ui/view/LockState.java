/*
 * Crop lock states; LOCK enables both sliders, UNLOCK disables them.
 */
package cn.talnovex.ui.view;

/**
 * 锁定状态枚举
 * 
 */
public enum LockState {
	LOCK, UNLOCK;
}
