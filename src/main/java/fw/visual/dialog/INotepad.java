/*
 * Dialog with editable notepad text, a settable font and colours, and an OK result.
 */
package fw.visual.dialog;

import fw.action.visual.Color;
import fw.action.visual.Font;

public interface INotepad
{

	void setNotepadText(String notepadText);

	String getNotepadText();

	boolean isOk();

	void setNotepadTextFont(Font font);

	void setNotepadTextBgColor(Color color);

	void setNotepadTextColor(Color color);

	void show();

}
