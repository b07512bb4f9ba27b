package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

/**
 * Shows a hint for the clicked view only while the activity is locked.
 */
public class MainActivityClickListener implements View.OnClickListener
{
  public final MainActivity context;
	public MainActivityClickListener (MainActivity context)
	{
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		if (context.locked == true)
		{
			MainActivity.showHint (context, v);			
		}

	}

}
