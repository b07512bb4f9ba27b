package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = RecordingSessionShadow.class )
public class StartTest
{
	@Test
	public void startReadsSeededSettingsOpensCameraAndRunsPreview()
	{
		MainActivity activity = AppHost.start();

		assertEquals( 0, activity.cameraIndex );
		assertEquals( 1, activity.soundEffect );
		assertEquals( 1, activity.flashMode );
		assertEquals( 10, activity.timerCount );
		assertTrue( activity.windEnabled && activity.dotmilsEnabled );
		assertFalse( activity.laserEnabled || activity.timestampEnabled || activity.timerEnabled || activity.sendEnabled || activity.leftHand );
		assertTrue( activity.previewOverlay.showReticle && activity.previewOverlay.showSubTicks );

		assertNotNull( activity.cameraDevice );
		assertEquals( "0", activity.cameraDevice.getId() );
		assertEquals( 640, activity.previewSize.getWidth() );
		assertNotNull( RecordingSessionShadow.repeatingRequest );
		assertSame( activity.previewSurface, RecordingSessionShadow.repeatingRequest.getTargets().iterator().next() );
		assertNotNull( activity.captureSession );
		assertEquals( "4.0X", activity.zoomPanel.text );
	}
}
