/*
 * Covers start-up. AppHost.start yields an activity that has read the seeded settings, opened
 * camera "0" and set a repeating preview request on the preview surface. AppHost.launch yields one
 * that is still waiting on its permission request, so the camera opens only after the result
 * arrives. RecordingSessionShadow records the session calls that the assertions read.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = RecordingSessionShadow.class )
public class StartTest
{
	@Test
	public void startReadsSeededSettingsOpensCameraAndRunsPreview()
	{
		MainActivity activity = AppHost.start();

		// Seeded defaults: camera 0, sound 1, flash 1 and a 10-second timer, with only wind and
		// dotmils on.
		assertEquals( 0, activity.cameraIndex );
		assertEquals( 1, activity.soundEffect );
		assertEquals( 1, activity.flashMode );
		assertEquals( 10, activity.timerCount );
		assertTrue( activity.windEnabled && activity.dotmilsEnabled );
		assertFalse( activity.laserEnabled || activity.timestampEnabled || activity.timerEnabled || activity.sendEnabled || activity.leftHand );
		// The overlay's reticle and sub ticks follow the dotmils and wind flags.
		assertTrue( activity.previewOverlay.showReticle && activity.previewOverlay.showSubTicks );

		assertNotNull( activity.cameraDevice );
		assertEquals( "0", activity.cameraDevice.getId() );
		assertEquals( 640, activity.previewSize.getWidth() );
		assertNotNull( RecordingSessionShadow.repeatingRequest );
		// The preview request's first target must be the very surface the activity holds.
		assertSame( activity.previewSurface, RecordingSessionShadow.repeatingRequest.getTargets().iterator().next() );
		assertNotNull( activity.captureSession );
		assertEquals( "4.0X", activity.zoomPanel.text );
	}

	@Test
	public void startAsksForPermissionsAndOpensTheCameraOnceGranted() throws Exception
	{
		MainActivity activity = AppHost.launch();
		ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
		assertArrayEquals( new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions );
		// After launch both permissions are requested and no camera is open yet.
		assertNull( activity.cameraDevice );

		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.CAMERA );
		// Only the camera is granted; storage is denied, and the camera opens after AppHost.idle.
		activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[]{ PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED } );
		AppHost.idle( activity );
		assertEquals( "0", activity.cameraDevice.getId() );
		assertEquals( "4.0X", activity.zoomPanel.text );
		assertTrue( activity.zoomPanel.highlighted );
		// no shot without the storage permission
		AppHost.control( activity, R.string.hint_capture ).performClick();
		// A fixed 200 ms wait gives a capture that would run late time to be recorded; none may
		// appear without the storage permission.
		Thread.sleep( 200 );
		AppHost.idle( activity );
		assertTrue( RecordingSessionShadow.captures.isEmpty() );
	}
}
