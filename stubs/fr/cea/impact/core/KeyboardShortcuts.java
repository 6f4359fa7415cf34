/*
 * Stand-in for the keyboard shortcuts of the instrument's application (fr.cea.impact.core),
 * which no registry serves: a shortcut is a key event dispatcher on the current keyboard focus manager.
 */
package fr.cea.impact.core;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

public class KeyboardShortcuts {

	public static void addKeyboardShorcut(String description, boolean ctrl, boolean shift, boolean alt, int keyCode, Runnable action) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
			if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == keyCode && event.isControlDown() == ctrl
					&& event.isShiftDown() == shift && event.isAltDown() == alt) {
				action.run();
			}
			return false;
		});
	}
}
