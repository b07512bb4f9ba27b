package com.indopersia.sniperscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its host: permissions granted, a stand-in back camera, the
 * preview surface handed over; writes the screen to target/screen.png and prints the open camera.
 * Run with: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		MainActivity activity = AppHost.start();
		View screen = activity.rootLayout;
		// AppHost.start leaves the root laid out. A zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
		screen.draw( new Canvas( bitmap ) );
		// The path is relative to the working directory; under Maven that is the project
		// directory, with its target folder.
		try( FileOutputStream out = new FileOutputStream( "target/screen.png" ) )
		{
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		System.out.println( "Camera " + activity.cameraDevice.getId() + " opened; screen written to target/screen.png" );
	}
}
