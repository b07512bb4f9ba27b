/*
 * View that draws overlayBitmap as a disc on top of the inherited drawing. It scales the bitmap
 * into a square around the view centre, then paints the square's corners outside the inscribed
 * circle in the InflatedButtonBackground colour.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import com.indopersia.sniperscope.R;

public class ScopeOverlayView extends SymbolButtonView {
    public Bitmap overlayBitmap;

    public ScopeOverlayView(Context context, int shape, Bitmap bitmap) {
        super(context, shape, 19, false);
        this.overlayBitmap = bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        showSymbol = false;
        super.onDraw(canvas);
        if (overlayBitmap == null) return;
        // Set color
        int color = getResources().getColor(R.color.InflatedButtonBackground);
        // Set paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Draw circle
        int smallerDimension = Math.min(viewWidth, viewHeight);
        smallerDimension = (int)(smallerDimension * 0.90f);
        // The disc spans 90% of the smaller view side, times sizeFactor. A 200 by 300 view with
        // sizeFactor 1 gives 180 and a radius of 90, so the bitmap is scaled to 180 by 180.
        int radius = Math.round(smallerDimension * sizeFactor / 2);
        // Prepare clip areas
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(overlayBitmap, radius * 2, radius * 2, false);
        Point topLeft = new Point(center.x - radius, center.y - radius);
        Point bottomRight = new Point(center.x + radius, center.y + radius);
        canvas.drawBitmap(scaledBitmap, topLeft.x, topLeft.y, paint);
        Path squarePath = new Path();
        squarePath.addRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, Path.Direction.CCW);
        Path circlePath = new Path();
        circlePath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        // The clips are set after the bitmap is drawn, so the bitmap stays whole. The fill then
        // covers only the square minus the circle, which hides the bitmap's corners.
        canvas.clipPath(squarePath);
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        canvas.drawPaint(paint);
    }
}
