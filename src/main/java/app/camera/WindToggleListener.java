/*
 * Toggles the wind setting on click and mirrors it to the wind button and to the overlay's
 * sub-ticks. It then marks the settings dirty and calls saveSettings, while a locked activity only
 * shows a hint.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class WindToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	public WindToggleListener( MainActivity paramActivity )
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

		activity.windEnabled = ! activity.windEnabled;
		activity.windButton.enabled = activity.windEnabled;
		activity.windButton.invalidate();
		activity.previewOverlay.showSubTicks = activity.windEnabled;
		activity.previewOverlay.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings( null, false );
	}
}
