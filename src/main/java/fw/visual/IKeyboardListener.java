package fw.visual;

/**
 * keyTyped receives the key as a String, not as a char or key code.
 */
public interface IKeyboardListener {
    /**
     * Called when a key is typed
     */
    public void keyTyped( String key);
}
