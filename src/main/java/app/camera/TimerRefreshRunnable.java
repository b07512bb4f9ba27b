/*
 * Runs on the UI thread once per loop pass, copying the activity's time stamp flag to the overlay
 * before the redraw.
 */
package app.camera;

/**
 * redraws the time stamp on the preview overlay
 */
public class TimerRefreshRunnable implements Runnable
{
	public final TimerLoopRunnable parent;

	public TimerRefreshRunnable( TimerLoopRunnable paramTimerLoopRunnable )
	{
		this.parent = paramTimerLoopRunnable;
	}

	@Override
	public void run()
	{
		parent.parent.activity.previewOverlay.showTimestamp = parent.parent.activity.timestampEnabled;
		parent.parent.activity.previewOverlay.invalidate();
	}
}
