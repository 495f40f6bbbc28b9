/*
 * Acts as a key listener that consumes every typed character outside '0' to '9' unless backspace
 * is down. The backspace state is a flag set on key press and cleared on any key release.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class IntegerKeyValidity implements KeyListener {
	private int backspacePressed = 0;

	public IntegerKeyValidity() {
	}

	public void keyReleased(KeyEvent e) {
		// Any key release clears the flag, not only the release of backspace.
		backspacePressed = 0;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_BACK_SPACE)
			backspacePressed = 1;
	}

	public void keyTyped(KeyEvent e) {

		char c = e.getKeyChar();
		// only digits are let through, unless backspace is held
		if (c < '0' || c > '9') {
			if (backspacePressed != 1) {
				e.consume();
			}
		}

	}
}
