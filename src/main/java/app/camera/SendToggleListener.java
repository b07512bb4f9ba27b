/*
 * Toggles the send setting on click and mirrors it to the send button. It then marks the settings
 * dirty, enables the save button and calls saveSettings, while a locked activity only shows a
 * hint.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class SendToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	public SendToggleListener( MainActivity paramActivity )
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

		activity.sendEnabled = ! activity.sendEnabled;
		activity.sendButton.enabled = activity.sendEnabled;
		activity.sendButton.invalidate();
		activity.saveSetting = true;
		activity.saveSettingButton.enabled = true;
		activity.saveSettingButton.invalidate();
		activity.saveSettings( null, false );
	}
}
