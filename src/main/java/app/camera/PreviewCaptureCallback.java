package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import com.indopersia.sniperscope.MainActivity;

/**
 * Capture callback of the still shot: once the shot is taken the blackout ends and the preview is
 * rebuilt.
 */
public class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback
{

	public final MainActivity activity;

	public PreviewCaptureCallback( MainActivity paramActivity )
	{
		this.activity = paramActivity;
	}

	@Override
	public void onCaptureCompleted( CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result )
	{
		super.onCaptureCompleted( session, request, result );
		// Dropping the solid background ends the blackout that covered the preview while the still
		// shot was taken.
		this.activity.previewOverlay.solidBackground = false;
		// Runs on the background handler thread, so the redraw is posted to the UI thread.
		this.activity.previewOverlay.postInvalidate();
		// A fresh preview session with a new repeating request brings the live view back.
		this.activity.createPreviewSession();
	}

}
