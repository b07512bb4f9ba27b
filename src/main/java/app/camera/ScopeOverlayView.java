package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import com.indopersia.sniperscope.R;

/**
 * Draws a bitmap inside a circle and fills everything outside that circle, within the bitmap's
 * square, with the inflated-button background color.
 */
public class ScopeOverlayView extends SymbolButtonView {
    public Bitmap overlayBitmap;

    public ScopeOverlayView(Context context, int shape, Bitmap bitmap) {
        super(context, shape, 19, false);
        this.overlayBitmap = bitmap;
    }

    // draw
    @Override
    public void onDraw(Canvas canvas) {
        // The symbol is turned off before the parent draws, so only the bitmap and its mask
        // appear.
        showSymbol = false;
        super.onDraw(canvas);
        if (overlayBitmap == null) return;
        // Set color
        int color = getResources().getColor(R.color.InflatedButtonBackground);
        // Set paint
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // Draw circle
        int mSmallerDimension = Math.min(viewWidth, viewHeight);
        // Keeps a 10% margin, so for a 200 by 300 view the base is 180; with sizeFactor 1 the
        // radius is 90.
        mSmallerDimension = (int)((float)mSmallerDimension * 0.90f);
        int radius = Math.round((float)mSmallerDimension * sizeFactor / 2);
        // Prepare clip areas
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(overlayBitmap, radius * 2, radius * 2, false);
        // Despite the names, this is the top-left corner of the bitmap square and the next point
        // is the bottom-right corner.
        Point downRightLimit = new Point(center.x - radius, center.y - radius);
        Point topLeftLimit = new Point(center.x + radius, center.y + radius);
        canvas.drawBitmap(scaledBitmap, downRightLimit.x, downRightLimit.y, mPaint);
        Path mPath = new Path();
        mPath.addRect(downRightLimit.x, downRightLimit.y, topLeftLimit.x, topLeftLimit.y, Path.Direction.CCW);
        Path mPath2 = new Path();
        mPath2.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        canvas.clipPath(mPath);
        // Clipping to the square minus the circle leaves only the corners, so drawPaint fills them
        // and masks the bitmap to a round shape.
        canvas.clipPath(mPath2, Region.Op.DIFFERENCE);
        canvas.drawPaint(mPaint);
    }
}
