/*
 * A SignatureView that also records finger strokes, draws them over the inherited signature and
 * includes them in the exported bitmap. Touch events add points to the current stroke, and
 * ACTION_UP starts a new stroke. onDraw and getSignature replay all strokes as connected line
 * segments. The stroke lists are shared between onTouchEvent, drawing and clear, each of which
 * locks on drawingPointsList. getSignature can scale the result up to the size set by
 * setSignatureMinSize.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.peldarex.android.visual.util.DrawingPoint;

import java.util.ArrayList;
import java.util.List;

public class DrawableSignatureView extends SignatureView {

    /**
     * One list of points per stroke. drawingPoints below is the stroke currently being added to,
     * which is always the last entry here once touching has begun.
     */
    private List<List<DrawingPoint>> drawingPointsList;
    private Paint paint;
    private List<DrawingPoint> drawingPoints;
    private int minWidth;
    private int minHeight;

    public DrawableSignatureView(Context context) {
        super(context);

        init();
    }

    public DrawableSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        drawingPointsList = new ArrayList<List<DrawingPoint>>();

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
    }

    public void setSignatureMinSize(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event first, and when the view is disabled its result is
        // returned with no point recorded.
        boolean result = super.onTouchEvent(event);

        //no need to handle event if it's disabled
        if (!isEnabled()) {
            return result;
        }

        if (!isFocused()) {
            requestFocus();
        }

        // The first touch after construction or clear() starts the first stroke, so the list is no
        // longer empty after any handled event.
        if (drawingPoints == null) {
            drawingPoints = new ArrayList<DrawingPoint>();
            drawingPointsList.add(drawingPoints);
        }

        boolean isActionUp;
        synchronized (drawingPointsList) {
            drawingPoints.add(new DrawingPoint(event.getX(), event.getY()));
            isActionUp = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;

            // ACTION_UP closes the stroke by appending a fresh empty one, so the next touch starts
            // a new line instead of joining the last point.
            if (isActionUp) {
                drawingPoints = new ArrayList<DrawingPoint>();
                drawingPointsList.add(drawingPoints);
            }

            setChanged(true);
            invalidate();
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTouchSignature(canvas);
    }

    private void drawTouchSignature(Canvas canvas) {
        synchronized (drawingPointsList) {
            for (List<DrawingPoint> points : drawingPointsList) {
                DrawingPoint oldPoint = null;
                for (DrawingPoint point : points) {
                    if (oldPoint != null) {
                        canvas.drawLine(oldPoint.getX(), oldPoint.getY(), point.getX(), point.getY(), paint);
                    } else {
                        // The first point of each stroke is drawn as a zero-length line because it
                        // has no earlier point to connect to.
                        canvas.drawLine(point.getX(), point.getY(), point.getX(), point.getY(), paint);
                    }

                    oldPoint = point;
                }
            }
        }
    }

    @Override
    public Bitmap getSignature() {
        Bitmap signatureBitmap = null;
        // Returns null when neither the inherited signature nor any stroke is present. When
        // nothing has changed, the inherited bitmap is returned as it is.
        if (!isEmpty()) {
            if (isChanged()) {
                // The export is rendered at the view's current size, with the inherited signature
                // drawn first and the strokes drawn on top.
                signatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(signatureBitmap);
                drawSignature(canvas);
                drawTouchSignature(canvas);

                // If either dimension is below its minimum, the bitmap is resized to exactly
                // minWidth by minHeight, so one axis can shrink while the other grows. Example: a
                // 200x100 view with a minimum of 400x150 scales by 2 and 1.5. A zero minimum makes
                // a scale factor 0 and skips the resize.
                if (getWidth() < minWidth || getHeight() < minHeight) {
                    int minWidth = this.minWidth;
                    int minHeight = this.minHeight;

                    float scaleX = (float)minWidth / getWidth();
                    float scaleY = (float)minHeight / getHeight();

                    if (scaleX != 0 && scaleY != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleX, scaleY);

                        Bitmap scaledSignatureBitmap = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
                        Canvas scaledCanvas = new Canvas(scaledSignatureBitmap);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setFilterBitmap(true);
                        scaledCanvas.drawBitmap(signatureBitmap, matrix, paint);

                        signatureBitmap = scaledSignatureBitmap;
                    }
                }
            } else {
                signatureBitmap = super.getSignature();
            }
        }

        return signatureBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // Unless the parent fixes the height exactly, the height comes from the inherited
        // signature bitmap, or from minHeight when there is none.
        boolean heightMeasured = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        if (!heightMeasured) {
            Bitmap bitmap = super.getSignature();
            if (bitmap != null) {
                measuredHeight = bitmap.getHeight();
            } else {
                measuredHeight = minHeight;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void clear() {
        synchronized (drawingPointsList) {
            drawingPointsList.clear();
            // Setting drawingPoints to null makes the next touch start and register a new stroke,
            // because the old current stroke was removed with the list.
            drawingPoints = null;

            setSignature(null);

            setChanged(true);
            invalidate();
        }
    }

    @Override
    public boolean isEmpty() {
        // The view is empty only when the inherited signature is empty and no stroke list exists.
        return super.isEmpty() && drawingPointsList.isEmpty();
    }

}
