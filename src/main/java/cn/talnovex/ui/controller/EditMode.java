/*
 * Enumerates eight editor action constants with no fields or behavior.
 */
package cn.talnovex.ui.controller;

public enum EditMode {
	SCAN, SHARE, EDIT,
	EFFECT, SMOOTH, CUT, ROTATE, ADJUST;
}
