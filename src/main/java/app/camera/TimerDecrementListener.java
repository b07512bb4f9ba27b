/*
 * Lowers the timer count by one, never below 2, while the timer is enabled and the activity is
 * unlocked. It then refreshes the label, the step buttons and the save state.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class TimerDecrementListener implements View.OnClickListener
{

	public final MainActivity activity;

	public TimerDecrementListener( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick( View view )
	{
		if( activity.locked )
		{
			MainActivity.showHint( activity, view );
			return;
		}

		if( ! activity.timerEnabled )
			return;

		if( activity.timerCount > 2 )
		{
			--activity.timerCount;
			activity.timerLabel.setLabel( String.format( "%02d SEC", activity.timerCount ), true );
		}
		// From 3, for example, the count becomes 2, the label shows 02 SEC, the down button turns
		// off and the up button stays on; at 2 the count is unchanged but the save still runs.
		activity.timerDownButton.enabled = activity.timerCount > 2;
		activity.timerDownButton.invalidate();
		activity.timerUpButton.enabled = activity.timerCount < 20;
		activity.timerUpButton.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings( null, false );
	}
}
