/*
 * Completes a still shot once its capture session is ready: on successful configuration it submits
 * one capture from the given builder, and the results go to the given capture callback on the
 * activity's background handler.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.indopersia.sniperscope.MainActivity;

public class CaptureSessionCallback extends CameraCaptureSession.StateCallback{
    public final MainActivity activity;
    public final CaptureRequest.Builder builder;
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureSessionCallback(final MainActivity owner,
                                  final CaptureRequest.Builder sourceBuilder,
                                  final CameraCaptureSession.CaptureCallback sourceCallback)
    {
        super();
        activity = owner;
        builder = sourceBuilder;
        callback = sourceCallback;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        try {
            // The request is built here, when the session is configured, so builder settings made
            // before then are included. An access error goes to showError with a fixed code.
            session.capture(builder.build(), callback, activity.backgroundHandler);
        } catch (CameraAccessException e) {
            activity.showError(e.getMessage(), 1876);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        // do nothing
    }
}
