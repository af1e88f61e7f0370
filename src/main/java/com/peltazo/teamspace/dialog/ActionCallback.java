/*
 * Single no-argument action that TextDialog runs when one of its buttons is clicked.
 */
package com.peltazo.teamspace.dialog;

public interface ActionCallback {
	public void onAction();
}
