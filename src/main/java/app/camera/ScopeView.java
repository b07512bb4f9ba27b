/*
 * Renders a scope overlay: a ring with a crosshair, tick and subtick scales, an optional
 * laser-pointer mark, a selection target and annotation boxes. Everything outside the ring is then
 * filled with the background color, and an optional timestamp is written below it. onMeasure must
 * run first, because it sets width, height and center, which onDraw uses to size an offscreen ARGB
 * bitmap and place the ring. onDraw stores its matrix in the matrix field, and addAnnotation and
 * mapPoint with reverse true read it. Those calls therefore depend on an earlier onDraw that did
 * not take the solid-background path. The public boolean fields switch drawing parts on and off,
 * and changes show at the next redraw.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.indopersia.sniperscope.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScopeView extends View
{
  /**
   * Set by onMeasure. onDraw passes both to Bitmap.createBitmap, which rejects a width or height
   * of zero.
   */
  public int width;
  public int height;
  /**
   * Half the measured size in whole pixels, for example 540,960 for 1080x1920. The ring, ticks and
   * timestamp are placed from it.
   */
  public Point center;
  /**
   * Null until onDraw runs without solidBackground. After that it holds the matrix built there.
   */
  public Matrix matrix;
  public Context context;
  /**
   * Caps the ring radius only when positive. The default of -1 leaves the radius at the smaller
   * half-dimension.
   */
  public float maxRadius;
  public int rotation;
  public boolean showLaserPointer;
  public boolean showReticle;
  public boolean showSubTicks;
  public boolean showTimestamp;
  /**
   * When true, onDraw only fills the canvas with the background color and skips the ring, overlays
   * and timestamp.
   */
  public boolean solidBackground;
  /**
   * Holds rectangles in matrix-mapped coordinates, as stored by addAnnotation.
   */
  public ArrayList<RectF> annotations;
  /**
   * When null or empty, no selection target is drawn.
   */
  public Rect selectionRect;

  public ScopeView(Context c)
  {
    super(c);
    rotation = 0;
    center = new Point();
    showLaserPointer = false;
    showReticle = true;
    showSubTicks = true;
    showTimestamp = false;
    annotations = new ArrayList<RectF>();
    context = c;
    matrix = null;
    maxRadius = -1;
    solidBackground = false;
  }

  /**
   * Replaces the list when clear is true and appends otherwise. The rect's two corners go through
   * one mapPoints call as a pair of points, so matrix must already be set by onDraw.
   */
  public void addAnnotation(RectF rect, boolean clear)
  {
    if (clear == true)
    {
      annotations.clear();
    }
    float[] from = new float[4];
    float[] to = new float[4];
    from[0] = rect.left;
    from[1] = rect.top;
    from[2] = rect.right;
    from[3] = rect.bottom;
    matrix.mapPoints(to, from);
    RectF tempRect = new RectF(to[0], to[1], to[2], to[3]);
    annotations.add(tempRect);
    invalidate();
  } //addAnnotation

  public void clearAnnotations()
  {
    annotations.clear();
    invalidate();
  } //clearAnnotations

  public void clearSelection()
  {
    selectionRect = null;
    invalidate();
  }

  //maps the point through the matrix stored in onDraw() if requested,
  //otherwise returns it unchanged
public final PointF mapPoint(PointF point, boolean reverse)
{
  // Returns the same object, not a copy, so a caller that changes the result also changes its
  // argument.
  if (reverse == false)
  {
    return point;
  }
  else
  {
    float[] from = new float[2];
    float[] to = new float[2];
    from[0] = point.x;
    from[1] = point.y;
    // Needs matrix from an earlier onDraw, and returns a new PointF.
    matrix.mapPoints(to, from);
    return new PointF(to[0], to[1]);
  }
} //mapPoint

