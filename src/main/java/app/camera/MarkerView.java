/*
 * Draws a marker button by letting the base class paint first, with its symbol turned off, then
 * drawing a zig-zag of three lines around the centre. The mode picks the variant: mode 1 uses the
 * off colours throughout, and mode 3 adds an "A" at the lower right.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.indopersia.sniperscope.R;

@SuppressLint("ViewConstructor")
public class MarkerView extends SymbolButtonView {
    /**
     * Only values 1 and 3 change the drawing; any other value draws the plain symbol in the on
     * colour.
     */
    public int mode;
    public MarkerView(Context context, int shape, int mode) {
        // The last base argument is false only in mode 1.
        super(context, shape, 9, mode!=1);
        this.mode=mode;
    }

    @Override
    public void onDraw (Canvas canvas) {
        // Cleared before every base draw, so the zig-zag below takes the place of the base symbol.
        showSymbol=false;
        super.onDraw(canvas);

        int annotationColor= getResources().getColor(R.color.ButtonOnAnnotation);
        int annotationColorOff= getResources().getColor(R.color.ButtonOffAnnotation);
        // Half the shorter side, scaled by sizeFactor. For example, 100x80 with sizeFactor 0.8
        // gives a radius of 32.
        int radius=Math.round(Math.min(viewWidth, viewHeight) *sizeFactor/2);

        Paint paintAnnotationNoFill = new Paint();
        paintAnnotationNoFill.setColor(annotationColor);
        paintAnnotationNoFill.setStyle(Paint.Style.STROKE);
        paintAnnotationNoFill.setAntiAlias(true);
        paintAnnotationNoFill.setStrokeWidth(1f);

        Paint paintAnnotationWithFill = new Paint();
        paintAnnotationWithFill.setColor(annotationColor);
        paintAnnotationWithFill.setStyle(Paint.Style.FILL);
        paintAnnotationWithFill.setAntiAlias(true);
        paintAnnotationWithFill.setStrokeWidth(1f);

        Paint paintSymbol = new Paint();
        paintSymbol.setColor(annotationColor);
        paintSymbol.setStyle(Paint.Style.STROKE);
        paintSymbol.setAntiAlias(true);
        paintSymbol.setStrokeWidth(2f);

        // mode 1 draws everything in the "off" colour
        if (mode==1) {
            paintAnnotationWithFill.setColor(annotationColorOff);
            paintAnnotationNoFill.setColor(annotationColorOff);
            paintSymbol.setColor(annotationColorOff);
        }

        // With radius 32 these become 21 and 9; the int casts truncate.
        int outerRadius = (int)(radius/1.5F);
        int innerRadius = (int)(radius/3.5F);

        // zig-zag symbol made of three connected lines
        double angle = Math.toRadians(80d);
        // Screen y grows downward, so subtracting the sine moves up. The outer points lie at 80
        // degrees, almost straight above and below the centre, mirrored through it. The inner
        // points at 30 degrees are also mirrored, giving a point-symmetric Z.
        PointF outerTopRight=new PointF((float)(this.center.x+ Math.cos(angle)*outerRadius), (float)(this.center.y- Math.sin(angle)*outerRadius));
        angle = Math.toRadians(30d);
        PointF innerBottomLeft=new PointF((float)(this.center.x- Math.cos(angle)*innerRadius), (float)(this.center.y+ Math.sin(angle)*innerRadius));
        PointF innerTopRight=new PointF((float)(this.center.x+ Math.cos(angle)*innerRadius), (float)(this.center.y- Math.sin(angle)*innerRadius));
        angle = Math.toRadians(80d);
        PointF outerBottomLeft =new PointF((float)(this.center.x- Math.cos(angle)*outerRadius), (float)(this.center.y+ Math.sin(angle)*outerRadius));
        canvas.drawLine(outerTopRight.x, outerTopRight.y, innerBottomLeft.x, innerBottomLeft.y, paintSymbol);
        canvas.drawLine(innerBottomLeft.x, innerBottomLeft.y, innerTopRight.x,innerTopRight.y, paintSymbol);
        canvas.drawLine(innerTopRight.x, innerTopRight.y, outerBottomLeft.x, outerBottomLeft.y, paintSymbol);

        // mode 3 adds an "A" label at the lower right
        if (mode==3) {
            Rect bounds = new Rect();
            // The text size equals outerRadius, so the letter scales with the button.
            paintAnnotationWithFill.setTextSize(outerRadius);
            paintAnnotationWithFill.getTextBounds("A", 0, "A".length(), bounds);
            // The baseline sits at centre.y + outerRadius, and the glyph starts its own measured
            // width left of centre.x + outerRadius, so it ends roughly at that x.
            canvas.drawText("A", 0, "A".length(), this.center.x + outerRadius -bounds.width(), this.center.y+outerRadius, paintAnnotationWithFill);
        }
    }
}
