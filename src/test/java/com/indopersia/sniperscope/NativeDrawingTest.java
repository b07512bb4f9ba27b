package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap.getPixel return what was actually drawn. The pixel checks
 * below depend on that.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class NativeDrawingTest
{
	@Test
	public void pictureAndThumbnailCarryTheScopeOverlay()
	{
		MainActivity activity = AppHost.start();
		AppHost.control( activity, R.string.hint_laser ).performClick();
		Bitmap photo = Bitmap.createBitmap( 400, 300, Bitmap.Config.ARGB_8888 );
		photo.eraseColor( Color.BLUE );
		// The colour painted outside the scope circle.
		int mask = activity.getColor( R.color.InflatedButtonBackground );

		Bitmap picture = MainActivity.composeImage( activity, photo, true, true );
		assertEquals( 400, picture.getWidth() );
		// outside the scope circle, the photo inside it, the laser dot at its centre
		assertEquals( mask, picture.getPixel( 2, 2 ) );
		// (260, 90) lies inside the circle but off its centre. (200, 150) is the centre of the 400
		// by 300 photo.
		assertEquals( Color.BLUE, picture.getPixel( 260, 90 ) );
		assertEquals( Color.rgb( 255, 30, 30 ), picture.getPixel( 200, 150 ) );

		Bitmap thumbnail = MainActivity.composeImage( activity, photo, false, true );
		assertEquals( MainActivity.THUMBNAIL_SIZE, thumbnail.getWidth() );
		// The thumbnail is the photo halved: 300 becomes 150, and (260, 90) becomes (130, 45).
		assertEquals( 150, thumbnail.getHeight() );
		assertEquals( mask, thumbnail.getPixel( 1, 1 ) );
		assertEquals( Color.BLUE, thumbnail.getPixel( 130, 45 ) );
	}

	/** How many pixels of the view, drawn 90 pixels square, are in the lit colour. */
	public static int litPixels( View view )
	{
		// EXACTLY specs force 90 by 90 whatever the view's layout params ask for. Layout must run
		// before draw, or the view draws at size zero.
		view.measure( View.MeasureSpec.makeMeasureSpec( 90, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( 90, View.MeasureSpec.EXACTLY ) );
		view.layout( 0, 0, 90, 90 );
		Bitmap bitmap = Bitmap.createBitmap( 90, 90, Bitmap.Config.ARGB_8888 );
		view.draw( new Canvas( bitmap ) );
		int lit = 0;
		for( int x = 0; x < 90; x++ )
			for( int y = 0; y < 90; y++ )
				if( bitmap.getPixel( x, y ) == view.getContext().getColor( R.color.ButtonOnAnnotation ) )
					lit++;
		return lit;
	}

	@Test
	public void buttonsDrawTheSymbolOfTheirJob() throws InterruptedException
	{
		MainActivity activity = AppHost.start();
		// the capture button's symbol 13 is the cross with concentric rings
		assertTrue( litPixels( AppHost.control( activity, R.string.hint_capture ) ) > 0 );
		// sound mode 1 (none) draws its arcs unlit, mode 2 (gunshot) lit
		assertEquals( 0, litPixels( activity.soundButton ) );
		// One click moves the sound mode from 1 to 2.
		activity.soundButton.performClick();
		assertTrue( litPixels( activity.soundButton ) > 0 );
		// an empty caption draws the button alone
		activity.timerLabel.setLabel( "", true );
		// Drawing runs on a daemon thread with a five-second join, so a hang on the empty caption
		// fails the test instead of blocking the run.
		Thread draw = new Thread( () -> litPixels( activity.timerLabel ) );
		draw.setDaemon( true );
		draw.start();
		draw.join( 5000 );
		assertFalse( draw.isAlive() );
	}
}
