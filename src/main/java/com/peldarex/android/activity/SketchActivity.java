/*
 * Lets the user draw on a sketch view, optionally over a background image passed as bytes, and
 * optionally starting from an earlier sketch read from a file path; both come in as intent extras.
 * The paint toolbar forwards input and paint changes to the sketch view and shows the color and
 * text tools according to two boolean extras. OK writes the current sketch as a PNG to a fixed
 * cache file and returns its absolute path under EXTRA_SKETCH_IMG_PATH with RESULT_OK. Cancel
 * returns RESULT_CANCELED with no data.
 */
package com.peldarex.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.SketchPaintToolbar;
import com.peldarex.android.visual.widget.SketchView;

import fw.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SketchActivity extends BaseActivity {

    /**
     * The output file name is fixed, so each OK overwrites the previous output in the cache
     * directory.
     */
    private static final String SKETCH_DATA = "sketch-data-out.skt";
    public static final String EXTRA_BACKGROUND_IMG = "com.peldarex.android.sketchBackground";
    public static final String EXTRA_SKETCH_IMG_PATH = "com.peldarex.android.sketchImagePath";
    public static final String EXTRA_SKETCH_SHOW_TEXT_TOOL = "com.peldarex.android.sketchTextTool";
    public static final String EXTRA_SKETCH_SHOW_COLOR_TOOL = "com.peldarex.android.sketchColorTool";

    private SketchView sketchView;

    private boolean isShowColorTool;

    private boolean isShowTextTool;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketch_dialog);

        Bitmap sketchBackground = null;
        Bitmap previousSketch = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            byte[] backgroundImgBytes = extras.getByteArray(EXTRA_BACKGROUND_IMG);
            // A missing or empty byte array leaves the background unset. decodeByteArray returns
            // null for bytes it cannot decode, and the null check further down covers that too.
            if (backgroundImgBytes != null && backgroundImgBytes.length > 0) {
                sketchBackground = BitmapFactory.decodeByteArray(backgroundImgBytes, 0, backgroundImgBytes.length);
            }

            String sketchPath = extras.getString(EXTRA_SKETCH_IMG_PATH);
            // decodeFile returns null for a file it cannot read, which leaves no previous sketch.
            // Other exceptions are logged and have the same effect.
            if (sketchPath != null) {//with sketch path
                try {
                    previousSketch = BitmapFactory.decodeFile(sketchPath);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            // These flags default to false when an extra is absent, and stay false when there are
            // no extras at all.
            isShowColorTool = extras.getBoolean(EXTRA_SKETCH_SHOW_COLOR_TOOL);
            isShowTextTool = extras.getBoolean(EXTRA_SKETCH_SHOW_TEXT_TOOL);
        }

        sketchView = (SketchView) findViewById(R.id.sketchView);
        SketchPaintToolbar sketchToolbar = (SketchPaintToolbar) findViewById(R.id.sketch_paint_toolbar);
        sketchToolbar.updateToolVisibility(isShowColorTool, isShowTextTool);
        // The sketch view takes both the input callbacks and the paint-change callbacks from the
        // toolbar.
        sketchToolbar.setOnInputListener(sketchView);
        sketchToolbar.setOnPaintChangeListener(sketchView);
        if (sketchBackground != null) {
            sketchView.setBackground(sketchBackground);
        }
        if (previousSketch != null) {
            sketchView.setSketch(previousSketch);
        }

        Button btnOK = (Button) findViewById(R.id.dlg_btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOK();
            }
        });

        Button btnClear = (Button) findViewById(R.id.dlg_btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sketchView.clear();
            }
        });

        Button btnClose = (Button) findViewById(R.id.dlg_btn_cancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    private void onClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onOK() {
        Intent intent = new Intent();
        Bitmap sketch = sketchView.getSketch();
        // If there is no sketch, or writing it fails, the activity still returns RESULT_OK, only
        // without the path extra. Callers must check that the extra is present.
        if (sketch != null) {
            try {
                File sketchFile = new File(getCacheDir(), SKETCH_DATA);
                sketchFile.deleteOnExit();
                final FileOutputStream fos = new FileOutputStream(sketchFile);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                sketch.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                intent.putExtra(EXTRA_SKETCH_IMG_PATH, sketchFile.getAbsolutePath());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
