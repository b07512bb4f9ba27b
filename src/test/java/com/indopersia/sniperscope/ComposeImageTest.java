package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class ComposeImageTest
{
	@Test
	public void pictureAndThumbnailCarryTheScopeOverlay()
	{
		MainActivity activity = AppHost.start();
		AppHost.control( activity, R.string.hint_laser ).performClick();
		Bitmap photo = Bitmap.createBitmap( 400, 300, Bitmap.Config.ARGB_8888 );
		photo.eraseColor( Color.BLUE );
		int mask = activity.getColor( R.color.InflatedButtonBackground );

		Bitmap picture = MainActivity.composeImage( activity, photo, true, true );
		assertEquals( 400, picture.getWidth() );
		// outside the scope circle, the photo inside it, the laser dot at its centre
		assertEquals( mask, picture.getPixel( 2, 2 ) );
		assertEquals( Color.BLUE, picture.getPixel( 260, 90 ) );
		assertEquals( Color.rgb( 255, 30, 30 ), picture.getPixel( 200, 150 ) );

		Bitmap thumbnail = MainActivity.composeImage( activity, photo, false, true );
		assertEquals( MainActivity.THUMBNAIL_SIZE, thumbnail.getWidth() );
		assertEquals( 150, thumbnail.getHeight() );
		assertEquals( mask, thumbnail.getPixel( 1, 1 ) );
		assertEquals( Color.BLUE, thumbnail.getPixel( 130, 45 ) );
	}
}
