/*
 * Provides an Android field label: a horizontal row with an optional red-star-style mandatory
 * marker, the label text and a tip icon that opens a dialog. The constructor stores the text and
 * flags, then initUI builds the three child views and calls updateUI, which every style setter
 * calls again so that fonts and colors take effect at once. Read-only state picks between the
 * default and read-only font and color pairs. Minimum and maximum widths are measured from the
 * label's Paint and cached until recalculateSizes runs again. The tip dialog can also launch a
 * viewer for the configured URL.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Margins;
import fw.action.visual.Size;

public class FieldLabel extends FittedLinearLayout implements IFieldLabel {

    /**
     * Current label text. It is shown in the TextView and is also the string measured for the
     * maximum size and shortened for the minimum size.
     */
    private String text;
    private boolean multiLine;

    private TextView star;
    private TextView label;
    private ImageView tipView;

    private Font defaultFont;
    private Color defaultColor;

    /**
     * Chooses which font and color pair updateUI applies: the read-only pair when true, the
     * default pair otherwise.
     */
    private boolean readOnly;
    private Font readOnlyFont;
    private Color readOnlyColor;

    private boolean mandatory;
    private Font starFont;
    private Color starColor;

    private int fitWidth;

    /**
     * Margins are only added into calculateSize results; they are never applied to the view's own
     * padding or layout params.
     */
    private Margins margins;

    private String tip;
    private Layout.Alignment tipAlignment;
    private String url;
    private boolean popupTip;

    private boolean adjustable;
    private boolean wordWrap;

    private Size minSize;
    private Size maxSize;

    /**
     * Suffix appended to the shortened text that getMinLabel returns for adjustable labels.
     */
    private static final String DOTS = "..";
    private static final String STAR = "*";
    private Size currentSize;
    private String currentText;

    public FieldLabel(String text, String tip, String url, boolean popupTip, boolean multiLine, boolean mandatory, Layout.Alignment tipAlignment) {
        // The context comes from ContextObserver, so a current context must be registered before a
        // label is constructed.
        super(ContextObserver.getCurrentContext());

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.text = text;

        this.tip = tip;
        this.url = url;
        this.popupTip = popupTip;

        this.multiLine = multiLine;
        this.mandatory = mandatory;
        this.tipAlignment = tipAlignment;

        // initUI must run after the fields are assigned, because it reads mandatory, multiLine,
        // text, tip and url to decide what is visible.
        this.initUI();
    }

    private void initUI() {
        this.setPadding(5, 0, 5, 0);

        this.star = new TextView(this.getContext());
        this.star.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        this.star.setText(STAR);
        this.star.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The star is always added but set to GONE when not mandatory, so it takes no space and
        // calculateSize does not count its width. Since mandatory is only set here, its visibility
        // never changes later.
        if (!this.mandatory) {
            this.star.setVisibility(GONE);
        }
        this.addView(this.star);

        this.label = new TextView(this.getContext());
        this.label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without multiLine the text is forced to one line, so long labels are cut rather than
        // wrapped.
        if (!this.multiLine) {
            this.label.setLines(1);
        }
        this.label.setText(this.text);
        this.addView(this.label);

        this.tipView = new ImageView(this.getContext());
        this.tipView.setImageResource(R.drawable.ic_menu_start_conversation);
        this.tipView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip();
            }
        });
        // The icon stays hidden unless hasTip finds a non-blank tip or url; both are fixed at
        // construction, so this is decided once.
        if (!this.hasTip()) {
            this.tipView.setVisibility(GONE);
        }
        this.addView(this.tipView);

        // At construction time every font and color field is still null, so this pass changes
        // nothing; styling only appears once the setters supply values.
        this.updateUI();
    }

    private void updateUI() {
        // A null font or color leaves the TextView's current value in place, so switching to
        // read-only without a read-only font keeps the previous font.
        Font font = this.isReadOnly() ? this.readOnlyFont : this.defaultFont;
        Color color = this.isReadOnly() ? this.readOnlyColor : this.defaultColor;

        // apply font (normal or readonly, depending on the read-only state)
        if (font != null) {
            this.label.setTypeface(AndroidUtil.getFont(font), AndroidUtil.getFontStyle(font).intValue());
            this.label.setTextSize(AndroidUtil.getFontSize(font));
        }

        // apply color (normal or readonly, depending on the read-only state)
        if (color != null) {
            this.label.setTextColor(AndroidUtil.getColor(color));
        }

        // apply mandatory-star
        if (this.isMandatory() && (this.star.getVisibility() == View.VISIBLE)) {
            Integer starClr = AndroidUtil.getColor(this.starColor);
            if (starClr != null) {
                this.star.setTextColor(starClr);
            }

            if (starFont != null) {
                this.star.setTypeface(AndroidUtil.getFont(starFont), AndroidUtil.getFontStyle(starFont));
            }
        }
    }

    @Override
    public void setBackground(Color color) {
    }

    @Override
    public void setForeground(Color color) {
        this.defaultColor = color;
        this.updateUI();
    }

    @Override
    public void setFont(Font font) {
        this.defaultFont = font;
        this.updateUI();
    }

    @Override
    public void setMandatoryStarColor(Color color) {
        this.starColor = color;
        this.updateUI();
    }

    @Override
    public void setMandatoryStarFont(Font font) {
        this.starFont = font;
        this.updateUI();
    }

    @Override
    public void setReadOnlyColor(Color color) {
        this.readOnlyColor = color;
        this.updateUI();
    }

    @Override
    public void setReadOnlyFont(Font font) {
        this.readOnlyFont = font;
        this.updateUI();
    }

    @Override
    public void setReadOnlyBackground(Color color) {
        // not implemented for Android
    }

    @Override
    public void setMandatoryBackground(Color color) {
        // not implemented for Android
    }

    @Override
    public String getLabelText() {
        return this.text;
    }

    @Override
    public void setLabelText(String text) {
        this.text = text;
        // Cached minSize and maxSize are not cleared here; they keep the old text's widths until
        // recalculateSizes runs or a cached width is 0.
        this.label.setText(text);
    }

    @Override
    public Object getLabelComponent() {
        // The whole row, with star, text and tip icon, is handed out as the label component.
        return this;
    }

    @Override
    public int getMinWidth() {
        // A width of 0 also forces recalculation. Child views report 0 width before layout, so
        // results can change and be recomputed until the row has been laid out.
        if (this.minSize == null || this.minSize.getWidth() == 0) {
            this.recalculateSizes();
        }
        return this.minSize.getWidth();
    }

    @Override
    public int getMaxWidth() {
        if (this.maxSize == null || this.maxSize.getWidth() == 0) {
            this.recalculateSizes();
        }
        return this.maxSize.getWidth();
    }

    @Override
    public Margins getMargins() {
        return this.margins;
    }

    @Override
    public void setMargins(Margins margins) {
        this.margins = margins;
    }

    @Override
    public boolean isMandatory() {
        return this.mandatory;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        this.updateUI();
    }

    @Override
    public void refresh() {
        this.updateUI();
    }

    @Override
    public void setAdjustable(boolean adjustable) {
        this.adjustable = adjustable;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    public void recalculateSizes() {
        // The minimum size measures the possibly shortened label, and the maximum size measures
        // the full text. Both include margins, the tip icon and the visible star.
        this.minSize = this.calculateSize(this.getMinLabel(), true, true, true);
        this.maxSize = this.calculateSize(this.text, true, true, true);
    }

    protected Size calculateSize(String text, boolean includeHMargins, boolean includeVMargins, boolean includeStar) {
        Size toReturn;
        if ((text == null) || (this.label == null)) {
            toReturn = new Size(0, 0);
        } else {
            final Paint paint = this.label.getPaint();
            // The width is the rendered text width in pixels from the label's current Paint, and
            // the height is the font's ascent-to-descent span, so a font change alters both.
            int width = (int) paint.measureText(text);
            int height = (int) (paint.descent() - paint.ascent());
            toReturn = new Size(width, height);
        }

        // Example: text 80 px wide, tip icon 32 px, margins left 5 and right 5, visible star 10 px
        // gives 80+32+10+10 = 132 px width. The height is the larger of the text and icon heights
        // plus the top and bottom margins.
        if ((this.hasTip()) && (this.tipView != null)) {
            toReturn.setWidth(toReturn.getWidth() + this.tipView.getWidth());
            toReturn.setHeight(Math.max(this.tipView.getHeight(), toReturn.getHeight()));
        }

        if (this.margins != null) {
            if (includeHMargins) {
                toReturn.setWidth(toReturn.getWidth() + this.margins.left + this.margins.right);
            }
            if (includeVMargins) {
                toReturn.setHeight(toReturn.getHeight() + this.margins.top + this.margins.bottom);
            }
        }

        if (includeStar && (this.star != null) && (this.star.getVisibility() == View.VISIBLE)) {
            toReturn.setWidth(toReturn.getWidth() + this.star.getWidth());
        }

        return toReturn;
    }

    public boolean isAdjustable() {
        return this.adjustable;
    }

    protected String getMinLabel() {
        // Only adjustable labels are shortened. Example: "Address" (7 chars) becomes "Addr.."
        // (first 4 chars plus DOTS), while "Name" (4 chars, at most 5) stays as is.
        return this.isAdjustable() ? text.length() <= 5 ? this.text : this.text.substring(0, 4) + DOTS : this.text;
    }

    public boolean hasTip() {
        // Either a non-blank tip or a non-blank url is enough; a tip made only of spaces with no
        // url counts as no tip.
        return ((this.tip != null) && (this.tip.trim().length() > 0)) ||
                ((this.url != null) && (this.url.trim().length() > 0));
    }

    private void showTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(this.getLabelText());
        builder.setMessage(this.tip);
        // The URL button is added only for a non-blank url. The dialog title is the current label
        // text and the message is the tip, which may be null when only a url is set.
        if ((this.url != null) && (this.url.trim().length() > 0)) {
            builder.setNeutralButton(R.string.show_url, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FieldLabel.this.showURL(dialog);
                }
            });
        }

        builder.setPositiveButton(R.string.dlg_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showURL(DialogInterface dialog) {
        String data = this.url;
        if (!data.startsWith("http://") && !data.startsWith("https://") && !data.startsWith("file://")) {
            data = "http://" + data;
        }
        Intent viewURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        ((Activity) this.getContext()).startActivity(viewURLIntent);
    }
}
