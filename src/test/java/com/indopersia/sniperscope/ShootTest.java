/*
 * Drives a whole shot without a camera. RecordingSessionShadow records the capture request and its
 * callback, and JpegImageShadow hands the shot's ImageReader the JPEG bytes stored in its static
 * field. A test clicks capture, posts a frame to the request's reader surface, then calls the
 * recorded PreviewCaptureCallback itself. The error path and the thumbnail's hand-off to
 * clsSplashActivity are covered as well.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import app.camera.PreviewCaptureCallback;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = { RecordingSessionShadow.class, JpegImageShadow.class } )
public class ShootTest
{
	public static byte[] jpeg()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 64 by 48 bitmap at quality 90 gives bytes that decode as a JPEG.
		Bitmap.createBitmap( 64, 48, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.JPEG, 90, out );
		return out.toByteArray();
	}

	/** Clicks the capture button and waits for the shot's request. */
	public static CaptureRequest shoot( MainActivity activity ) throws InterruptedException
	{
		AppHost.control( activity, R.string.hint_capture ).performClick();
		// The request is not recorded during the click, so the test polls for it.
		AppHost.waitFor( activity, () -> ! RecordingSessionShadow.captures.isEmpty() );
		// Exactly one capture must be recorded, so a second shot in the same test needs
		// RecordingSessionShadow.reset first, as TimerSoundTest does.
		assertEquals( 1, RecordingSessionShadow.captures.size() );
		return RecordingSessionShadow.captures.get( 0 );
	}

	@Test
	public void captureSavesPictureAndThumbnailAndResumesPreview() throws Exception
	{
		MainActivity activity = AppHost.start();
		// Set before the shot, so the bytes are in place when the reader's image is read.
		JpegImageShadow.jpeg = jpeg();
		CaptureRequest shot = shoot( activity );
		// The overlay background is solid while the shot is in flight and clears after completion.
		assertTrue( activity.previewOverlay.solidBackground );
		assertEquals( CaptureRequest.CONTROL_AE_MODE_ON, (int) shot.get( CaptureRequest.CONTROL_AE_MODE ) );

		// the camera hands the JPEG to the shot's ImageReader
		Surface reader = shot.getTargets().iterator().next();
		// Posting a frame to the request's first target, taken to be the reader surface, produces
		// the image whose plane wraps the stored JPEG.
		reader.unlockCanvasAndPost( reader.lockCanvas( null ) );
		AppHost.waitFor( activity, () -> activity.picturePath != null );
		// Kept so that the last assertion can show that completion set a new repeating preview
		// request.
		CaptureRequest preview = RecordingSessionShadow.repeatingRequest;
		( (PreviewCaptureCallback) RecordingSessionShadow.captureCallbacks.get( 0 ) ).onCaptureCompleted( null, shot, TotalCaptureResultBuilder.newBuilder().build() );
		AppHost.idle( activity );

		// Both files must exist with content, at different paths, and the thumbnail bitmap must be
		// THUMBNAIL_SIZE wide.
		assertTrue( new File( activity.thumbnailPath ).length() > 0 );
		assertTrue( new File( activity.picturePath ).length() > 0 );
		assertNotEquals( activity.thumbnailPath, activity.picturePath );
		assertNotNull( activity.thumbnailButton.overlayBitmap );
		assertEquals( MainActivity.THUMBNAIL_SIZE, activity.thumbnailButton.overlayBitmap.getWidth() );
		assertFalse( activity.previewOverlay.solidBackground );
		assertNotSame( preview, RecordingSessionShadow.repeatingRequest );
	}

	@Test
	public void undecodableShotShowsError() throws Exception
	{
		MainActivity activity = AppHost.start();
		// no JPEG bytes to read
		JpegImageShadow.jpeg = null;
		Surface reader = shoot( activity ).getTargets().iterator().next();
		reader.unlockCanvasAndPost( reader.lockCanvas( null ) );
		AppHost.waitFor( activity, () -> ShadowDialog.getLatestDialog() != null );

		// No thumbnail is saved; instead the error dialog ends with the code 1851.
		assertNull( activity.thumbnailPath );
		TextView body = ShadowDialog.getLatestDialog().findViewById( R.id.iderrorbody );
		assertTrue( body.getText().toString().endsWith( "(1851)" ) );
	}

	@Test
	public void thumbnailOpensLastPicture() throws Exception
	{
		MainActivity activity = AppHost.start();
		activity.thumbnailButton.performClick();
		// With no saved paths, the click starts nothing.
		assertNull( shadowOf( activity ).getNextStartedActivity() );

		Bitmap picture = Bitmap.createBitmap( 64, 48, Bitmap.Config.ARGB_8888 );
		// The boolean picks the kind of file: true for the thumbnail, false for the full picture.
		activity.thumbnailPath = MainActivity.saveImage( activity, true, picture ).getAbsolutePath();
		activity.picturePath = MainActivity.saveImage( activity, false, picture ).getAbsolutePath();
		activity.thumbnailButton.performClick();

		ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		// The splash activity is started for a result with request code 139.
		assertEquals( 139, started.requestCode );
		Intent intent = started.intent;
		assertEquals( clsSplashActivity.class.getName(), intent.getComponent().getClassName() );
		// OriginBmp carries the thumbnail path and OverlayBmp the picture path, matching the two
		// fields set above.
		assertEquals( activity.thumbnailPath, intent.getStringExtra( "OriginBmp" ) );
		assertEquals( activity.picturePath, intent.getStringExtra( "OverlayBmp" ) );
		// Building the splash from that same intent must yield a decoded bitmap in its picture
		// view.
		clsSplashActivity splash = Robolectric.buildActivity( clsSplashActivity.class, intent ).setup().get();
		assertNotNull( ( (BitmapDrawable) splash.pictureView.getDrawable() ).getBitmap() );
	}
}
