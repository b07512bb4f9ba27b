/*
 * Swaps the control panels to the other hand and saves the choice, but only when the rotation is
 * neither 0 nor 180 and portrait is unset.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class LeftHandListener implements View.OnClickListener
{

	public final MainActivity activity;

	public LeftHandListener( MainActivity paramActivity )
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

		// In any other orientation the click changes nothing and no save is triggered.
		if( ( activity.displayRotation != 0 ) && ( activity.displayRotation != 180 ) && ! activity.portrait )
		{
			activity.leftHand = ! activity.leftHand;
			activity.layoutPanels( false, activity.leftHand, false );
			activity.saveSetting = true;
			activity.saveSettingButton.enabled = true;
			activity.saveSettingButton.invalidate();
			activity.saveSettings( null, false );
		}
	}
}
