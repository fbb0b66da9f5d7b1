/*
 * Lets a form field hold one local file picked through the system picker, shown as a single
 * button. A tap starts a pick when no file is set, and otherwise offers attach, view and clear. A
 * picked content or file URI is turned into a filesystem path by getRealPathFromURI. It copies
 * remote documents into the app cache, reads storage and media document IDs, or queries the
 * provider's _data column. The chosen File lives in the value field and is reported through the
 * onFileChanged hook, while viewing opens whatever file the onSaveFileContent hook returns. The
 * hosting context must be a BaseActivity, because picking goes through its listener-based
 * startActivityForResult.
 */
package com.peldarex.android.visual.widget.field;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;

import fw.object.structure.FieldSO;
import fw.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileFieldView extends AbstractFieldView {

    private Button button;
    /**
     * The currently attached file. Null means nothing is attached, so a tap goes straight to the
     * picker instead of showing the options dialog.
     */
    private File value;

    public FileFieldView(Context context, FieldSO field) {
        super(context, field);
    }

    @Override
    protected View createView() {

        // The layout must hold a Button with id field_file. Every setter below acts on that
        // button, so createView has to run before any of them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.field_file, null, false);
        button = (Button) view.findViewById(R.id.field_file);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onFileButtonAction(v);
            }
        });
        return view;
    }

    @Override
    public void setValue(Object value) {
        // The cast is unchecked, so a non-null value that is not a File throws ClassCastException.
        // Setting a value here neither calls onFileChanged nor changes the button text.
        this.value = (File) value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setText(String s) {
        button.setText(s);
    }

    @Override
    public void setTypeFace(Typeface tf, int typeface) {
        if (tf != null) {
            button.setTypeface(tf, typeface);
        } else {
            button.setTypeface(null, typeface);
        }
    }

    @Override
    public void setColor(int color) {
        button.setTextColor(color);
    }

    @Override
    public void setFocus() {
        button.requestFocus();
    }

    @Override
    public List<Object> getVisualComponents() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
        // getNoteView comes from the parent class, and the note view is enabled and disabled
        // together with the button.
        getNoteView().setEnabled(enabled);
    }

    @Override
    public View getValueFieldComponent() {
        return button;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        button.setOnKeyListener(keyListener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
        button.setOnFocusChangeListener(focusListener);
    }

    // Event handlers
    private void onAttachFile() {

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("*/*");

        ((BaseActivity) getContext()).startActivityForResult(pickIntent, 0, new BaseActivity.OnActivityResultListener() {

            public void onResult(int requestCode, int resultCode, Intent intent) {

                // Neither requestCode nor resultCode is checked. A null intent or a URI that
                // cannot be resolved leaves newFile null, so any earlier value is replaced by null
                // and the hook still fires.
                File newFile = null;
                if (intent != null) {
                    String path = getRealPathFromURI(getContext(), intent.getData());
                    if (path != null) {
                        newFile = new File(path);
                    }
                }

                value = newFile;
                onFileChanged(newFile);
            }
        });
    }

    /** Optional override to do something when file changes. */
    protected void onFileChanged(File file) {
        ;
    }

    /**
     * Runs before each tap. Returning false skips both the tap's action and onFieldButtonAfter.
     */
    protected boolean onFieldButtonBefore() {
        return true;
    }

    /**
     * Runs right after the tap's action, and its result is ignored. Because picking is
     * asynchronous, it runs before a picked file arrives.
     */
    protected boolean onFieldButtonAfter() {
        return true;
    }

    private void onViewFile() {

        // The file to open comes from the onSaveFileContent hook, not from value. The default
        // returns null, so the error branch runs unless a subclass supplies a file.
        File fileContent = onSaveFileContent();
        if (fileContent != null) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri url = Uri.fromFile(fileContent);
            String mimeType;

            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                mimeType = "application/msword";
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                mimeType = "application/pdf";
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                mimeType = "application/vnd.ms-powerpoint";
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                mimeType = "application/vnd.ms-excel";
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // Archive file
                mimeType = "application/zip";
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                mimeType = "application/rtf";
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                mimeType = "audio/x-wav";
            } else if (url.toString().contains(".gif")) {
                // GIF file
                mimeType = "image/gif";
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg")
                    || url.toString().contains(".png")) {
                // JPG file
                mimeType = "image/jpeg";
            } else if (url.toString().contains(".txt")) {
                // Text file
                mimeType = "text/plain";
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg")
                    || url.toString().contains(".mpeg") || url.toString().contains(".mpe")
                    || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                mimeType = "video/*";
            } else {
                // Other file types (to force the 'choose application dialog')
                mimeType = "*/*";
            }

            i.setDataAndType(url, mimeType);
            // startActivity throws ActivityNotFoundException when no installed app handles this
            // URI and type, and nothing in this method catches it.
            getContext().startActivity(i);

        } else {
            Logger.error("Unable to view content of file field: " + field);
        }
    }

    private void onClearFile() {
        // Clearing reports through the same hook as picking, passing null.
        value = null;
        onFileChanged(value);
    }

    public View getComponentView() {
        return button;
    }

    /**
     * Without a file the tap opens the picker, and with a file it shows the attach/view/clear
     * dialog.
     */
    private void onFileButtonAction(View v) {

        if (onFieldButtonBefore()) {

            if (value == null) {
                onAttachFile();
            } else {
                showOptions();
            }
            onFieldButtonAfter();
        }
    }

    private void showOptions() {

        // The item order must match the switch indices in the click handler: 0 is attach, 1 is
        // view and 2 is clear.
        String[] items = new String[] { getContext().getString(R.string.file_field_attach),
                getContext().getString(R.string.file_field_view), getContext().getString(R.string.file_field_clear) };

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(field.getLabel());
        dialog.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                switch (which) {
                case 0:
                    // Add
                    onAttachFile();
                    break;
                case 1:
                    // View
                    onViewFile();
                    break;
                case 2:
                    // Clear
                    onClearFile();
                    break;
                default:
                    break;
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Returns an absolute path, or null on any failure, which the pick callback treats as no file.
     * The branch is chosen first by URI scheme and then, for content URIs, by provider authority.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {

        String path = null;

        if (contentUri != null) {

            if (contentUri.getScheme().equalsIgnoreCase("content")) {

                // Content from these authorities is read as a stream and copied into the cache
                // directory, and the path of that copy is returned.
                if ((isGooglePhotosUri(contentUri)) || (isGoogleDocumentsUri(contentUri))) {

                    // Remote content: copy it into the cache directory
                    Cursor returnCursor = context.getContentResolver().query(contentUri, null, null, null, null);
                    // The query has a null projection, so all columns come back and the display
                    // name column can be looked up.
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (returnCursor.moveToFirst()) {
                        String filename = returnCursor.getString(nameIndex);
                        InputStream is = null;
                        FileOutputStream output = null;
                        try {

                            Toast.makeText(context,
                                    "Fetching remote file '" + filename + "', this may take a few seconds...", 10)
                                    .show();

                            is = context.getContentResolver().openInputStream(contentUri);
                            // Only the last name segment is used so the file stays inside the cache directory
                            File outputFile = new File(context.getCacheDir(), new File(filename).getName());
                            // An earlier cached copy with the same name is replaced.
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }

                            output = new FileOutputStream(outputFile);

                            // Copies in 4 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[4 * 1024];
                            int read;

                            while ((read = is.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }

                            // Both streams are closed here on success, and the finally block
                            // closes them again quietly, which also covers the failure path.
                            output.close();
                            is.close();

                            // path is set only after the whole copy succeeds, so a failed copy
                            // returns null.
                            path = outputFile.getAbsolutePath();
                            // The cached copy is scheduled for deletion when the JVM exits
                            // normally.
                            outputFile.deleteOnExit();

                        } catch (Exception e) {
                            Logger.error("Unable to load remote file: " + e.toString(), e);
                            e.printStackTrace();
                        } finally {
                            closeQuietly(output);
                            closeQuietly(is);
                        }
                    }
                    returnCursor.close();

                } else if (isExternalStorageDocument(contentUri)) {

                    // The ID is split at its first colon: primary:Download/a.txt gives type
                    // primary and id Download/a.txt.
                    String docId = contentUri.getLastPathSegment();
                    String id = null;
                    String type = null;

                    if (docId.indexOf(":") > -1) {
                        type = docId.substring(0, docId.indexOf(":")).trim();
                        id = docId.substring(docId.indexOf(":") + 1, docId.length()).trim();
                    } else {
                        id = docId;
                    }

                    // Any other volume type is mounted at /storage/<type>/; an ID without a colon
                    // is used as the path as is.
                    if (type != null && type.equalsIgnoreCase("primary")) {
                        // For example, primary:Download/a.txt becomes the external storage
                        // directory followed by /Download/a.txt.
                        path = Environment.getExternalStorageDirectory() + "/" + id;
                    } else {
                        // For example, 1234-ABCD:Music/x.mp3 gives /storage/1234-ABCD/Music/x.mp3.
                        path = type != null ? "/storage/" + type + "/" + id : id;
                    }

                } else if (isDownloadsDocument(contentUri)) {
                    try {
                        // The last segment must parse as a long. A non-numeric ID throws
                        // NumberFormatException, which the catch logs, leaving path null.
                        String id = contentUri.getLastPathSegment();
                        // The numeric ID is appended to the public downloads content URI, and that
                        // row's _data column is read.
                        Uri downloadsUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(id));
                        path = getDataColumn(context, downloadsUri, null, null);
                    } catch (Exception e) {
                        Logger.error("Unable to load 'Downloads' document: " + e.toString(), e);
                        e.printStackTrace();
                    }
                } else if (isMediaDocument(contentUri)) {
                    // Same split as above: image:42 gives type image and id 42, which is then
                    // matched against the _id column of the image media table.
                    String docId = contentUri.getLastPathSegment();
                    String id = null;
                    String type = null;

                    if (docId.indexOf(":") > -1) {
                        type = docId.substring(0, docId.indexOf(":")).trim();
                        id = docId.substring(docId.indexOf(":") + 1, docId.length()).trim();
                    } else {
                        id = docId;
                    }

                    Uri uri = null;

                    // A type other than image, video or audio leaves uri null and the path null.
                    if ("image".equalsIgnoreCase(type)) {

                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    } else if ("video".equalsIgnoreCase(type)) {

                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                    } else if ("audio".equalsIgnoreCase(type)) {

                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[] { id };

                    path = uri != null ? getDataColumn(context, uri, selection, selectionArgs) : null;

                } else {

                    // Any other content authority is queried directly for its _data column.
                    path = getDataColumn(context, contentUri, null, null);
                }

            } else if (contentUri.getScheme().equalsIgnoreCase("file")) {

                // A file URI is accepted only if the file exists; otherwise it is logged and null
                // is returned.
                File file = new File(contentUri.getPath());
                if (file.exists()) {
                    path = file.getAbsolutePath();
                } else {
                    Logger.error("Provided file path '" + contentUri.toString() + "' does not exist for file field " + field);
                }

            } else {
                Logger.error("Unknown URI Scheme '" + contentUri.toString() + "' for file field " + field);
            }
        } else {
            Logger.error("Unable to attach file: URI is null '" + contentUri + "' for file field " + field);
        }

        Logger.finest("File Field: Converted URI '" + contentUri + "' to Path '" + path + "'");

        return path;
    }

    /**
     * Returns the _data column of the first row the query returns. It returns null when the cursor
     * is null or empty, or when the query throws IllegalArgumentException; any other exception
     * propagates to the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        String path = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(index);
            }
        } catch (IllegalArgumentException e) {
            Logger.error("Unable to query for content, exception occured: " + e.toString());
            e.printStackTrace();
        }

        // The cursor is closed outside the try, so it is also closed after the caught
        // IllegalArgumentException.
        if (cursor != null) {
            cursor.close();
        }

        return path;
    }

    /**
     * These authority checks choose the branch in getRealPathFromURI, each comparing the URI
     * authority with a fixed provider authority string.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private static boolean isGoogleDocumentsUri(Uri uri) {
        return ("com.google.android.apps.docs.storage".equals(uri.getAuthority()))
                || ("com.google.android.apps.docs.files".equals(uri.getAuthority()));
    }

    /** Optional override to do something when file is viewed. */
    protected File onSaveFileContent() {
        return null;
    }

    /**
     * Closes a stream that may be null and logs an IOException instead of throwing it, so the
     * finally block can close both streams even after one of them fails.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Logger.error("Unable to close stream: " + e.toString(), e);
            }
        }
    }

    @Override
    public void setFontSize(int size) {
        // TextView.setTextSize(float) reads the size in scaled pixels.
        button.setTextSize(size);
    }

}
