/*
 * Key listener that remembers the modifiers of the last key press and, on each key release,
 * decides whether the release counts as text input. Valid releases go to the subclass hook, and
 * Enter presses go to a separate optional hook.
 */
package fw.visual.fields;

import fw.util.Logger;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class KeyEventInputVerifier implements KeyListener {

	private int currentModifier = 0;
	
	protected boolean isValidKeyEventInput(KeyEvent kEvent) {
		boolean result = false, undefined = true;
		if (kEvent != null) {
			int mask = kEvent.getModifiers();
			int code = kEvent.getKeyCode();
			if(kEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
				if(mask == 0) {
					// Catches a letter released after Ctrl was let go: the release carries no
					// modifiers, but the last press still had Ctrl, so only V and X get through.
					if(currentModifier == KeyEvent.CTRL_MASK && (code != KeyEvent.VK_V && code != KeyEvent.VK_X)) {
						result= false;
					} else if (code == KeyEvent.VK_ESCAPE){
						result= false;
					}else {
						result = true;
					}
				} else if (mask == KeyEvent.SHIFT_MASK && !kEvent.isActionKey()) {
					result= true;
				}
			}
			// The paste shortcuts Ctrl+V and Shift+Insert are accepted even when the release has
			// no printable character.
			if(mask == KeyEvent.CTRL_MASK && code == KeyEvent.VK_V) {
				result=true;
			} else if(mask == KeyEvent.SHIFT_MASK && code == KeyEvent.VK_INSERT) {
				result=true;
			}
			undefined = kEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED;
			Logger.finest("[" + getClass().getName() + "] " +
					"CHAR: " + kEvent.getKeyChar() +
					" CODE: " + kEvent.getKeyCode() +
					" CODE TEXT: " + kEvent.getKeyText(kEvent.getKeyCode()) +
					" MASK: " + kEvent.getModifiers() +
					" MASK TEXT: " + kEvent.getKeyModifiersText(kEvent.getModifiers()) +
					" UNDEFINED: " + (undefined) +
					" VALID INPUT: " + (result));
		}
		return result;
	}
	
	
	public final void keyPressed(KeyEvent e) {
		// Recorded on every press, including the press of Ctrl itself, for the check in
		// isValidKeyEventInput.
		currentModifier = e.getModifiers();
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			onEnterKeyPressed(e);
		}
	}
	
	protected void onEnterKeyPressed(KeyEvent e) {
	}
	
	protected abstract void onValidKeyEventInput(KeyEvent e);
	
	
	public final void keyReleased(KeyEvent e) {
		if (isValidKeyEventInput(e)) {
			onValidKeyEventInput(e);
		}
	}
	
	public final void keyTyped(KeyEvent e) {
	}

}
