/*
 * Runs as a background loop, started by TimerToggleListener, that posts a TimerRefreshRunnable to
 * the UI thread about once a second until timestampEnabled becomes false.
 */
package app.camera;

public class TimerLoopRunnable implements Runnable
{

	public final TimerToggleListener parent;

	public TimerLoopRunnable( TimerToggleListener paramTimerToggleListener)
	{
		this.parent = paramTimerToggleListener;
	}

	@Override
	public void run()
	{
		while( true )
		{
			if( ! parent.activity.timestampEnabled )
				break;
			try
			{
				this.parent.activity.runOnUiThread( new TimerRefreshRunnable( this ) );
				Thread.sleep(1000);
			}
			catch( Exception ignored ){}
		}
	}

}
