/*
 * Draws a button whose face is a reticle chosen by mode. Modes 4 and 3 are built here from
 * circles, lines and arcs. Every other mode falls back to the inherited drawSymbol, and mode 2
 * selects the alternate symbol. All sizes come from the inherited viewWidth, viewHeight,
 * sizeFactor and center, and the base class paints the button before the reticle is drawn on top.
 */
package app.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.indopersia.sniperscope.R;

//button view that draws one of several reticle symbols, chosen by mode
public class ReticleOverlayView extends SymbolButtonView 
{
  /**
   * Read on every onDraw, so a new value shows at the next redraw. Any value other than 2, 3 or 4
   * draws the default symbol.
   */
  public int mode;
  public ReticleOverlayView(Context context, int shape, int mode)
  {
    // The last argument is true for every mode except 1.
    super(context, shape, 9, mode != 1);
    this.mode = mode;
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    //because we draw ourselves, turn off drawSymbol()
    showSymbol = false;
    super.onDraw(canvas);
    
    if (mode == 4)
    {
      //x-hair
      Resources resources = getResources();
      int theColor = resources.getColor(R.color.ButtonOnAnnotation);
      int smallerDimension = viewWidth;
      if (viewHeight < smallerDimension)
      {
        smallerDimension = viewHeight;
      }
      // A third of the smaller side, scaled by sizeFactor. For example, a 90 by 120 view with
      // sizeFactor 1 gives radius 30 and skirt 12.
      int radius = Math.round((smallerDimension * sizeFactor) / 3); 
      Paint paint = new Paint();
      paint.setColor(theColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(3);
      int skirt = (int)(radius / 2.5f);
      canvas.drawCircle(center.x, center.y, radius, paint);
      //outer points on the circle at multiples of pi/6, inner points at distance skirt at multiples of pi/3
      final float[] ab = new float[]{ center.x, center.y - radius };
      final float[] cd = new float[]{ center.x + (float) (radius * Math.cos(0.5235987755982988)), center.y - (float) (radius * Math.sin(0.5235987755982988)) };
      final float[] ef = new float[]{ center.x + (float) (radius * Math.cos(0.5235987755982988)), center.y + (float) (radius * Math.sin(0.5235987755982988)) };
      final float[] gh = new float[]{ center.x, center.y + radius };
      final float[] ij = new float[]{ center.x - (float) (radius * Math.cos(0.5235987755982988)), center.y + (float) (radius * Math.sin(0.5235987755982988)) };
      final float[] kl = new float[]{ center.x - (float) (radius * Math.cos(0.5235987755982988)), center.y - (float) (radius * Math.sin(0.5235987755982988)) };
      final float[] mn = new float[]{ center.x + (float) (skirt * Math.cos(1.0471975511965976)), center.y - (float) (skirt * Math.sin(1.0471975511965976)) };
      final float[] op = new float[]{ center.x + skirt, center.y };
      final float[] qr = new float[]{ center.x + (float) (skirt * Math.cos(1.0471975511965976)), center.y + (float) (skirt * Math.sin(1.0471975511965976)) };
      final float[] st = new float[]{ center.x - (float) (skirt * Math.cos(1.0471975511965976)), center.y + (float) (skirt * Math.sin(1.0471975511965976)) };
      final float[] uv = new float[] {center.x - skirt, center.y };
      final float[] wx = new float[] { center.x - (float) (skirt * Math.cos(1.0471975511965976)), center.y - (float) (skirt * Math.sin(1.0471975511965976)) };
      // Each outer point at angle θ is joined to the inner point at θ + 90°. So cd at 30° meets wx
      // at 120°, and ab at 90° meets uv at 180°. The six chords form a pinwheel around the center
      // rather than straight spokes.
      canvas.drawLine(cd[0], cd[1], wx[0], wx[1], paint);
      canvas.drawLine(ef[0], ef[1], mn[0], mn[1], paint);
      canvas.drawLine(gh[0], gh[1], op[0], op[1], paint);
      canvas.drawLine(ij[0], ij[1], qr[0], qr[1], paint);
      canvas.drawLine(kl[0], kl[1], st[0], st[1], paint);
      canvas.drawLine(ab[0], ab[1], uv[0], uv[1], paint);
    }
    else if (mode == 3)
    {
      Resources resources = getResources();
      int theColor = resources.getColor(R.color.ButtonOnAnnotation);
      int smallerDimension = viewWidth;
      if (viewHeight < smallerDimension)
      {
        smallerDimension = viewHeight;
      }
      // Half the smaller side here, against a third in mode 4. With radius 60 the derived sizes
      // are radius1 40, radius2 20 and radius3 10, and c2 sits 17 left of center.
      int radius = Math.round((smallerDimension * sizeFactor) / 2);
      Paint paint = new Paint();
      paint.setColor(theColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(2);
      //thicker paint for the offset arcs
      Paint colorPaint = new Paint();
      colorPaint.setColor(theColor);
      colorPaint.setStyle(Paint.Style.STROKE);
      colorPaint.setAntiAlias(true);
      colorPaint.setStrokeWidth(3);

      int radius1 = (int) (radius / 1.5f); 
      int radius2 = radius1 / 2; 
      int radius3 = radius1 / 4;
      
      final PointF c1 = new PointF (center.x + radius1, center.y);
      final PointF c2 = new PointF (center.x - (int) (radius / 3.5f), center.y);
      final PointF c3 = new PointF (center.x - radius1, center.y);

      // Only half of radius2 or radius3 is used horizontally, so each oval is half as wide as it
      // is tall. The integer halving truncates odd values.
      final RectF oval01 = new RectF(c1.x - (radius2 / 2), c1.y - radius2, c1.x + (radius2 / 2), c1.y + radius2);
      final RectF oval02 = new RectF(c2.x - (radius2 / 2), c2.y - radius2, c2.x + (radius2 / 2), c2.y + radius2);
      final RectF oval03 = new RectF(c3.x - (radius3 / 2), c3.y - radius3, c3.x + (radius3 / 2), c3.y + radius3);
      final RectF oval04 = new RectF(c1.x - (radius3/4), c1.y - (radius3/2), c1.x + (radius3/4), c1.y + (radius3/2));

      //full ovals: 0 degrees to 360, left halves: 90-180
      canvas.drawArc(oval01, 0, 360, false, paint);
      // Android measures arc angles clockwise from three o'clock, so starting at 90 and sweeping
      // 180 runs from the bottom through the left side to the top.
      canvas.drawArc(oval02, 90, 180, false, paint);
      canvas.drawArc(oval03, 90, 180, false, paint);
      canvas.drawArc(oval04, 0, 360, false, paint);
      
      //two horizontal between c1 and c2
      int shift = radius2;
      // Shifting by radius2 puts these lines on the top and bottom extremes of oval01 and oval02,
      // which joins the two into one outline.
      canvas.drawLine(c1.x, c1.y - shift, c2.x, c2.y - shift, paint);
      canvas.drawLine(c1.x, c1.y + shift, c2.x, c2.y + shift, paint);

      //two horizontal between c3 and the left side of oval02
      int shiftW = radius2 / 2;
      int shiftH = radius3;
      // These end at c2.x - radius2/2, the left edge of oval02, and sit at plus or minus radius3,
      // the top and bottom of oval03.
      canvas.drawLine(c3.x, c3.y - shiftH, c2.x - shiftW, c3.y - shiftH, paint);
      canvas.drawLine(c3.x, c3.y + shiftH, c2.x - shiftW, c3.y + shiftH, paint);
      
      //offset arcs (color paint)
      oval02.offset(shift, 0);
      canvas.drawArc(oval02, 90, 180, false, colorPaint);
      // offset moves the rectangle in place, so this second shift adds to the first. With the
      // sample sizes the two thicker arcs sit 20 and 30 pixels right of the original oval02.
      oval02.offset(radius3, 0);
      canvas.drawArc(oval02, 90, 180, false, colorPaint);
    }
    else
    {
      // Set just before drawSymbol so the inherited drawing uses the alternate symbol only for
      // mode 2.
      alternateSymbol = (mode == 2);
      drawSymbol(canvas);
    }
  } //onDraw
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
} //ReticleOverlayView
