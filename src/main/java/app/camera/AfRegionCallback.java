/*
 * Finishes the single capture that CameraSessionCallback sends once a session is configured. It
 * clears the activity's focusing flag that was set before that capture, posts any reported
 * autofocus regions to the UI thread, and then starts the preview session.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

public class AfRegionCallback extends CameraCaptureSession.CaptureCallback
{

	public final CameraSessionCallback callback;

	public AfRegionCallback( CameraSessionCallback paramCallback ) 
	{
		this.callback = paramCallback;
	}

	@Override
	public void onCaptureCompleted( CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result )
	{
		super.onCaptureCompleted( session, request, result );
		this.callback.activity.focusing = false;
		MeteringRectangle[] regions = result.get( CaptureResult.CONTROL_AF_REGIONS );
		// A result without autofocus regions skips the region update but still goes on to the
		// preview step.
		if( regions != null )
			this.callback.activity.runOnUiThread( new MeteringRegionTask( this, regions ) );
		this.callback.activity.createPreviewSession();
	}

}
