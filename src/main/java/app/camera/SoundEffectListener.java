/*
 * Advances the sound effect setting on click, shows it on the sound button and queues a settings
 * save. A locked activity only shows a hint.
 */
package app.camera;

import android.view.View;

import common.util.enums.EnumValues;

import com.indopersia.sniperscope.MainActivity;

public class SoundEffectListener implements View.OnClickListener
{

	public final MainActivity activity;

	public SoundEffectListener(MainActivity paramActivity)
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

		// Ordinals 0 to 3 give 2, 3, 4 and 1; any other ordinal leaves the value as it is, but the
		// button and save steps below still run.
		switch( EnumValues.ordinal( activity.soundEffect ) )
		{
			case 0:
				activity.soundEffect = 2;
				break;
			case 1:
				activity.soundEffect = 3;
				break;
			case 2:
				activity.soundEffect = 4;
				break;
			case 3:
				activity.soundEffect = 1;
				break;
		}
		activity.soundButton.mode = activity.soundEffect;
		activity.soundButton.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings(null, false);
	}
}
