/*
 * On each completed capture, if the activity's faceDetected flag is set, takes the face statistics
 * from the result. It queues a FaceOverlayTask on the UI thread with both the faces and the full
 * result.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;

import com.indopersia.sniperscope.MainActivity;

public class FaceStatsCallback extends CameraCaptureSession.CaptureCallback {
    public final MainActivity.FaceStatsHolder activityRef;

    public FaceStatsCallback(final MainActivity.FaceStatsHolder activityRef)
    {
        super();
        this.activityRef = activityRef;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        if (activityRef.getActivity().faceDetected) {
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            // The result is passed along because the task adds boxes only when it is non-null.
            activityRef.getActivity().runOnUiThread(new FaceOverlayTask(this, faces, result));
        }
    }
}
