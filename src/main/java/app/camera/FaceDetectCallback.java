/*
 * After each completed capture, and only while the activity's faceDetected flag is set, reads the
 * face statistics from the result. It queues a FaceOverlayUpdateTask on the UI thread, which
 * redraws the preview overlay.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;

import com.indopersia.sniperscope.MainActivity;

public class FaceDetectCallback extends CameraCaptureSession.CaptureCallback {
    public final MainActivity.FaceStatsHolder activityRef;
    public FaceDetectCallback(final MainActivity.FaceStatsHolder activity) {
        super();
        activityRef = activity;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        if (activityRef.getActivity().faceDetected) {
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            // The overlay is a view, so it is changed on the UI thread. faces may be null, and the
            // task handles that.
            activityRef.getActivity().runOnUiThread(new FaceOverlayUpdateTask(this, faces));
        }
    }
}
