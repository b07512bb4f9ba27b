/*
 * Draws a custom button in code: onMeasure fixes the view size, center and outline radii, then
 * onDraw fills the background, draws a bevelled outline chosen by shape and, if showSymbol is set,
 * a vector symbol chosen by Symbols.getSymbol(symbol). All geometry comes from fields that
 * onMeasure writes, so it must run before onDraw; until then center is (0,0) and every size is
 * zero. The enabled flag picks the highlight or shadow annotation color for the symbol, and every
 * paint and path is built anew on each draw. The fields are public and may change between passes,
 * and sizeFactor scales both the outline and the symbol.
 */
package app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import app.util.Symbols;

import com.indopersia.sniperscope.R;

/**
 * A View with no layout of its own; it sizes itself in onMeasure and draws everything from the
 * public fields below.
 */
public class SymbolButtonView extends View 
{

	/**
	 * Outline style for onDraw: 1 is a rounded rectangle, 2 an ellipse, 3 a plain rectangle
	 * outline; any other value draws only the background fill and the symbol.
	 */
	public int shape;
	/**
	 * Raw symbol code; drawSymbol maps it through Symbols.getSymbol before choosing a drawing,
	 * while onDraw and onMeasure test the raw value against 16 and 13.
	 */
	public int symbol;
	/**
	 * When false the symbol paints use the shadow annotation color instead of the highlight one;
	 * the outline colors do not change.
	 */
	public boolean enabled = true;
	/**
	 * Last measured size, written by onMeasure and reused by it when a spec is UNSPECIFIED;
	 * drawSymbol sizes the symbol from the smaller of the two.
	 */
	public int viewWidth;
	public int viewHeight;
	/**
	 * Half-size of the outline drawn by onDraw, set in onMeasure with the same formula as r in
	 * drawSymbol, so outline and symbol share a size; for dimension 200 and sizeFactor 0.6 both
	 * are 60.
	 */
	public int radiusX;
	public int radiusY;
	/**
	 * Fraction of the smaller view side spanned by the symbol and outline; 0.6 gives a radius of
	 * 30 percent of that side.
	 */
	public float sizeFactor = 0.6f;
	/**
	 * When false onDraw skips drawSymbol, leaving only the background and outline.
	 */
	public boolean showSymbol = true;
	// Set by ReticleOverlayView for its sound mode 2: the sound arcs are lit with it and unlit
	// without it, whatever enabled says.
	public boolean alternateSymbol;
	
	/**
	 * View center in pixels, set by onMeasure as half the width and height with integer division,
	 * so a 101 px width gives x = 50.
	 */
	public Point center = new Point();
	public Context context;
	
	/**
	 * Stores the settings only; sizes, center and radii stay zero until the first onMeasure.
	 */
	public SymbolButtonView(Context context, int shape, int symbol, boolean isEnabled)  
	{
		super(context);
		enabled = isEnabled;
		this.context = context;
		this.shape = shape;
		this.symbol = symbol;
	}

