package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

/**
 * Toggles the settings lock; while locked, the other listeners only show hints.
 */
public class LockToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	// constructor
	public LockToggleListener( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick( View view )
	{
		// Not guarded by the lock itself, so it can always be undone.
		activity.flatSetting = ! activity.flatSetting;
		activity.flatButton.enabled = activity.flatSetting;
		activity.flatButton.invalidate();
		// A hint appears only when locking.
		if( activity.flatSetting )
			MainActivity.showHint( activity, view);
	}
}
