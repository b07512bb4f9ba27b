/*
 * Drives the camera controls through clicks and checks both the activity's fields and the requests
 * that the recording session shadow keeps. AppHost.start grants permissions, launches the
 * activity, hands it a preview surface and adds a back camera unless the test added its own.
 * AppHost.idle runs what the main and camera loopers have queued, so each check follows the camera
 * callbacks that a click sets off. The tests cover cycling the flash mode, switching cameras,
 * focusing on a region, drawing face boxes, and a camera that lacks these features.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/**
 * The shadow stores the latest repeating request and callback and every single capture in static
 * fields, and AppHost.launch resets them for each test.
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = RecordingSessionShadow.class )
public class CameraControlsTest
{
	@Test
	public void flashCyclesAndTheShotCarriesItsMode() throws Exception
	{
		MainActivity activity = AppHost.start();
		// Flash modes cycle 1, 2, 3 and back to 1, and flashMode and the button's mode move
		// together.
		activity.flashButton.performClick();
		assertEquals( 2, activity.flashMode );
		activity.flashButton.performClick();
		assertEquals( 3, activity.flashButton.mode );

		CaptureRequest shot = ShootTest.shoot( activity );
		// With flash mode 3, the still request asks for auto flash.
		assertEquals( CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) shot.get( CaptureRequest.CONTROL_AE_MODE ) );
		assertEquals( CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE, (int) shot.get( CaptureRequest.CONTROL_CAPTURE_INTENT ) );
		activity.flashButton.performClick();
		assertEquals( 1, activity.flashMode );
	}

	@Test
	public void switchOpensTheNextCameraWithItsOwnCharacteristics()
	{
		// Cameras added before start keep AppHost.launch from adding its default one.
		AppHost.addCamera( "0", AppHost.backCamera() );
		AppHost.addCamera( "1", AppHost.camera( CameraCharacteristics.LENS_FACING_FRONT, false, 0, new int[]{ 0 }, 1f ) );
		MainActivity activity = AppHost.start();
		// Held so the test can see that switching replaces the repeating preview request.
		CaptureRequest backPreview = RecordingSessionShadow.repeatingRequest;

		AppHost.control( activity, R.string.hint_camera_switch ).performClick();
		AppHost.idle( activity );
		assertEquals( 1, activity.cameraIndex );
		assertEquals( "1", activity.cameraDevice.getId() );
		assertTrue( activity.frontFacing );
		assertFalse( activity.flashAvailable );
		assertEquals( 0, activity.faceDetectMode );
		// The front camera's zoom of 1 reads "1.0X" and is not highlighted, since only a zoom
		// above 1 highlights the panel.
		assertEquals( "1.0X", activity.zoomPanel.text );
		assertFalse( activity.zoomPanel.highlighted );
		assertTrue( backPreview != RecordingSessionShadow.repeatingRequest );

		AppHost.control( activity, R.string.hint_camera_switch ).performClick();
		AppHost.idle( activity );
		assertEquals( "0", activity.cameraDevice.getId() );
		assertTrue( activity.zoomPanel.highlighted );
	}

	@Test
	public void focusRegionTriggersAutofocusAndShowsTheTarget()
	{
		MainActivity activity = AppHost.start();
		activity.focusButton.performClick();
		AppHost.idle( activity );
		// The box centred on the 4000x3000 active array: centre (2000, 1500) less half of 100
		// gives 1950, 1450.
		MeteringRectangle region = new MeteringRectangle( 1950, 1450, 100, 100, MeteringRectangle.METERING_WEIGHT_MAX - 1 );
		assertEquals( region, activity.focusRegion );
		assertTrue( activity.focusing && activity.focusButton.enabled );
		// The first capture is the autofocus trigger that startFocusCapture's session sends.
		CaptureRequest trigger = RecordingSessionShadow.captures.get( 0 );
		assertEquals( CaptureRequest.CONTROL_AF_TRIGGER_START, (int) trigger.get( CaptureRequest.CONTROL_AF_TRIGGER ) );
		assertArrayEquals( new MeteringRectangle[]{ region }, trigger.get( CaptureRequest.CONTROL_AF_REGIONS ) );

		CameraCaptureSession.CaptureCallback callback = RecordingSessionShadow.captureCallbacks.get( 0 );
		// Completing the trigger with a result that carries the region ends focusing and places
		// the target on the overlay.
		callback.onCaptureCompleted( null, trigger, TotalCaptureResultBuilder.newBuilder().set( CaptureResult.CONTROL_AF_REGIONS, new MeteringRectangle[]{ region } ).build() );
		AppHost.idle( activity );
		assertFalse( activity.focusing );
		// the centre of the sensor is the centre of the preview
		Rect target = activity.previewOverlay.selectionRect;
		assertFalse( target.isEmpty() );
		assertEquals( activity.previewOverlay.getWidth() / 2f, target.exactCenterX(), 1f );
		assertEquals( activity.previewOverlay.getHeight() / 2f, target.exactCenterY(), 1f );
		// The new preview session carries the region, because createPreviewSession adds
		// focusRegion while it is set.
		assertArrayEquals( new MeteringRectangle[]{ region }, RecordingSessionShadow.repeatingRequest.get( CaptureRequest.CONTROL_AF_REGIONS ) );

		// A second click turns focusing off and clears both the region and the target.
		activity.focusButton.performClick();
		assertFalse( activity.focusEnabled );
		assertNull( activity.focusRegion );
		assertNull( activity.previewOverlay.selectionRect );
	}

	@Test
	public void facesBecomeBoxesOnTheOverlay()
	{
		MainActivity activity = AppHost.start();
		// a frame of the overlay, which Robolectric does not draw by itself, turned as a rotated
		// scope is: the boxes are kept as mapped and turned once, when drawn
		activity.previewOverlay.rotation = 90;
		activity.previewOverlay.draw( new Canvas( Bitmap.createBitmap( 320, 470, Bitmap.Config.ARGB_8888 ) ) );
		activity.faceButton.performClick();
		AppHost.idle( activity );
		assertTrue( activity.faceDetected );
		// The back camera lists face modes {0, 1}, so the highest, 1, is requested.
		assertEquals( 1, (int) RecordingSessionShadow.repeatingRequest.get( CaptureRequest.STATISTICS_FACE_DETECT_MODE ) );

		// a face at the sensor's top left stands at the top right of the portrait preview
		Face face = new Face.Builder().setBounds( new Rect( 0, 0, 1000, 750 ) ).setScore( 90 ).build();
		RecordingSessionShadow.repeatingCallback.onCaptureCompleted( null, RecordingSessionShadow.repeatingRequest, TotalCaptureResultBuilder.newBuilder().set( CaptureResult.STATISTICS_FACES, new Face[]{ face } ).build() );
		AppHost.idle( activity );
		int width = activity.previewOverlay.getWidth();
		int height = activity.previewOverlay.getHeight();
		RectF box = activity.previewOverlay.annotations.get( 0 );
		// Per mapRectToPreview with sensor orientation 90: x 0 to 750 becomes 0.75 to 1 of the
		// width, y 0 to 1000 becomes 0 to 0.25 of the height.
		assertEquals( 0.75f * width, box.left, 1f );
		assertEquals( width, box.right, 1f );
		assertEquals( 0f, box.top, 1f );
		assertEquals( 0.25f * height, box.bottom, 1f );
		// a result with no face statistics clears the boxes
		RecordingSessionShadow.repeatingCallback.onCaptureCompleted( null, RecordingSessionShadow.repeatingRequest, TotalCaptureResultBuilder.newBuilder().build() );
		AppHost.idle( activity );
		assertTrue( activity.previewOverlay.annotations.isEmpty() );

		activity.faceButton.performClick();
		AppHost.idle( activity );
		assertFalse( activity.faceDetected );
		assertTrue( activity.previewOverlay.annotations.isEmpty() );
		// With faces off, the new preview request sets no face detect mode at all.
		assertNull( RecordingSessionShadow.repeatingRequest.get( CaptureRequest.STATISTICS_FACE_DETECT_MODE ) );
	}

	@Test
	public void cameraWithoutFlashFocusRegionsOrFaceModesIgnoresTheirClicks()
	{
		// A back camera with no flash, no AF regions, only face mode 0 and a zoom of 1.
		AppHost.addCamera( "0", AppHost.camera( CameraCharacteristics.LENS_FACING_BACK, false, 0, new int[]{ 0 }, 1f ) );
		MainActivity activity = AppHost.start();
		activity.flashButton.performClick();
		activity.focusButton.performClick();
		activity.faceButton.performClick();
		AppHost.idle( activity );

		assertEquals( 1, activity.flashMode );
		// faceDetected stays false because faceDetectMode is 0, whatever the face button does.
		assertFalse( activity.focusEnabled || activity.faceEnabled || activity.faceDetected );
		// No autofocus trigger was ever captured.
		assertTrue( RecordingSessionShadow.captures.isEmpty() );
	}
}
