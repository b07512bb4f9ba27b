/*
 * Toggles the dotmils setting on click and mirrors it to its button and to the overlay's reticle.
 * It then marks the settings dirty, enables the save button and calls saveSettings, but while the
 * activity is locked the click only shows a hint.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class DotmilsToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	public DotmilsToggleListener( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick( View view )
	{

		if( activity.locked )
		{
			MainActivity.showHint( activity, view );
		}
		else
		{
			activity.dotmilsEnabled = ! activity.dotmilsEnabled;
			activity.dotmilsButton.enabled = activity.dotmilsEnabled;
			activity.dotmilsButton.invalidate();
			activity.previewOverlay.showReticle = activity.dotmilsEnabled;
			activity.previewOverlay.invalidate();
			activity.saveSetting = true;
			activity.saveSettingButton.enabled = true;
			activity.saveSettingButton.invalidate();
			activity.saveSettings( null, false );
		}
	}

}
