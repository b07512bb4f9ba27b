/*
 * Draws a seven-segment style readout on top of the inherited button shape. Every character
 * position is first drawn as an unlit 8 in the off colour, and the real text is laid over it in
 * the highlight colour only while highlighted. setLabel changes the text and the highlight
 * together and triggers a redraw, and onMeasure sets the radii that the text sizing depends on.
 */
package app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

import com.indopersia.sniperscope.R;

public class CountdownView extends SymbolButtonView
{

	public boolean highlighted;
	public String text;

	public CountdownView(Context ctx, int shape, String newText, boolean setHighlight)
	{
		super(ctx, shape, 14, setHighlight);
		this.highlighted = setHighlight;
		this.text = newText;
	}

	public void setLabel(String newText, boolean setHighlight)
	{
		this.highlighted = setHighlight;
		this.text = newText;
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Typeface fontDigital = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			fontDigital = this.context.getResources().getFont(R.font.mitalic);
		else
			fontDigital = ResourcesCompat.getFont(this.context, R.font.hitalic);

		// If the font cannot be loaded or the text is empty, only the base button is drawn.
		if (fontDigital != null && text.length() > 0)
		{
			Paint segPaint = new Paint();
			segPaint.setTypeface(fontDigital);
			segPaint.setStyle(Paint.Style.FILL);

			// all segments lit, drawn as the unlit background
			String sevensegment = "";
			for (int i = 0; i < text.length(); i += 1)
				sevensegment = sevensegment + "8";
			// grow the text size in steps of 5 until it no longer fits
			float maxSize = 5;
			for (; ; )
			{
				segPaint.setTextSize(maxSize);
				Rect textArea = new Rect();
				// Bounds are measured on the string of 8s rather than on the text, so the size and
				// position stay the same whatever digits are shown.
				segPaint.getTextBounds(sevensegment, 0, text.length(), textArea);
				if ((textArea.width() > (this.radiusX * 1.8f)) || (textArea.height() > (this.radiusY * 1.8f)))
					break;
				maxSize += 5;
			}
			// The loop stops at the first size that overflows, so subtracting 10 gives one step
			// below the last size that fitted: if 40 fits and 45 is too large, the text is drawn
			// at 35.
			segPaint.setTextSize(maxSize - 10);
			Rect area = new Rect();
			segPaint.getTextBounds(sevensegment, 0, text.length(), area);
			// The baseline sits half the glyph height below the centre, and both layers use the
			// same x and y so that lit characters cover the unlit 8s.
			float y = center.y + (area.height() / 2f);
			float x = center.x - (area.width() / 2f);
			segPaint.setColor(context.getResources().getColor(R.color.SevenSegmentOff));
			canvas.drawText(sevensegment, x, y, segPaint);
			if (this.highlighted)
			{
				segPaint.setColor(context.getResources().getColor(R.color.ButtonOnAnnotation));
				canvas.drawText(text, x, y, segPaint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The text may use up to 1.8 times this radius: a view width of 200 gives a radius of 95
		// and a text width limit of 171.
		this.radiusX = (int) ((this.viewWidth * 0.95F) / 2F);
		this.radiusY = (int) ((this.viewHeight * this.sizeFactor) / 2F);
		this.setMeasuredDimension(this.viewWidth, this.viewHeight);
	}

}
