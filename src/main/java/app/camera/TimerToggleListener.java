/*
 * Toggles the time stamp setting and its button and queues a settings save. Enabling it starts a
 * TimerLoopRunnable thread that keeps refreshing the overlay, and disabling it hides the time
 * stamp at once.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class TimerToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	public TimerToggleListener(MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick(View view)
	{

		if (activity.locked)
		{
			MainActivity.showHint(activity, view);
			return;
		}

		activity.timestampEnabled = ! activity.timestampEnabled;
		activity.timeStampButton.enabled = activity.timestampEnabled;
		activity.timeStampButton.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings( null, false);
		if( activity.timestampEnabled )
		{
			// refresh the time stamp every second while it stays enabled
			Thread t = new Thread( new TimerLoopRunnable( this ) );
			t.start();
		}
		else
		{
			// Hiding the time stamp here avoids waiting for the loop, which stops at its next
			// check of the flag up to a second later.
			activity.previewOverlay.showTimestamp = false;
			activity.previewOverlay.invalidate();
		}
	}
}
