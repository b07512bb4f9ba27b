/*
 * Checks that settings stored in tbSetting through SettingsDatabase carry over to a newly started
 * activity, that the save button writes only while unlocked, and that isPpNoShow reads its flag.
 * The stored helper reads a column straight from the database, so these assertions do not depend
 * on the activity's fields.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import app.camera.SettingsDatabase;

@RunWith( RobolectricTestRunner.class )
public class SettingsTest
{
	public static int stored( String column )
	{
		// The column name is put into the SQL as given, so callers pass only fixed column names.
		Cursor cursor = new SettingsDatabase( RuntimeEnvironment.getApplication() ).getReadableDatabase().rawQuery( "Select " + column + " from tbSetting", null );
		cursor.moveToFirst();
		// Reads the first row only; on an empty table moveToFirst is false and this read fails.
		return cursor.getInt( 0 );
	}

	@Test
	@Config( qualifiers = "land" )
	public void settingsChangedByClicksSurviveARestart()
	{
		// Landscape is needed because the left-hand click changes nothing in portrait.
		shadowOf( ShadowDisplay.getDefaultDisplay() ).setRotation( Surface.ROTATION_90 );
		// Two cameras are registered so that the switch can move from index 0 to index 1.
		AppHost.addCamera( "0", AppHost.backCamera() );
		AppHost.addCamera( "1", AppHost.backCamera() );
		MainActivity first = AppHost.start();
		AppHost.control( first, R.string.hint_camera_switch ).performClick();
		// Each click is one step from the seeded defaults: sound 1 to 2, flash 1 to 2, timer on,
		// timer 10 to 11, left hand on, laser on, wind off, dotmils off, send on.
		first.soundButton.performClick();
		first.flashButton.performClick();
		first.timerButton.performClick();
		first.timerUpButton.performClick();
		AppHost.control( first, R.string.hint_left_hand ).performClick();
		first.laserButton.performClick();
		first.windButton.performClick();
		first.dotmilsButton.performClick();
		first.sendButton.performClick();
		assertTrue( first.sendEnabled && first.sendButton.enabled );
		// The save toggle is off, yet the second activity still sees every change, so these clicks
		// store their values without it.
		assertFalse( first.saveSetting || first.saveSettingButton.enabled );

		// The second activity reads the same database that the first one wrote.
		MainActivity second = AppHost.start();
		assertEquals( 1, second.cameraIndex );
		assertEquals( "1", second.cameraDevice.getId() );
		assertEquals( 2, second.soundButton.mode );
		assertEquals( 2, second.flashButton.mode );
		assertTrue( second.timerEnabled && second.timerButton.enabled );
		// The seeded 10 seconds plus one timer-up click gives "11 SEC".
		assertEquals( "11 SEC", second.timerLabel.text );
		assertEquals( Gravity.LEFT, ( (FrameLayout.LayoutParams) second.shootPanel.getLayoutParams() ).gravity );
		assertTrue( second.laserButton.enabled && second.previewOverlay.showLaserPointer );
		assertFalse( second.windButton.enabled || second.previewOverlay.showSubTicks );
		assertFalse( second.dotmilsButton.enabled || second.previewOverlay.showReticle );
		assertTrue( second.sendEnabled && second.sendButton.enabled );
	}

	@Test
	public void saveButtonWritesPendingSettingsOnlyWhenUnlocked()
	{
		MainActivity activity = AppHost.start();
		activity.lockButton.performClick();
		// The value is assigned directly, without a click, so only the save button can store it.
		activity.soundEffect = 3;
		activity.saveSettingButton.performClick();
		// While locked the save click only shows its hint, and the column keeps 0.
		assertEquals( 0, stored( "SoundEfect" ) );
		assertEquals( activity.getString( R.string.hint_save ), OverlayLockTest.text( OverlayLockTest.latestPopup() ) );

		activity.lockButton.performClick();
		activity.saveSettingButton.performClick();
		// Once unlocked, the same click writes, and the stored column becomes 2.
		assertEquals( 2, stored( "SoundEfect" ) );
	}

	@Test
	public void ppNoShowReadsItsFlag()
	{
		SettingsDatabase database = new SettingsDatabase( RuntimeEnvironment.getApplication() );
		// On a freshly created database the flag reads false until the PPNoShow column is set to
		// 1.
		assertFalse( database.isPpNoShow() );
		database.getWritableDatabase().execSQL( "Update tbSetting Set PPNoShow=1" );
		assertTrue( database.isPpNoShow() );
	}
}