	/**
	 * Draws one symbol around center with three paints: p is a 1 px stroke, s a fill and t a 2 px
	 * stroke, all in the highlight color, or all in the shadow color when disabled. Most cases
	 * scale from r; a 200 px view with sizeFactor 0.6 gives r = 60, used in the examples below,
	 * while fixed pixel offsets such as 5, 10 or 17 do not scale.
	 */
	public void drawSymbol(Canvas canvas)
	{
		int HighlightColor = getResources().getColor(R.color.ButtonOnAnnotation);
		int ShadowColor = getResources().getColor(R.color.ButtonOffAnnotation);
		int dimension = Math.min(viewWidth,viewHeight);
		int r = Math.round(dimension*sizeFactor/2);
		Paint p = new Paint();
		p.setColor(HighlightColor);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setStrokeWidth(1);
		
		Paint s = new Paint();
		s.setColor(HighlightColor);
		s.setStyle(Paint.Style.FILL);
		s.setAntiAlias(true);
		s.setStrokeWidth(1);
		
		Paint t = new Paint();
		t.setColor(HighlightColor);
		t.setStyle(Paint.Style.STROKE);
		t.setAntiAlias(true);
		t.setStrokeWidth(2);
		
		if(!enabled)
		{
			s.setColor(ShadowColor);
			p.setColor(ShadowColor);
			t.setColor(ShadowColor);

		}

		
		// Values with no case, such as 13 and 15, fall to default and draw nothing.
		switch(Symbols.getSymbol(this.symbol))
		{
			case 0: // triangle pointing up
				
				// With r = 60 the apex is 24 px above center and the base corners 30 px left and
				// right, 24 px below it.
				PointF up1=new PointF(center.x, center.y-r/2.5f);
	        	PointF up2=new PointF(center.x-r/2.0f, center.y+r/2.5f);
	        	PointF up3=new PointF(center.x+r/2.0f, center.y+r/2.5f);
	        	
	        	Path lineSymbol = new Path();
	        	lineSymbol.reset();
	        	// The oval spans the base from corner to corner and 10 px above and below it; the
	        	// 180 degree arc from its left end clockwise through the top replaces the straight
	        	// base with a curve bowing 10 px into the triangle.
	        	RectF oval = new RectF(up2.x-0, up2.y-10, up3.x+0, up3.y+10);
	        	lineSymbol.moveTo(up1.x, up1.y);
	        	lineSymbol.lineTo(up2.x, up2.y);
	        	lineSymbol.arcTo(oval, 180, 180);
	        	lineSymbol.lineTo(up1.x, up1.y);
	        	canvas.drawPath(lineSymbol, s);

			break;
			
			case 1: // triangle pointing down
				
				// Mirror of case 0: the apex is below center, the path reaches the right corner
				// first, and the arc from 0 degrees clockwise through the bottom bows into the
				// triangle.
				PointF down1=new PointF(center.x, center.y+r/2.5f);
	        	PointF down2=new PointF(center.x-r/2.0f, center.y-r/2.5f);
	        	PointF down3=new PointF(center.x+r/2.0f, center.y-r/2.5f);
	        	
	        	Path lineSymbolD = new Path();
	        	lineSymbolD.reset();
	        	RectF ovalD = new RectF(down2.x-0, down2.y-10, down3.x+0, down3.y+10);
	        	lineSymbolD.moveTo(down1.x, down1.y);
	        	lineSymbolD.lineTo(down3.x, down3.y);
	        	lineSymbolD.arcTo(ovalD, 0, 180);
	        	lineSymbolD.lineTo(down1.x, down1.y);
	        	canvas.drawPath(lineSymbolD, s);
			break;
			
			case 2: // disc
				
				int radiusAdjusted = (int)(r/1.5f);
				int centerDotRadius = (int)(r/2.5f);
				
				// The arc starts at 300 degrees and sweeps 300 degrees back to 0, leaving a 60
				// degree gap at the upper right; with r = 60 its radius is 40.
				canvas.drawArc(new RectF(center.x - radiusAdjusted, center.y - radiusAdjusted, center.x+radiusAdjusted, center.y+radiusAdjusted), 300, -300, false, t);
				canvas.drawLine(center.x, center.y, center.x, center.y - centerDotRadius,t);
				
				// This hand points 30 degrees below the right horizontal and is 5 px shorter than
				// the upright one; with r = 60 it runs 19 px and ends at (center.x + 16, center.y
				// + 9) after truncation to int.
				float a = (int)(center.x+(centerDotRadius-5)*Math.cos(Math.PI/6));
				float b = (int)(center.y+(centerDotRadius-5)*Math.sin(Math.PI/6));
				canvas.drawLine(center.x, center.y, a, b,t);
				
				// Filled arrowhead at the right end of the arc: a 30 px base on the horizontal
				// through center and a tip 17 px above it, at x = center.x + radiusAdjusted.
				float ms = radiusAdjusted;
				float px =  center.x + ms;
				float py =  center.y - 17;						
				
				PointF pd = new PointF(px,py);
				PointF p2d = new PointF(px - 15,center.y);
				PointF p3d = new PointF(px + 15,center.y);
	        	
	        	Path lineSymbolDi = new Path();
	        	lineSymbolDi.reset();
	        	lineSymbolDi.moveTo(pd.x, pd.y);
	        	lineSymbolDi.lineTo(p2d.x, p2d.y);
	        	lineSymbolDi.lineTo(p3d.x, p3d.y);
	        	lineSymbolDi.lineTo(pd.x, pd.y);
	        	canvas.drawPath(lineSymbolDi, s);
			
			break;
			
			case 3: // clock with waves
				
				// Full circle of radius r/2 with an upright hand of r/4 and a second hand of the
				// same length 30 degrees below the right horizontal.
				int ClockRadius = (int)(r/2.0f);
				int ClockHand = (int)(r/4.0f);
				canvas.drawArc(center.x - ClockRadius, center.y - ClockRadius, center.x + ClockRadius, center.y + ClockRadius,0, 360, false, t);
				canvas.drawLine(center.x, center.y, center.x, center.y - ClockHand,t);
				
				float aq = (int)(center.x+(ClockHand)*Math.cos(Math.PI/6));
				float bq = (int)(center.y+(ClockHand)*Math.sin(Math.PI/6));
				canvas.drawLine(center.x, center.y, aq, bq,t);
				
				// S-curve from the upper right through center to the lower left; d2 and d3 are the
				// quadratic control points, each r/2 off the vertical.
				PointF d1 = new PointF(center.x+r-5, center.y-r+5);
				PointF d2 = new PointF(center.x+r/2, center.y-r);
				PointF d3 = new PointF(center.x-r/2, center.y+r);
				PointF d4 = new PointF(center.x-r+5, center.y+r-5);

				
				Path spiral = new Path();
				spiral.reset();
				spiral.moveTo(d1.x, d1.y);
				spiral.quadTo(d2.x, d2.y, center.x, center.y);
				spiral.quadTo(d3.x, d3.y, d4.x, d4.y);
				
				// postScale has no pivot, so scaling by 0.85 also pulls the curve toward the
				// canvas origin: the point at center lands at 0.85 times center.
				Matrix sm = new Matrix();
				sm.postScale(0.85f, 0.85f);
				spiral.transform(sm);
				canvas.drawPath(spiral, p);
				
				// offset changes the path itself, so the three copies sit 0, 10 and 20 px down and
				// right of the scaled curve.
				spiral.offset(10, 10);
				canvas.drawPath(spiral, p);
				
				spiral.offset(10, 10);
				canvas.drawPath(spiral, p);				
			break;
			
			
			case 4: // circling arrows
				
				// With r = 60 the ring radius is 30 and the arrowhead bases run from 15 to 45 px
				// out.
				int ArrowCircleRadius = (int)(r/2.0f);
				int ArrowInner = (int)(0.5f*ArrowCircleRadius);
				int ArrowOuter = (int)(ArrowCircleRadius*1.5f);
				
				// Two 140 degree arcs, 335 to 115 and 155 to 295, leave 20 degree gaps at the
				// lower left and upper right.
				canvas.drawArc(center.x - ArrowCircleRadius, center.y - ArrowCircleRadius, center.x + ArrowCircleRadius, center.y + ArrowCircleRadius,335,140, false, t);
				canvas.drawArc(center.x - ArrowCircleRadius, center.y - ArrowCircleRadius, center.x + ArrowCircleRadius, center.y + ArrowCircleRadius,155,140, false, t);
				
				// These angles run counterclockwise with y subtracted, so 25 degrees is the 335
				// degree start of the first arc; the triangle joins that point to two points on
				// the horizontal axis at the inner and outer radius, an arrowhead astride the
				// ring.
				PointF ep1 = new PointF((float) (center.x + ArrowCircleRadius * Math.cos(25*Math.PI/180)), (float) (center.y - ArrowCircleRadius * Math.sin(25*Math.PI/180)));
				PointF ep2 = new PointF((float) (center.x + ArrowInner * Math.cos(0*Math.PI/180)), (float) (center.y - ArrowInner * Math.sin(0*Math.PI/180)));
				PointF ep3 = new PointF((float) (center.x + ArrowOuter * Math.cos(0*Math.PI/180)), (float) (center.y - ArrowOuter * Math.sin(0*Math.PI/180)));
				
				Path ap = new Path();
				ap.reset();
				ap.moveTo(ep1.x, ep1.y);
				ap.lineTo(ep2.x, ep2.y);
				ap.lineTo(ep3.x, ep3.y);
				ap.lineTo(ep1.x, ep1.y);
	        	canvas.drawPath(ap, s);
	        	
	        	// Same arrowhead turned 180 degrees: 205 degrees here matches the 155 degree start
	        	// of the second arc.
	        	PointF ep4 = new PointF((float) (center.x + ArrowCircleRadius * Math.cos(205*Math.PI/180)), (float) (center.y - ArrowCircleRadius * Math.sin(205*Math.PI/180)));
				PointF ep5 = new PointF((float) (center.x + ArrowInner * Math.cos(180*Math.PI/180)), (float) (center.y - ArrowInner * Math.sin(180*Math.PI/180)));
				PointF ep6 = new PointF((float) (center.x + ArrowOuter * Math.cos(180*Math.PI/180)), (float) (center.y - ArrowOuter * Math.sin(180*Math.PI/180)));
				
				Path ap2 = new Path();
				ap2.reset();
				ap2.moveTo(ep4.x, ep4.y);
				ap2.lineTo(ep5.x, ep5.y);
				ap2.lineTo(ep6.x, ep6.y);
				ap2.lineTo(ep4.x, ep4.y);
	        	canvas.drawPath(ap2, s);

			break;
			
			case 5: // cross with a center circle
				
				// With r = 60 the cross arms reach 40 px and the circle radius is 17.
				int LineCenterRadius = (int)(r/1.5f);
				int LineCenterRadius2 = (int)(r/3.5f);
				canvas.drawLine(center.x - LineCenterRadius, center.y, center.x + LineCenterRadius, center.y,t);
				canvas.drawLine(center.x, center.y - LineCenterRadius, center.x, center.y + LineCenterRadius,t);
				canvas.drawArc(center.x - LineCenterRadius2, center.y - LineCenterRadius2, center.x + LineCenterRadius2, center.y + LineCenterRadius2,0, 360, false, t);
			
			break;
			
			
			case 6: // balistic bias
				
				// Three horizontal strokes share one left x and each ends in a small curl; with r
				// = 60 they sit 24 px above, at and 24 px below center, and each curl box is about
				// 24 px wide and 26 px tall.
				int BalisticBiasCircleRadius = (int)(r/2.5f);
				int BalisticBiasCircleRadius2 = (int)(r/4.5f);
				
				PointF ie = new PointF(center.x - BalisticBiasCircleRadius,center.y - BalisticBiasCircleRadius);
				// The strokes end at different x: with r = 60 the top one ends at center.x + 6,
				// the middle at center.x + 38 and the bottom at center.x + 16.
				PointF ie2 = new PointF(center.x + BalisticBiasCircleRadius2/2, center.y - BalisticBiasCircleRadius);
	        	PointF ie3 = new PointF(center.x - BalisticBiasCircleRadius,center.y);
	        	PointF ie4 = new PointF((center.x + r/1.2f) - BalisticBiasCircleRadius/2,center.y);
				PointF ie5 = new PointF(center.x - BalisticBiasCircleRadius, center.y + BalisticBiasCircleRadius);
				PointF ie6 = new PointF((center.x + r/1.5f) - BalisticBiasCircleRadius,center.y + BalisticBiasCircleRadius);
				
				canvas.drawLine(ie.x, ie.y, ie2.x, ie2.y, t);
				// The curl box lies above the stroke end; the arc starts at its bottom (90
				// degrees), where the stroke meets it, and turns 270 degrees counterclockwise.
				canvas.drawArc(new RectF(ie2.x - BalisticBiasCircleRadius2/1.1f, ie2.y - BalisticBiasCircleRadius2*2, ie2.x + BalisticBiasCircleRadius2/1.1f, ie2.y),90, -270, false, t);
				
				canvas.drawLine(ie3.x, ie3.y, ie4.x, ie4.y, t);
				canvas.drawArc(new RectF(ie4.x - BalisticBiasCircleRadius2/1.1f, ie4.y - BalisticBiasCircleRadius2*2, ie4.x + BalisticBiasCircleRadius2/1.1f, ie4.y),90,-270, false, t);
				
				canvas.drawLine(ie5.x, ie5.y, ie6.x, ie6.y,t);
				// The bottom curl hangs below its stroke instead: the box starts at the stroke's
				// y, the arc starts at its top (270 degrees) and turns 270 degrees clockwise, and
				// the /1.3 makes the box a little wider to the right.
				canvas.drawArc(new RectF(ie6.x - BalisticBiasCircleRadius2/1.1f, ie6.y, ie6.x + BalisticBiasCircleRadius2/1.3f, ie6.y + BalisticBiasCircleRadius2*2),270,270, false, t);

			break;
			
			case 7: // scale
				
				// With r = 60 the half axis is 40, ticks fall every 8 px and MarkOfSpace is 10.
				int ScaleBaseRadius = (int)(r/1.5f);
				int MarkOfSpace = (int)(r/5.5f);

				canvas.drawLine(center.x - ScaleBaseRadius, center.y, center.x + ScaleBaseRadius, center.y,t);
				canvas.drawLine(center.x, center.y - ScaleBaseRadius*4/5.0f, center.x, center.y + ScaleBaseRadius,t);
				
				
				// Eleven ticks along the horizontal axis, from one end to the other in steps of a
				// fifth of the half axis, both ends included.
				for(int o = 0 ; o <= 10 ; o++)
				{
					canvas.drawLine(center.x - ScaleBaseRadius + o*ScaleBaseRadius/5.0f, center.y - 5, center.x - ScaleBaseRadius + o*ScaleBaseRadius/5.0f, center.y + 5,p);	
				}
				
				// Vertical ticks: five from center upward (k = 0 to 4, up to 0.8 of the half axis,
				// where the vertical axis stops) and five below it (k = 1 to 5).
				for(int k = 0 ; k <= 4 ; k++)
				{
					canvas.drawLine(center.x - 5, center.y - k*ScaleBaseRadius/5.0f, center.x + 5, center.y - k*ScaleBaseRadius/5.0f,p);	
				}
				
				for(int k = 1 ; k <= 5 ; k++)
				{
					canvas.drawLine(center.x - 5, center.y + k*ScaleBaseRadius/5.0f, center.x + 5, center.y + k*ScaleBaseRadius/5.0f,p);	
				}
				
				// Three thicker bars below center, one, two and three ticks down, with half widths
				// growing by MarkOfSpace: 10, 20 and 30 px for r = 60.
				for(int y = 1 ; y <= 3 ; y++)
				{
					canvas.drawLine(center.x - y*MarkOfSpace, center.y + y*ScaleBaseRadius/5.0f, center.x + y*MarkOfSpace, center.y + y*ScaleBaseRadius/5.0f,t);	
				}
				
			break;
			
			case 8: // concentric arcs
					
					// The radii step by a fixed 10 px, so the spacing does not scale with the
					// view; with r = 60 they are 30, 40 and 50.
					int ring1Radius = (int)(r/2.0f);
					int ring2Radius = ring1Radius + 10;
					int ring3Radius = ring1Radius + 20;
					t.setColor(alternateSymbol ? HighlightColor : ShadowColor);
					
					// The arcs are centered r/2 left of center and each spans 330 to 30 degrees,
					// so they open toward the right.
					Point centerPoint = new Point(center.x - r/2, center.y);
					
					canvas.drawArc(centerPoint.x - ring1Radius, centerPoint.y - ring1Radius, centerPoint.x + ring1Radius, centerPoint.y + ring1Radius, 330, 60, false, t);
					canvas.drawArc(centerPoint.x - ring2Radius, centerPoint.y - ring2Radius, centerPoint.x + ring2Radius, centerPoint.y + ring2Radius, 330, 60, false, t);
					canvas.drawArc(centerPoint.x - ring3Radius, centerPoint.y - ring3Radius, centerPoint.x + ring3Radius, centerPoint.y + ring3Radius, 330, 60, false, t);					
				break;
			
			case 9: // ruler
				
				// Two parallel lines at plus and minus r/3 with half length r/1.5 (20 and 40 px
				// for r = 60), each with a filled arrowhead: R1 points left from the top line's
				// left end and R2 right from the bottom line's right end; each head is RulerHeight
				// long and twice that tall.
				int RulerWidth = (int)(r/1.5f);
				int RulerHeight = (int)(r/3.0f);
				canvas.drawLine(center.x - RulerWidth, center.y - RulerHeight, center.x + RulerWidth, center.y - RulerHeight,t);
				canvas.drawLine(center.x - RulerWidth, center.y + RulerHeight, center.x + RulerWidth, center.y + RulerHeight,t);
				
				Path R1 = new Path();
				R1.moveTo(center.x - RulerWidth, center.y- RulerHeight);
				R1.lineTo(center.x - RulerWidth + RulerHeight, center.y - RulerHeight - RulerHeight);
				R1.lineTo(center.x - RulerWidth +RulerHeight, center.y - RulerHeight + RulerHeight);
				R1.lineTo(center.x - RulerWidth, center.y - RulerHeight);
				
				Path R2 = new Path();
				R2.moveTo(center.x + RulerWidth, center.y + RulerHeight);
				R2.lineTo(center.x + RulerWidth - RulerHeight, center.y + RulerHeight - RulerHeight);
				R2.lineTo(center.x + RulerWidth - RulerHeight, center.y + RulerHeight + RulerHeight);
				R2.lineTo(center.x + RulerWidth , center.y + RulerHeight);
				
				canvas.drawPath(R1, s);
				canvas.drawPath(R2, s);
			
			break;
			
			case 10: // lens shape with corner marks
				
				// With r = 60 the edge half-size is 40 and the circle radius is 17/2 = 8 by
				// integer division.
				int InfinityEdge = (int)(r/1.5f);
				int InfinityCircleRadius = (int)(r/3.5f);
				
				PointF infLeft = new PointF(center.x - InfinityEdge,center.y);
				PointF infRight = new PointF(center.x + InfinityEdge, center.y);
				PointF infTop = new PointF(center.x, center.y - InfinityEdge);
				PointF infBottom = new PointF(center.x, center.y + InfinityEdge);
	
				// Each quadratic curve runs left to right with its control point InfinityEdge
				// above or below center; a quadratic Bezier reaches half way to its control point,
				// so the lens bulges InfinityEdge/2 each way.
				Path Ipath = new Path();
				Ipath.reset();
				Ipath.moveTo(infLeft.x, infLeft.y);
				Ipath.quadTo(infTop.x, infTop.y, infRight.x, infRight.y);
				
				Path Ipath2 = new Path();
				Ipath2.reset();
				Ipath2.moveTo(infLeft.x, infLeft.y);
				Ipath2.quadTo(infBottom.x, infBottom.y, infRight.x, infRight.y);
				
				Path infi = new Path();
				infi.addPath(Ipath);
				infi.addPath(Ipath2);
				canvas.drawPath(infi, t);


				canvas.drawCircle(center.x, center.y, InfinityCircleRadius / 2, t);
				
                		
				// Corner brackets at the corners of a square of half side InfinityEdge, each arm
				// half that long.
				canvas.drawLine(center.x-InfinityEdge, center.y - InfinityEdge, center.x - InfinityEdge/2, center.y - InfinityEdge,t);// top left horizontal
				canvas.drawLine(center.x - InfinityEdge, center.y - InfinityEdge, center.x - InfinityEdge, center.y - InfinityEdge/2,t);// top left vertical
				
				canvas.drawLine(center.x-InfinityEdge, center.y + InfinityEdge, center.x - InfinityEdge/2, center.y + InfinityEdge,t);// bottom left horizontal
				canvas.drawLine(center.x - InfinityEdge, center.y + InfinityEdge, center.x - InfinityEdge, center.y + InfinityEdge/2,t);// bottom left vertical
				
				canvas.drawLine(center.x+InfinityEdge, center.y - InfinityEdge, center.x + InfinityEdge/2, center.y - InfinityEdge,t);//top right horizontal
				canvas.drawLine(center.x + InfinityEdge, center.y - InfinityEdge, center.x + InfinityEdge, center.y - InfinityEdge/2,t); // top right vertical
				
				canvas.drawLine(center.x+InfinityEdge, center.y + InfinityEdge, center.x + InfinityEdge/2, center.y + InfinityEdge,t); //bottom right horizontal
				canvas.drawLine(center.x + InfinityEdge, center.y + InfinityEdge, center.x + InfinityEdge, center.y + InfinityEdge/2,t); //bottom right vertical
                    
			break;
			
			case 11: // face with corner marks
				
				// With r = 60 the face radius is 0.8 * 40 = 32, the 4 px eyes sit 12 px either
				// side and 9.6 px up, and the mouth is the lower half of a 24 px wide, about 7 px
				// tall oval starting 6 px below center.
				int FaceRadius = (int)(r/1.5f);
				int FaceFeature = (int)(r/5.0f);
				
				canvas.drawCircle(center.x, center.y, FaceRadius*0.8f, t);
				
				float eyeOffset = FaceFeature/1.25f;
				canvas.drawCircle(center.x - FaceFeature, center.y - eyeOffset, 4, t);
				canvas.drawCircle(center.x + FaceFeature, center.y - eyeOffset, 4, t);
				canvas.drawArc(new RectF(center.x - FaceFeature, center.y + FaceFeature/2, center.x + FaceFeature, center.y + FaceFeature*1.1f), 0, 180, false, t);
				
				// Same bracket pattern as case 10 at half side FaceRadius, so for r = 60 the marks
				// sit 8 px outside the face circle.
				canvas.drawLine(center.x-FaceRadius, center.y - FaceRadius, center.x - FaceRadius/2, center.y - FaceRadius,t);// top left horizontal
				canvas.drawLine(center.x - FaceRadius, center.y - FaceRadius, center.x - FaceRadius, center.y - FaceRadius/2,t);// top left vertical
				
				canvas.drawLine(center.x-FaceRadius, center.y + FaceRadius, center.x - FaceRadius/2, center.y + FaceRadius,t);// bottom left horizontal
				canvas.drawLine(center.x - FaceRadius, center.y + FaceRadius, center.x - FaceRadius, center.y + FaceRadius/2,t);// bottom left vertical
				
				canvas.drawLine(center.x+FaceRadius, center.y - FaceRadius, center.x + FaceRadius/2, center.y - FaceRadius,t);//top right horizontal
				canvas.drawLine(center.x + FaceRadius, center.y - FaceRadius, center.x + FaceRadius, center.y - FaceRadius/2,t); // top right vertical
				
				canvas.drawLine(center.x+FaceRadius, center.y + FaceRadius, center.x + FaceRadius/2, center.y + FaceRadius,t); //bottom right horizontal
				canvas.drawLine(center.x + FaceRadius, center.y + FaceRadius, center.x + FaceRadius, center.y + FaceRadius/2,t); //bottom right vertical
				
			break;
			
			
			case 12: // cross with concentric rings
				
				// This case sizes from the full dimension rather than r, so sizeFactor does not
				// affect it. For dimension 200, CrossHalfLength = 90.
				int CrossHalfLength = (int)(dimension*0.9) / 2;
				// The 9 px width applies to the rings drawn with t below; the cross lines use p
				// and stay 1 px wide.
				t.setStrokeWidth(9);
			    
			    canvas.drawLine(center.x - CrossHalfLength, center.y, center.x + CrossHalfLength, center.y, p);
			    canvas.drawLine(center.x, center.y - CrossHalfLength, center.x, center.y + CrossHalfLength, p);
			    
			    int RingRadius = (int)(CrossHalfLength / 1.3f);
	            int RingStep = RingRadius / 4;

	            // Each ring shrinks by a quarter of the first radius, so four rings go from
	            // RingRadius down to a quarter of it. With RingRadius = 69, RingStep = 17, and the
	            // radii are 69, 52, 35, 18.
	            for(int ring = 0; ring < 4; ring++)
	            {
	            	canvas.drawArc(center.x - RingRadius, center.y - RingRadius, center.x + RingRadius, center.y + RingRadius, 0, 360, false, t);
	            	RingRadius -= RingStep;
	            }
			    
			break;
			
			case 14: // wedge outline
				
				// Points here are in a local frame whose origin is the top left corner of a square
				// of side 2 * WedgeRadius, with y pointing up once the matrix below is set.
				int WedgeRadius = (int)(r/1.5f);
				float slope = (float)Math.tan(1.0471975511965976); // 60 degrees
				float slope2 = (float)Math.tan(1.3089969389957472); // 75 degrees
				float wedgeSize = WedgeRadius*2;
				
				// edgeStart, edgeCorner, edgeInner, edgeMid and edgeOuter all lie on the line y =
				// (wedgeSize - x)/slope - wedgeSize, which passes through (wedgeSize, -wedgeSize).
				// With WedgeRadius 40: tip (80, 0), edgeStart about (0, -33.8), edgeCorner about
				// (61.4, -69.3), edgeInner (36, -54.6), edgeOuter (44, -59.2), and notch (40,
				// -69.3) shares the corner's y.
				PointF tip = new PointF(wedgeSize, 0);
				PointF edgeStart = new PointF(0, (1 - slope)*wedgeSize/slope);
				float slopeProduct = slope2*slope;
				float cornerX = (slopeProduct - slope + 1)*wedgeSize/(slopeProduct + 1);
				PointF edgeCorner = new PointF(cornerX, (wedgeSize - cornerX)/slope - wedgeSize);
				float innerX = 0.9f*WedgeRadius;
				PointF edgeInner = new PointF(innerX, (wedgeSize - innerX)/slope - wedgeSize);
				float midX = Math.abs(edgeStart.x + edgeInner.y)/2;
				PointF edgeMid = new PointF(midX, (wedgeSize - midX)/slope - wedgeSize);
				float outerX = 1.1f*WedgeRadius;
				PointF edgeOuter = new PointF(outerX, (wedgeSize - outerX)/slope - wedgeSize);
				PointF notch = new PointF(WedgeRadius, edgeCorner.y);
				
				// move the origin to the top left of the symbol and flip the y axis
				Matrix wm = new Matrix();
				// preTranslate then preScale means points are flipped first and moved second, so a
				// local y of -69.3 lands 69.3 px below the origin at (center.x - 40, center.y -
				// 40).
				wm.preTranslate(center.x - WedgeRadius, center.y - WedgeRadius);
				wm.preScale(1, -1);
				// setMatrix replaces the canvas matrix, and it stays in force for any later
				// drawing on this canvas in the same pass; nothing is drawn after this case.
				canvas.setMatrix(wm);
				
				Path wedge = new Path();
				wedge.reset();
				// The outline runs tip to corner to inner point and back, then tip to mid point to
				// start and back: two triangles sharing the tip.
				wedge.moveTo(tip.x, tip.y);
				wedge.lineTo(edgeCorner.x, edgeCorner.y);
				wedge.lineTo(edgeInner.x, edgeInner.y);
				wedge.lineTo(tip.x, tip.y);
				wedge.lineTo(edgeMid.x, edgeMid.y);
				wedge.lineTo(edgeStart.x, edgeStart.y);
				wedge.lineTo(tip.x, tip.y);
				
				Path wedge2 = new Path();
				wedge2.reset();
				// Second stroke links the mid point, notch, inner and outer points near the lower
				// edge.
				wedge2.moveTo(edgeMid.x, edgeMid.y);
				wedge2.lineTo(notch.x, notch.y);
				wedge2.lineTo(edgeInner.x, edgeInner.y);
				wedge2.lineTo(edgeOuter.x, edgeOuter.y);
				wedge2.lineTo(notch.x, notch.y);
				
				Path wedgeAll = new Path();
				wedgeAll.addPath(wedge);
				wedgeAll.addPath(wedge2);
				canvas.drawPath(wedgeAll, t);
				
			break;
			
				case 16: // vertical CH
					
					// With r = 60: box half side 40, U arms at plus and minus 24, inner square 17
					// wide, chvRect (24 - 17)/2 = 3.
					int CHVEdge = (int)(r/1.5f);
					int CHVSide = (int)(r/2.5f);
					int CHVInner = (int)(r/3.5f);
					
					// Rounded square of half side CHVEdge with fixed 5 px corners.
					canvas.drawRoundRect(center.x - CHVEdge, center.y - CHVEdge, center.x + CHVEdge, center.y + CHVEdge, 5f, 5f, t);	
										
					Path CHV1 = new Path();
					
					// U shape hanging from the box's top edge: arms at plus and minus CHVSide down
					// to center, 5 px rounded bottom corners and a base 5 px below center.
					CHV1.moveTo(center.x - CHVSide, center.y - CHVEdge);
					CHV1.lineTo(center.x - CHVSide,center.y);
					CHV1.quadTo(center.x - CHVSide, center.y+5, center.x - CHVSide + 5, center.y + 5);
					CHV1.lineTo(center.x + CHVSide - 5,center.y + 5);
					CHV1.quadTo(center.x + CHVSide ,center.y + 5, center.x + CHVSide ,center.y);
					CHV1.lineTo(center.x + CHVSide ,center.y - CHVEdge);
					
					int chvRect = (CHVSide - CHVInner)/2;
					canvas.drawPath(CHV1, t);

					// Rectangle left of the vertical center line, CHVInner wide and CHVInner +
					// chvRect tall, resting on the horizontal center line; with r = 60 it spans x
					// -17 to 0 and y -20 to 0 from center.
					canvas.drawRect(center.x - CHVInner, center.y - CHVInner - chvRect, center.x, center.y,t);	

					break;
					
			case 17: // question mark
				
				// Uses its own fill paint in the same highlight or shadow color as the other
				// paints.
				Rect bounds = new Rect();
				Paint t2 = new Paint();
				t2.setColor(HighlightColor);
				
				if(!enabled)
				{
					t2.setColor(ShadowColor);
				}
				
				t2.setStyle(Paint.Style.FILL);
				t2.setAntiAlias(true);
				t2.setTypeface(Typeface.DEFAULT_BOLD);
				// Text size is fixed at 80 px, so this glyph does not scale with the view.
				t2.setTextSize(80f);
				t2.getTextBounds("?", 0, 1, bounds);
				// drawText takes the baseline y; the glyph rests on the baseline, so placing it
				// half the bound height below center centers it vertically, and half the bound
				// width to the left centers it horizontally.
				canvas.drawText("?", center.x - bounds.width() / 2.0f, center.y + bounds.height() / 2.0f, t2);
			
			break;
				
				default:
					break;
				
			}
	
	}
	