@Override
public void onDraw(Canvas canvas)
{
  int tickSpacing, subtickSpacing;

  //retrieve customize color
  int theBackgroundColor = context.getResources().getColor(R.color.InflatedButtonBackground);

  if (solidBackground == true)
  {
    canvas.drawColor(theBackgroundColor);

  } //only solid background
  else
  {
    //calibrate coordinate system on screen
    Matrix matrix = new Matrix();
    // The matrix stays the identity, so userPoint equals devicePoint and the bitmap is drawn at
    // the origin.

    Bitmap burnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    // Everything except the timestamp goes into this offscreen bitmap first, so the final mask can
    // clip it without touching the view canvas.
    Canvas burnCanvas = new Canvas(burnBitmap);
    burnCanvas.setMatrix(matrix);

    //store with ScopeView for addAnnotation() and mapPoint()
    this.matrix = matrix;

    //clear to transparent
    burnCanvas.drawColor(Color.TRANSPARENT);

    //radius: smaller half-dimension, capped by maxRadius if set
    float radius = center.x < center.y ? center.x : center.y;
    // Worked example: 1080x1920 gives center 540,960 and radius 540. With maxRadius at -1 no cap
    // applies, and the margin below makes it 529.2.
    if (radius > maxRadius && maxRadius > 0)
    {
      radius = maxRadius;
    }
    radius *= 0.98f; // safety margin

    //widths of the markers
    int verticalWidth = (int) (0.025 * radius);
    int markerWidth = (int) (0.05 * radius);
    // Ten ticks at 0.09 of the radius reach 0.9 of it. With radius 529.2 this gives tickSpacing 47
    // (tick 10 at 470) and subtickSpacing 15, while verticalWidth and markerWidth come to 13 and
    // 26.
    tickSpacing = (int) (0.1 * radius * 0.9);
    subtickSpacing = tickSpacing / 3;

    //assign Colors and Styles to Paintings
    Paint linePainting = new Paint();
    linePainting.setStrokeWidth(1);
    linePainting.setStyle(Paint.Style.STROKE);
    // The background color doubles as the thin line color, so thin reticle lines match the fill
    // outside the ring.
    linePainting.setColor(theBackgroundColor);
    linePainting.setAntiAlias(true);

    Paint thickBlack = new Paint();
    thickBlack.setStrokeWidth(10);
    thickBlack.setStyle(Paint.Style.STROKE);
    thickBlack.setColor(Color.BLACK);
    thickBlack.setAntiAlias(true);
    Paint bigBlack = new Paint();
    bigBlack.setStrokeWidth(5);
    bigBlack.setStyle(Paint.Style.STROKE);
    bigBlack.setColor(Color.BLACK);
    bigBlack.setAntiAlias(true);
    Paint blackStroke = new Paint();
    blackStroke.setStrokeWidth(2.5f);
    blackStroke.setStyle(Paint.Style.STROKE);
    blackStroke.setColor(Color.BLACK);
    blackStroke.setAntiAlias(true);

    //for the corner dots of annotations
    Paint redFilling = new Paint();
    redFilling.setStyle(Paint.Style.FILL);
    redFilling.setColor(Color.RED);

    //for annotation rectangles
    Paint annotationPainting = new Paint();
    annotationPainting.setStyle(Paint.Style.STROKE);
    annotationPainting.setColor(Color.YELLOW);
    annotationPainting.setStrokeWidth(1.5f);
    annotationPainting.setAntiAlias(true);
    annotationPainting.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

    PointF userPoint = mapPoint(new PointF(0, 0), true);            //mapped origin
    PointF devicePoint = mapPoint(new PointF(0, 0), false);        //unmapped origin - used for clip area and bitmap position
    // With reverse false, endRight and userCenter keep their raw coordinates.
    PointF endRight = mapPoint(new PointF(width - 1, height - 1), false);    //right/bottom - used for clip area
    PointF userCenter = mapPoint(new PointF(center.x, center.y), false);

    // Pairs with the restore before masking.
    burnCanvas.save();

    // 90 maps to -90, 270 to +90 and 180 to 180. Any other rotation, including 0, leaves the
    // drawing upright.
    if ((rotation == 90) || (rotation == 270) || (rotation == 180))
    {
      int rotationAngle = 180;
      if (rotation == 270)
      {
        rotationAngle = 90;
      } else if (rotation == 90)
      {
        rotationAngle = -90;
      }
      // The rotation goes on a copy, so this.matrix stays unrotated and annotations stored
      // through it are turned once, when drawn.
      PointF rotationOrigin = mapPoint(new PointF(center.x, center.y), true);
      Matrix rotated = new Matrix(matrix);
      rotated.postRotate(rotationAngle, rotationOrigin.x, rotationOrigin.y);
      burnCanvas.setMatrix(rotated);
    }

    if (showReticle == true)
    {
      // Center Ring and Lines
      burnCanvas.drawCircle(userCenter.x, userCenter.y, radius, linePainting);
      burnCanvas.drawLine(userCenter.x - radius, height / 2.0f, userCenter.x + radius, height / 2.0f, linePainting);
      burnCanvas.drawLine(width / 2.0f, userCenter.y - radius, width / 2.0f, userCenter.y + radius, linePainting);

      //thick lines around center-marker
      int skipRadius = (int) (radius * 0.92);
      burnCanvas.drawLine(userCenter.x - skipRadius, userCenter.y, userCenter.x - radius, userCenter.y, thickBlack);
      burnCanvas.drawLine(userCenter.x + skipRadius, userCenter.y, userCenter.x + radius, userCenter.y, thickBlack);
      burnCanvas.drawLine(userCenter.x, userCenter.y + skipRadius, userCenter.x, userCenter.y + radius, thickBlack);

      int i;
      // Even ticks are heavy and markerWidth long, odd ones thin and verticalWidth long. The left,
      // right and lower arms get all ten ticks, but the upper arm only the first four.
      for (i = 1; i <= 10; i++)
      {
        Paint tickPaint;
        int tickSize;
        if (i % 2 == 0) //even
        {
          tickPaint = bigBlack;
          tickSize = markerWidth;
        } else
        {
          tickPaint = linePainting;
          tickSize = verticalWidth;
        }
        burnCanvas.drawLine(userCenter.x - i * tickSpacing, userCenter.y - tickSize / 2, userCenter.x - i * tickSpacing, userCenter.y + tickSize / 2, tickPaint);
        burnCanvas.drawLine(userCenter.x + i * tickSpacing, userCenter.y - tickSize / 2, userCenter.x + i * tickSpacing, userCenter.y + tickSize / 2, tickPaint);
        burnCanvas.drawLine(userCenter.x - tickSize / 2, userCenter.y + i * tickSpacing, userCenter.x + tickSize / 2, userCenter.y + i * tickSpacing, tickPaint);
        if (i <= 4)
        {
          burnCanvas.drawLine(userCenter.x - tickSize / 2, userCenter.y - i * tickSpacing, userCenter.x + tickSize / 2, userCenter.y - i * tickSpacing, tickPaint);
        }

        //subtick markings, only on even ticks below 8
        if (i % 2 == 0 && i < 8 && showSubTicks)
        {
          // Subtick rows sit below center at ticks 2, 4 and 6, measured from center rather than
          // userCenter. Each row's base line spans 3i subticks each way, roughly i ticks. For i =
          // 2 and subtickSpacing 15 that is 90 each way, with marks at steps 2 through 6.
          int Y = center.y + i * tickSpacing;
          int X = center.x;
          burnCanvas.drawLine(X - i * 3 * subtickSpacing, Y, X + i * 3 * subtickSpacing, Y, linePainting);
          for (int step = 2; step <= 3 * i; step++)
          {
            Paint subtickPaint;
            int subtickSize;
            // Odd steps are thin and short, even steps darker and longer. Subtick marks extend
            // their full size both above and below the line, so they are twice as tall as a tick
            // with the same width value.
            if (step % 2 != 0)
            {
              subtickPaint = linePainting;
              subtickSize = verticalWidth;
            } else
            {
              subtickPaint = blackStroke;
              subtickSize = markerWidth;
            }
            int adj = center.x + step * subtickSpacing;
            burnCanvas.drawLine(adj, Y - subtickSize, adj, Y + subtickSize, subtickPaint);
            adj = center.x - step * subtickSpacing;
            burnCanvas.drawLine(adj, Y - subtickSize, adj, Y + subtickSize, subtickPaint);
          }
        } //subtick markings
      } //for loop

    } //showReticle

    //mark centerPoint
    if (showLaserPointer == true)
    {
      // The drawable is rasterized into a 30x30 bitmap and centered on the ring center, offset by
      // 15 each way. A missing drawable is skipped.
      Drawable d = context.getDrawable(R.drawable.laser_pointer);
      if (d != null)
      {
        Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(c);
        int x = b.getWidth();
        int y = b.getHeight();
        burnCanvas.drawBitmap(b, userCenter.x - (x / 2), userCenter.y - (y / 2), linePainting);
      }
    } //show laser pointer

    //draw selection target
    if (selectionRect != null && selectionRect.isEmpty() == false)
    {
      Paint selectionStroke = new Paint();
      selectionStroke.setStyle(Paint.Style.STROKE);
      selectionStroke.setStrokeWidth(1);
      selectionStroke.setColor(context.getResources().getColor(R.color.white));
      selectionStroke.setAntiAlias(true);

      Paint selectionFill = new Paint();
      selectionFill.setStyle(Paint.Style.FILL);
      selectionFill.setColor(context.getResources().getColor(R.color.white));
      selectionFill.setAntiAlias(true);
      selectionFill.setAlpha(128); //50%

      // The target is centered on the selection rect and sized by its longer side a. For example,
      // a 40x30 rect gives a = 40.
      float xcenter = (selectionRect.left + selectionRect.right) / 2f;
      float ycenter = (selectionRect.top + selectionRect.bottom) / 2f;

      PointF centerPoint = new PointF(xcenter, ycenter);
      centerPoint = mapPoint(centerPoint, false);

      float centerX = centerPoint.x;
      float centerY = centerPoint.y;
      float selectionWidth = Math.max(selectionRect.width(), selectionRect.height());

      //
      //--- draw target curves
      //
      float a = selectionWidth;

      //points left, right, top and bottom of the center, at distance a
      PointF left = new PointF(centerX - a, centerY);
      PointF right = new PointF(centerX + a, centerY);
      PointF top = new PointF(centerX, centerY - a);
      PointF bottom = new PointF(centerX, centerY + a);

      left = mapPoint(left, false);
      right = mapPoint(right, false);
      top = mapPoint(top, false);
      bottom = mapPoint(bottom, false);

      // A quadratic curve reaches only halfway to its control point, so these two arcs bulge a/2
      // above and below the center. That just touches the filled circle of radius a/2: with a =
      // 40, the apexes sit 20 pixels from center.
      Path outerCurve = new Path();
      outerCurve.reset();
      outerCurve.moveTo(left.x, left.y); // used for first point
      outerCurve.quadTo(top.x, top.y, right.x, right.y); //top arc

      Path innerCurve = new Path();
      innerCurve.reset();
      innerCurve.moveTo(left.x, left.y); // used for first point
      innerCurve.quadTo(bottom.x, bottom.y, right.x, right.y); //bottom arc

      Path selectionTarget = new Path();
      selectionTarget.addPath(outerCurve);
      selectionTarget.addPath(innerCurve);

      burnCanvas.drawPath(selectionTarget, selectionStroke);

      //
      //--- draw middle circle
      //
      float midCircleR = selectionWidth / 2;
      burnCanvas.drawCircle(centerPoint.x, centerPoint.y, midCircleR, selectionFill);

      //
      //--- draw corner lines
      //
      float outerLeft = centerX - selectionWidth;
      float outerRight = centerX + selectionWidth;
      float outerTop = centerY - selectionWidth;
      float outerBottom = centerY + selectionWidth;
      float innerLeft = centerX - midCircleR;
      float innerRight = centerX + midCircleR;
      float innerTop = centerY - midCircleR;
      float innerBottom = centerY + midCircleR;
      //left top
      burnCanvas.drawLine(outerLeft, outerTop, outerLeft, innerTop, selectionStroke);
      burnCanvas.drawLine(outerLeft, outerTop, innerLeft, outerTop, selectionStroke);
      //left bottom
      burnCanvas.drawLine(outerLeft, outerBottom, outerLeft, innerBottom, selectionStroke);
      burnCanvas.drawLine(outerLeft, outerBottom, innerLeft, outerBottom, selectionStroke);
      //right top
      burnCanvas.drawLine(outerRight, outerTop, outerRight, innerTop, selectionStroke);
      burnCanvas.drawLine(outerRight, outerTop, innerRight, outerTop, selectionStroke);
      //right bottom
      burnCanvas.drawLine(outerRight, outerBottom, outerRight, innerBottom, selectionStroke);
      burnCanvas.drawLine(outerRight, outerBottom, innerRight, outerBottom, selectionStroke);

    } //selection target

    //draw annotations
    if (annotations.size() > 0)
    {
      // Each box gets a dashed outline, 10 on and 20 off, and a 10-pixel red dot on its left-top
      // corner.
      for (RectF r : annotations)
      {
        PointF shiftLT = mapPoint(new PointF(r.left, r.top), false);
        PointF shiftRB = mapPoint(new PointF(r.right, r.bottom), false);
        RectF rFnew = new RectF(shiftLT.x, shiftLT.y, shiftRB.x, shiftRB.y);
        burnCanvas.drawRect(rFnew, annotationPainting);
        burnCanvas.drawCircle(rFnew.left, rFnew.top, 10, redFilling);

      }
    }

    // Restoring drops the rotation for the masking step.
    burnCanvas.restore();

    //fill everything outside the scope circle with the background color
    float[] start = new float[2];
    // With the identity matrix, this mask rectangle covers 0,0 to width-1,height-1.
    start[0] = (int) devicePoint.x + -userPoint.x;
    start[1] = (int) devicePoint.y + -userPoint.y;
    float[] end = new float[2];
    end[0] = (int) endRight.x;
    end[1] = (int) endRight.y;

    Path clipArea = new Path();
    clipArea.addRect(start[0], start[1], end[0], end[1], Path.Direction.CCW);
    Path scopeCircle = new Path();
    scopeCircle.addCircle(userCenter.x, userCenter.y, radius, Path.Direction.CCW);
    // Clipping to the view rectangle and then removing the circle leaves only the area outside the
    // ring. drawPaint floods that area with the background color whatever the paint's stroke
    // style.
    burnCanvas.clipPath(clipArea);
    burnCanvas.clipPath(scopeCircle, Region.Op.DIFFERENCE);
    burnCanvas.drawPaint(linePainting);

    // The bitmap is placed at the origin of the view canvas. Pixels left transparent inside the
    // ring let whatever lies under the view show through.
    canvas.drawBitmap(burnBitmap, devicePoint.x, devicePoint.y, linePainting);

    //draw date/time information
    if (showTimestamp == true)
    {
      // The timestamp is drawn straight onto the view canvas after the bitmap, so it is neither
      // rotated nor masked.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = Calendar.getInstance().getTime();
      String dateTime = sdf.format(date);
      Typeface mono;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        // getFont on Resources needs API 26. Older devices load the same font through
        // ResourcesCompat.
        mono = context.getResources().getFont(R.font.litalic);
      } else
      {
        mono = ResourcesCompat.getFont(context, R.font.litalic);
      }

      // The text height may use a third of the space outside the ring. For example, height 1920
      // and radius 529.2 allow 287.2 pixels.
      float minSize = (height - radius * 2) / 3;
      float oldSize = 5;

      Paint textPainting = new Paint();
      textPainting.setTypeface(mono);
      textPainting.setStyle(Paint.Style.FILL);
      textPainting.setColor(context.getResources().getColor(R.color.ButtonOnAnnotation));
      textPainting.setAntiAlias(true);

      boolean quit = false;
      // The text size grows in steps of 5, starting at 5, until the date string is wider than half
      // the view or taller than minSize. The loop ends because the bounds grow with the size.
      while (quit == false)
      {
        textPainting.setTextSize(oldSize);
        Rect bounds = new Rect();
        //get and check the size
        textPainting.getTextBounds(dateTime, 0, dateTime.length(), bounds);
        if (bounds.width() > width / 2.0f || bounds.height() > minSize)
        {
          quit = true;
        } else
        {
          oldSize += 5;
        }
      } //while computing good size and height

      // The last size that fitted, one step below the one that stopped the loop.
      textPainting.setTextSize(oldSize - 5);

      Rect bounds = new Rect();
      //get and check the size
      textPainting.getTextBounds(dateTime, 0, dateTime.length(), bounds);
      //draw time stamp below the scope circle
      float x = center.x - radius;
      // Left-aligned with the ring's left edge, with the baseline one text height plus 10 pixels
      // below the ring.
      float y = center.y + radius + bounds.height() + 10;
      PointF textLocation = new PointF(x, y);
      textLocation = mapPoint(textLocation, false);
      canvas.drawText(dateTime, textLocation.x, textLocation.y, textPainting);
    } //show timestamp

  } //not solidBackground

} //onDraw

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // super.onMeasure runs first, but the setMeasuredDimension call at the end overrides what it
    // recorded.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int chosenWidth, chosenHeight;
    int widthSize = width;
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // AT_MOST and EXACTLY both take the offered size, so the view fills whatever bound it is
    // given. UNSPECIFIED keeps the previous width, which is 0 before any measure.
    switch (widthMode)
    {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.EXACTLY:
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        break;
      case MeasureSpec.UNSPECIFIED:
        break;
    }
    int heightSize = height;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    switch (heightMode)
    {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.EXACTLY:
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        break;
      case MeasureSpec.UNSPECIFIED:
        break;
    }
    chosenWidth = widthSize;
    chosenHeight = heightSize;
    height = chosenHeight;
    width = chosenWidth;
    // The center is recomputed on each measure, and odd sizes round down, so 1081 gives 540.
    center.x = chosenWidth / 2;
    center.y = chosenHeight / 2;
    setMeasuredDimension(chosenWidth, chosenHeight);
  } //onMeasure

} //scopeView
