/*
 * Binds a file-valued form field to an Android FileFieldView. build creates the view and routes
 * its callbacks for file change, content save and button hooks back into this class. onFileChanged
 * stores the chosen file, marks the field dirty, pushes the value and refreshes the workspace file
 * panel. saveFile writes the field's content into external storage through the field listener.
 * View changes are posted to the UI thread, so build must run before any method that touches
 * fieldView.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import com.peldarex.android.app.Client;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.field.FileFieldView;

import fw.action.IFieldLabel;
import fw.controller.FilePanelController_Common;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.fields.FileField_Generic;

import java.io.File;

public class FileField extends FileField_Generic {

    private FileFieldView fieldView;
    /**
     * Text last applied through setFieldText. It is written inside the UI-thread runnable, so
     * getFieldText returns the old value until that runnable has run.
     */
    private String text;

    public FileField(FieldSO field, IFieldListener listener, IFieldLabel fieldLabel) {
        super(field, listener, fieldLabel);
    }

    @Override
    public void build() {
        Typeface typ = AndroidUtil.getFont(this.getThemeValueFieldFont());
        int size = AndroidUtil.getFontSize(this.getThemeValueFieldFont());
        int style = AndroidUtil.getFontStyle(this.getThemeValueFieldFont());
        Integer clr = AndroidUtil.getColor(this.getThemeValueFieldColor());
        Integer bgClr = AndroidUtil.getColor(this.getThemeValueFieldBackgroundColor());

        // The anonymous subclass forwards each view hook to the matching method of this field, so
        // the view itself holds no file-handling logic.
        this.fieldView = new FileFieldView(ContextObserver.getCurrentContext(), this.fieldSO) {
            @Override
            protected void onFileChanged(File file) {
                FileField.this.onFileChanged(file);
            }

            @Override
            protected File onSaveFileContent() {
                return FileField.this.saveFile();
            }

            @Override
            protected boolean onFieldButtonBefore() {
                return FileField.this.onFieldButtonBefore();
            }

            @Override
            protected boolean onFieldButtonAfter() {
                return FileField.this.onFieldButtonAfter();
            }
        };

        this.fieldView.setTypeFace(typ, style);
        this.fieldView.setFontSize(size);
        if (clr != null) {
            this.fieldView.setColor(clr);
        }
        // The background color is set on the view, and the value component's background drawable
        // is tinted by multiplying with it; the filter is cleared first so the tint starts from
        // the plain drawable.
        if (bgClr != null) {
            this.fieldView.setBackgroundColor(bgClr);
            this.fieldView.getValueFieldComponent().getBackground().clearColorFilter();
            this.fieldView.getValueFieldComponent().getBackground().setColorFilter(bgClr, PorterDuff.Mode.MULTIPLY);
        }
        updateState();
    }

    @Override
    public void revalidate() {
    }

    @Override
    public String getFieldText() {
        return this.text;
    }

    @Override
    public void setFieldText(final String text) {
        // This runs through the current activity's UI thread when an activity is available, and
        // otherwise queues on the view's own message queue.
        Activity a = (Activity) ContextObserver.getCurrentContext();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                FileField.this.text = text;
                fieldView.setText(text);
            }
        };

        if (a != null) {
            a.runOnUiThread(r);
        } else {
            this.fieldView.post(r);
        }
    }

    @Override
    public void updateState() {
        this.fieldView.post(new Runnable() {
            @Override
            public void run() {
                // The view is enabled only when the field is editable and not locked; for example,
                // an editable but locked field is disabled.
                boolean enabled = isEditable() && !isLocked();
                fieldView.setEnabled(enabled);
            }
        });
    }

    @Override
    public void setFocus() {
        this.fieldView.post(new Runnable() {
            @Override
            public void run() {
                fieldView.getComponentView().requestFocus();
            }
        });
    }

    @Override
    protected void setNoteButtonIcon(String imageResource) {

    }

    @Override
    protected void setNoteButtonEnabled(boolean value) {

    }

    @Override
    protected void _applyTheme() {
        this.fieldView.post(new Runnable() {
            @Override
            public void run() {
                fieldView.setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
                fieldView.setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
                Integer clr = AndroidUtil.getColor(getThemeValueFieldColor());
                if (clr != null) {
                    fieldView.setColor(clr);
                }
                updateState();
            }
        });
    }

    @Override
    public Object getFieldComponent() {
        return this.fieldView;
    }

    @Override
    protected void fieldValueChanged() {
        // The superclass update runs first, then the view is refreshed with the current _file and
        // its absolute path, or null when no file is set.
        super.fieldValueChanged();
        this.fieldView.post(new Runnable() {
            @Override
            public void run() {
                fieldView.setValue(FileField.this._file);
                fieldView.setText((FileField.this._file != null) ? (FileField.this._file.getAbsolutePath()) : null);
            }
        });
    }

    /**
     * Order matters: _file is set before updateFieldValue pushes it and before the path text is
     * built. The file panel refresh is skipped when the workspace has no file panel controller.
     */
    private void onFileChanged(File file) {
        this._file = file;
        this.setDirty(true);
        this.updateFieldValue();
        FilePanelController_Common fpc = MainContainer.getInstance().getWorkspaceController().getFilePanelController();
        if (fpc != null) {
            fpc.refresh();
        }
        this.setFieldText((this._file != null) ? (this._file.getAbsolutePath()) : null);
    }

    @Override
    public int fitToWidth(int width) {
        this.fieldView.fitToWidth(width);
        // The view is fitted to the given width, and the same width is reported back unchanged.
        return width;
    }

    private File saveFile() {
        File output = null;
        // Without external storage this returns null and the listener is never called.
        File extDir = Client.getInstance().getExternalStorage();
        if (extDir != null) {
            try {
                if (this._file != null) {
                    // An existing file is exported as "<backendId>-<name>", e.g. backend id 42 and
                    // "photo.jpg" give "42-photo.jpg". If that file already exists it is returned
                    // as is, without asking the listener to write it again.
                    output = new File(extDir, this.fieldSO.getBackendId() + "-" + this._file.getName());
                    if (!output.exists()) {
                        if (!this.fieldListener.saveFileFieldContent(this.fieldSO, output)) {
                            output.delete();
                            output = null;
                        }
                    }
                } else {
                    // With no file set, a fresh temp file whose name starts with "fileField" and
                    // ends with "-<backendId>" is created; if the listener reports failure, it is
                    // deleted and null is returned.
                    output = File.createTempFile("fileField", "-" + this.fieldSO.getBackendId(), extDir);
                    if (!this.fieldListener.saveFileFieldContent(this.fieldSO, output)) {
                        output.delete();
                        output = null;
                    }
                }
                if (output != null) {
                    // Every returned file is marked to be deleted when the JVM exits.
                    output.deleteOnExit();
                }
            } catch (Exception e) {
                // Any exception is logged, and a partly created output file is deleted so that
                // callers only ever receive null rather than a broken file.
                Logger.error(e);
                if (output != null) {
                    output.delete();
                    output = null;
                }
            }
        }
        return output;
    }
}
