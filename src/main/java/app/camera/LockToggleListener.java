/*
 * Flips the lock flag that the other listeners check. It does not check the lock itself, so it
 * stays usable while locked, and it shows a hint only when locking.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class LockToggleListener implements View.OnClickListener
{

	public final MainActivity activity;

	public LockToggleListener( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onClick( View view )
	{
		activity.locked = ! activity.locked;
		activity.lockButton.enabled = activity.locked;
		activity.lockButton.invalidate();
		if( activity.locked )
			MainActivity.showHint( activity, view);
	}
}
