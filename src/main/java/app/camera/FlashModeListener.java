/*
 * Cycles the flash mode on click, copies it to the flash button and marks the settings for saving.
 * A locked activity only shows a hint, and without flash the click is ignored.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class FlashModeListener implements View.OnClickListener
{

	public final MainActivity activity;

	public FlashModeListener(MainActivity paramActivity)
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

		if (!activity.flashAvailable)
			return;

		// The order is 1, 2, 3 and back to 1; any value other than 1 and 3 falls through with 2
		// and becomes 3.
		switch (activity.flashMode)
		{
			case 1:
				activity.flashMode = 2;
				break;
			case 2:
			default:
				activity.flashMode = 3;
				break;
			case 3:
				activity.flashMode = 1;
				break;
		}
		activity.flashButton.mode = activity.flashMode;
		activity.flashButton.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings(null, false);
	}

}
