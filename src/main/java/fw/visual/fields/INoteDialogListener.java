/*
 * Callback that receives the note text whenever a note dialog changes it.
 */
package fw.visual.fields;

public interface INoteDialogListener {

    public void onNoteChange(String note);

}
