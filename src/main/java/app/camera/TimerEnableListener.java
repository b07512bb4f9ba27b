/*
 * Switches the timer on or off, updates its button, the step buttons and the countdown label, and
 * marks the settings for saving. A locked activity only shows a hint.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class TimerEnableListener implements View.OnClickListener
{

	public final MainActivity activity;

	public TimerEnableListener(MainActivity paramActivity)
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

		activity.timerEnabled = ! activity.timerEnabled;
		activity.timerButton.enabled = activity.timerEnabled;
		activity.timerButton.invalidate();
		// The step buttons are enabled only while the timer is on and the count can still move
		// within 2 to 20, the same limits TimerDecrementListener uses.
		activity.timerDownButton.enabled = activity.timerEnabled && (activity.timerCount > 2);
		activity.timerDownButton.invalidate();
		activity.timerUpButton.enabled = activity.timerEnabled && (activity.timerCount < 20);
		activity.timerUpButton.invalidate();
		if(activity.timerEnabled)
			activity.timerLabel.setLabel(String.format("%02d SEC", activity.timerCount), activity.timerEnabled);
		else
		{
			// When switched off, the label holds six 8s, the same length as a label such as 05
			// SEC, and its highlight is cleared so only the unlit layer is drawn.
			activity.timerLabel.highlighted = activity.timerEnabled;
			activity.timerLabel.text = "888888";
			activity.timerLabel.invalidate();
		}
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings(null, false);
	}
}