	/**
	 * Fills the whole view with the background color, draws the outline chosen by shape around
	 * center with radii radiusX and radiusY, then the symbol last so it sits on top.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int BackgroundColor = getResources().getColor(R.color.InflatedButtonBackground);
		int ButtonHighlightColor = getResources().getColor(R.color.InflatedButtonHighlight);
		int ButtonShadowColor = getResources().getColor(R.color.InflatedButtonShadow);
		canvas.drawColor(BackgroundColor);

        // this symbol value draws only the background
        if(symbol == 16) return;

        		
		Paint brushRaised = new Paint();
		brushRaised.setColor(ButtonHighlightColor);
		brushRaised.setStyle(Paint.Style.STROKE);
		brushRaised.setStrokeWidth(3);
		brushRaised.setAntiAlias(true);
		
		Paint brushDepressed = new Paint();
		brushDepressed.setColor(ButtonShadowColor);
		brushDepressed.setStyle(Paint.Style.STROKE);
		brushDepressed.setStrokeWidth(3);
		brushDepressed.setAntiAlias(true);
		
		Paint BackgroundPaint = new Paint();
		BackgroundPaint.setColor(BackgroundColor);
		BackgroundPaint.setStyle(Paint.Style.FILL);
		BackgroundPaint.setAntiAlias(true);
		
		Paint HighlightLit = new Paint();
		HighlightLit.setColor(ButtonHighlightColor);
		HighlightLit.setStyle(Paint.Style.FILL);
		HighlightLit.setAntiAlias(true);
		
		Paint HighlightDark = new Paint();
		HighlightDark.setColor(ButtonShadowColor);
		HighlightDark.setStyle(Paint.Style.FILL);
		HighlightDark.setAntiAlias(true);
		
		// Ellipse: both halves of an ellipse 4 px larger are drawn first, split along the diagonal
		// from upper right to lower left, lit over the upper left and dark over the lower right;
		// the background ellipse on top leaves a 4 px two-tone rim.
		if(shape==2)
		{
			// With useCenter false a filled 180 degree arc fills the segment up to its chord,
			// which passes through the center, so it is the same half-ellipse as a wedge.
			canvas.drawArc(center.x - radiusX - 4, center.y - radiusY - 4, center.x + radiusX + 4, center.y + radiusY + 4, -45, -180, false, HighlightLit);
			canvas.drawArc(center.x - radiusX - 4, center.y - radiusY - 4, center.x + radiusX + 4, center.y + radiusY + 4, -45, 180, true, HighlightDark);
			canvas.drawArc(center.x - radiusX, center.y - radiusY, center.x + radiusX, center.y + radiusY, 0, 360, true, BackgroundPaint);
		}
		else if(shape==1)
		{
			// Rounded rectangle: a lit copy 4 px up and left, a dark copy 4 px down and right, and
			// the background copy on center drawn last, so a lit edge shows at top and left and a
			// dark edge at bottom and right; the corner radius is a fixed 30 px.
			canvas.drawRoundRect(center.x-4 - radiusX, center.y-4 - radiusY, center.x-4 + radiusX, center.y-4 + radiusY, 30,30, HighlightLit);
			canvas.drawRoundRect(center.x+4 - radiusX, center.y+4 - radiusY, center.x+4 + radiusX, center.y+4 + radiusY, 30,30, HighlightDark);
			canvas.drawRoundRect(center.x - radiusX, center.y - radiusY, center.x + radiusX, center.y + radiusY, 30,30,BackgroundPaint);
		}
		else if(shape == 3)
		{
			// Outline only, with no fill; the dark outline is drawn 4 px down and right over the
			// lit one.
			brushRaised.setStrokeWidth(4);
			brushDepressed.setStrokeWidth(4);
			RectF rect = new RectF(center.x - radiusX, center.y - radiusY, center.x + radiusX, center.y + radiusY);
			canvas.drawRect(rect, brushRaised);
			rect.offset(4,4);
			canvas.drawRect(rect,brushDepressed);
		}

		// The symbol is drawn after the outline fill so that fill cannot cover it.
		if(showSymbol)
		{
			drawSymbol(canvas);
		}		

	}

	/**
	 * Takes the parent's size for AT_MOST and EXACTLY; for UNSPECIFIED it keeps the previous
	 * viewWidth or viewHeight, which are 0 before any measure. It then stores the size, center and
	 * outline radii that onDraw and drawSymbol read.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets a default measured size; setMeasuredDimension at the end overrides
		// it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width =0;
		int height = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    switch(widthMode) {
	        case MeasureSpec.AT_MOST:
	        case MeasureSpec.EXACTLY:
	        	width = MeasureSpec.getSize(widthMeasureSpec);
	        	break;
	        case MeasureSpec.UNSPECIFIED:
	        default:
	        	width = viewWidth;
	        	break;
	    }

	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    switch(heightMode) {
	        case MeasureSpec.AT_MOST:
	        	height = MeasureSpec.getSize(heightMeasureSpec);
	        	break;
	        case MeasureSpec.EXACTLY:
	        	height = MeasureSpec.getSize(heightMeasureSpec);
	        	break;
	        case MeasureSpec.UNSPECIFIED:
	        default:
	        	height = viewHeight;
	        	break;
	    }

		// Written back so drawSymbol and a later UNSPECIFIED pass see this size.
		viewHeight = height;
		viewWidth = width;
		
		center.x = width/2;
		center.y = height/2;
		
		int dimension = Math.min(width,height);
		// the cross with concentric rings uses almost the whole view
		if (symbol == 13){
			// For dimension 200 this gives 99 instead of the 60 from sizeFactor 0.6; this test
			// reads the raw symbol field.
			radiusX = (int)Math.round(dimension*.99/2);
			radiusY = (int)Math.round(dimension*.99/2);
		} else{
		// Same formula as r in drawSymbol: round(200 * 0.6 / 2) = 60.
		radiusX = Math.round(dimension*sizeFactor/2);
		radiusY = Math.round(dimension*sizeFactor/2);
		}
		
		setMeasuredDimension(width, height);

	}

	
}
