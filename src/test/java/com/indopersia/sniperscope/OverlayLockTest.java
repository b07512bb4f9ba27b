/*
 * Exercises the activity's overlay toggles, the time-stamp refresh loop, the left-hand panel swap,
 * the lock mode and the error dialog, each test starting its own activity through AppHost. The
 * lock tests watch hint balloons through the application's latest PopupWindow, read by latestPopup
 * and text. SettingsTest uses those two helpers as well, so their behaviour is shared beyond this
 * file.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import app.camera.BalloonPopup;
import app.camera.OutsideTouchDismissListener;
import app.camera.ScopePosition;
import app.camera.SettingsDatabase;

@RunWith( RobolectricTestRunner.class )
public class OverlayLockTest
{
	public static PopupWindow latestPopup()
	{
		// Returns the most recent popup that Robolectric recorded for the application, so it only
		// says what the last click produced, not which click produced it.
		return shadowOf( RuntimeEnvironment.getApplication() ).getLatestPopupWindow();
	}

	public static String text( PopupWindow popup )
	{
		// Works only for balloon popups whose content holds the idballoontextview TextView; any
		// other popup would give a null view here.
		return ( (TextView) popup.getContentView().findViewById( R.id.idballoontextview ) ).getText().toString();
	}

	@Test
	public void togglesDriveTheOverlay() throws Exception
	{
		MainActivity activity = AppHost.start();
		// StartTest shows laser off and wind and dotmils on at start, so one click each flips them
		// to laser on and the other two off.
		activity.laserButton.performClick();
		activity.windButton.performClick();
		activity.dotmilsButton.performClick();
		// The activity flag, the button's enabled state and the overlay flag must agree for every
		// toggle.
		assertTrue( activity.laserEnabled && activity.laserButton.enabled && activity.previewOverlay.showLaserPointer );
		assertFalse( activity.windEnabled || activity.windButton.enabled || activity.previewOverlay.showSubTicks );
		assertFalse( activity.dotmilsEnabled || activity.dotmilsButton.enabled || activity.previewOverlay.showReticle );

		// the refresh loop shows the stamp; turning it off hides the stamp at once and ends the loop
		activity.timeStampButton.performClick();
		// The stamp is shown by the refresh loop rather than by the click itself, so the test
		// waits for it; switching off is then checked with no wait.
		AppHost.waitFor( activity, () -> activity.previewOverlay.showTimestamp );
		assertTrue( activity.previewOverlay.showTimestamp && activity.timeStampButton.enabled );
		activity.timeStampButton.performClick();
		assertFalse( activity.previewOverlay.showTimestamp || activity.timeStampButton.enabled );
	}

	@Test
	public void timeStampStoredOnRefreshesFromTheStart() throws Exception
	{
		// The stored flag is written before the activity starts, so the stamp comes from the
		// settings read at start rather than from a click.
		new SettingsDatabase( RuntimeEnvironment.getApplication() ).getWritableDatabase().execSQL( "Update tbSetting Set TimeStamp=1" );
		MainActivity activity = AppHost.start();
		AppHost.waitFor( activity, () -> activity.previewOverlay.showTimestamp );
		assertTrue( activity.previewOverlay.showTimestamp );
		// Turns the stamp off again, which ends the refresh loop before the test finishes.
		activity.timeStampButton.performClick();
	}

	@Test
	@Config( qualifiers = "land" )
	public void leftHandSwapsThePanelsInLandscape()
	{
		// The rotation is set before start, so the first layout sees a landscape display along
		// with the land qualifier.
		shadowOf( ShadowDisplay.getDefaultDisplay() ).setRotation( Surface.ROTATION_90 );
		MainActivity activity = AppHost.start();
		View leftHand = AppHost.control( activity, R.string.hint_left_hand );
		// Right-handed default: the shoot panel sits on the right.
		assertEquals( Gravity.RIGHT, ( (FrameLayout.LayoutParams) activity.shootPanel.getLayoutParams() ).gravity );

		leftHand.performClick();
		assertTrue( activity.leftHand );
		assertEquals( Gravity.LEFT, ( (FrameLayout.LayoutParams) activity.shootPanel.getLayoutParams() ).gravity );
		// The left-hand click swaps both panels: shoot to the left and settings to the right.
		assertEquals( Gravity.RIGHT, ( (FrameLayout.LayoutParams) activity.settingPanel.getLayoutParams() ).gravity );
	}

	@Test
	public void lockShowsEachControlsHintAndChangesNothing()
	{
		MainActivity activity = AppHost.start();
		// in portrait the left hand changes nothing
		AppHost.control( activity, R.string.hint_left_hand ).performClick();
		// In portrait the shoot panel stays at the bottom and leftHand stays false.
		assertFalse( activity.leftHand );
		assertEquals( Gravity.BOTTOM, ( (FrameLayout.LayoutParams) activity.shootPanel.getLayoutParams() ).gravity );

		activity.lockButton.performClick();
		assertTrue( activity.locked && activity.lockButton.enabled );
		assertEquals( activity.getString( R.string.hint_lock ), text( latestPopup() ) );

		activity.laserButton.performClick();
		// While locked, a click shows the control's hint instead of doing its job, so the laser
		// stays off.
		assertFalse( activity.laserEnabled || activity.previewOverlay.showLaserPointer );
		PopupWindow popup = latestPopup();
		assertTrue( popup.isShowing() );
		assertEquals( activity.getString( R.string.hint_laser ), text( popup ) );
		// the laser button stands in the middle of the top panel
		OutsideTouchDismissListener outside = ReflectionHelpers.getField( popup, "mTouchInterceptor" );
		BalloonPopup balloon = outside.popup;
		assertEquals( ScopePosition.Horizontal_Upward_Middle, balloon.arrow );
		int[] location = new int[ 2 ];
		activity.laserButton.getLocationOnScreen( location );
		// The upward arrow points at the button, so the balloon's top is the button's bottom edge:
		// its screen y plus its height.
		assertEquals( location[ 1 ] + activity.laserButton.getHeight(), balloon.offset.y );
		// An ACTION_OUTSIDE touch passed straight to the listener is enough to dismiss the
		// balloon.
		outside.onTouch( popup.getContentView(), MotionEvent.obtain( 0, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0, 0 ) );
		assertFalse( popup.isShowing() );

		// a view with no other job shows its hint only while locked
		activity.zoomPanel.performClick();
		assertEquals( activity.getString( R.string.hint_zoom ), text( latestPopup() ) );
		// Unlocks; after this the zoom panel, which has no other job, must raise no new popup, so
		// the latest popup stays the same object.
		activity.lockButton.performClick();
		PopupWindow last = latestPopup();
		activity.zoomPanel.performClick();
		assertFalse( activity.locked );
		assertSame( last, latestPopup() );
	}

	@Test
	public void errorDialogShowsTheMessageAndDismisses()
	{
		MainActivity activity = AppHost.start();
		// The code is appended in parentheses: message "Camera gone" with code 7 gives "Camera
		// gone (7)". The dialog is read only after AppHost.idle, and its dismissal is checked the
		// same way.
		activity.showError( "Camera gone", 7 );
		AppHost.idle( activity );
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue( dialog.isShowing() );
		assertEquals( "Camera gone (7)", ( (TextView) dialog.findViewById( R.id.iderrorbody ) ).getText().toString() );

		dialog.findViewById( R.id.iddismiss ).performClick();
		AppHost.idle( activity );
		assertFalse( dialog.isShowing() );
	}
}
