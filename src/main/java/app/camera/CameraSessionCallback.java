/*
 * Responds to a capture session becoming ready by sending one capture built from the stored
 * request builder. AfRegionCallback handles the completion of that capture on the activity's
 * background handler.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.indopersia.sniperscope.MainActivity;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback
{
	
	public final MainActivity activity;
	public final CaptureRequest.Builder requestBuilder; 
	
	public CameraSessionCallback( MainActivity paramActivity, CaptureRequest.Builder paramRequestBuilder )
	{
		this.activity = paramActivity;
		this.requestBuilder = paramRequestBuilder;
	}
	
	@Override
	public void onConfigured( CameraCaptureSession session )
	{
		try
		{
			// The flag is set before the capture so that it is already true when AfRegionCallback
			// clears it on completion.
			this.activity.focusing = true;
			session.capture( this.requestBuilder.build(), new AfRegionCallback( this ), this.activity.backgroundHandler );
		}
		catch( CameraAccessException e )
		{
			this.activity.showError( e.getMessage(), 509 );
		}
	}

	@Override
	public void onConfigureFailed( CameraCaptureSession paramCameraCaptureSession ){}

}
