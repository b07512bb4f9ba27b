/*
 * Tests the timer's range and label, the sound mode cycle with the shot's sound, and the countdown
 * beep. Each MediaPlayer the app creates is recorded through ShadowMediaPlayer's create listener,
 * so the order of players is the order in which sounds were created.
 */
package com.indopersia.sniperscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = RecordingSessionShadow.class )
public class TimerSoundTest
{
	/**
	 * An instance field, so each test gets an empty list.
	 */
	public final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void registerSounds()
	{
		// Gives every data source 200 ms of media with no preparation delay, so any sound the app
		// loads is known to the shadow.
		ShadowMediaPlayer.setMediaInfoProvider( source -> new ShadowMediaPlayer.MediaInfo( 200, 0 ) );
		ShadowMediaPlayer.setCreateListener( ( player, shadow ) -> players.add( shadow ) );
	}

	public static DataSource sound( int raw )
	{
		// Builds the android.resource URI from the package and the raw resource id, to be compared
		// with a player's data source.
		return DataSource.toDataSource( "android.resource://com.indopersia.sniperscope/" + raw );
	}

	@Test
	public void timerCountsBetweenTwoAndTwentyOnlyWhileOn()
	{
		MainActivity activity = AppHost.start();
		View up = AppHost.control( activity, R.string.hint_timer_up );
		View down = AppHost.control( activity, R.string.hint_timer_down );
		up.performClick();
		// With the timer off, timer-up leaves the count at 10.
		assertEquals( 10, activity.timerCount );

		activity.timerButton.performClick();
		assertTrue( activity.timerEnabled && activity.timerButton.enabled && activity.timerLabel.highlighted );
		assertEquals( "10 SEC", activity.timerLabel.text );
		// From 10, ten clicks reach 20; the eleventh is refused at the cap and disables timer-up.
		for( int click = 0; click < 11; click++ )
			up.performClick();
		assertEquals( 20, activity.timerCount );
		assertEquals( "20 SEC", activity.timerLabel.text );
		assertFalse( activity.timerUpButton.enabled );
		// From 20, eighteen clicks reach 2; the nineteenth is refused and disables timer-down.
		for( int click = 0; click < 19; click++ )
			down.performClick();
		assertEquals( 2, activity.timerCount );
		assertFalse( activity.timerDownButton.enabled );
		assertTrue( activity.timerUpButton.enabled );

		activity.timerButton.performClick();
		assertFalse( activity.timerEnabled || activity.timerLabel.highlighted );
		// Switched off, the label reads "888888", and timer-down no longer changes the count.
		assertEquals( "888888", activity.timerLabel.text );
		down.performClick();
		assertEquals( 2, activity.timerCount );
	}

	@Test
	public void soundCyclesAndTheShotPlaysIt() throws Exception
	{
		MainActivity activity = AppHost.start();
		// From the seeded mode 1 the clicks go 2, 3, 4 and back to 1, a cycle of four.
		int[] modes = { 2, 3, 4, 1 };
		for( int mode : modes )
		{
			activity.soundButton.performClick();
			assertEquals( mode, activity.soundEffect );
			assertEquals( mode, activity.soundButton.mode );
		}
		ShootTest.shoot( activity );
		// Mode 1 plays no sound, so no player is created.
		assertTrue( players.isEmpty() );

		activity.soundButton.performClick();
		activity.soundButton.performClick();
		// Two clicks from mode 1 give mode 3; the list is reset because shoot expects exactly one
		// capture.
		RecordingSessionShadow.reset();
		ShootTest.shoot( activity );
		assertEquals( 1, players.size() );
		// Mode 3 plays the suppressor sound.
		assertEquals( sound( R.raw.suppressor ), players.get( 0 ).getDataSource() );
		assertEquals( ShadowMediaPlayer.State.STARTED, players.get( 0 ).getState() );
	}

	@Test
	public void countdownBeepsBeforeTheShot() throws Exception
	{
		MainActivity activity = AppHost.start();
		activity.timerButton.performClick();
		for( int click = 0; click < 8; click++ )
			AppHost.control( activity, R.string.hint_timer_down ).performClick();
		AppHost.control( activity, R.string.hint_capture ).performClick();

		// halfway through the two seconds: the first beep, no shot yet
		Thread.sleep( 1500 );
		assertEquals( sound( R.raw.beep ), players.get( 0 ).getDataSource() );
		assertEquals( ShadowMediaPlayer.State.STARTED, players.get( 0 ).getState() );
		assertTrue( RecordingSessionShadow.captures.isEmpty() );
		// After the beep the shot arrives once the two-second countdown ends.
		AppHost.waitFor( activity, () -> ! RecordingSessionShadow.captures.isEmpty() );
		assertEquals( 1, RecordingSessionShadow.captures.size() );
	}
}
