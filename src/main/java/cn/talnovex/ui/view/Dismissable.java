/*
 * Declares one yes-or-no query, canDismiss, for implementers to answer.
 */
package cn.talnovex.ui.view;

public interface Dismissable {
	boolean canDismiss();
}
