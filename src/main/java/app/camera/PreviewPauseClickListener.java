/*
 * Toggles face detection on the shared MainActivity when the camera reports support for it. It
 * then restarts the preview session and saves the settings.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class PreviewPauseClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public PreviewPauseClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        // A face detect mode of 0 or less means no support, so the click is ignored.
        if (activity.faceDetectMode<=0) return;

        activity.faceEnabled=!activity.faceEnabled;
        activity.faceButton.enabled = activity.faceEnabled;
        activity.faceButton.invalidate();
        // Turning detection off also clears the drawn face boxes and the detected flag.
        if (!activity.faceEnabled) {
            activity.previewOverlay.clearAnnotations();
            activity.faceDetected=false;
        }

        // Repeating requests are stopped before createPreviewSession rebuilds the session.
        // Failures are reported with distinct codes, but the rebuild below still runs.
        try {
            activity.captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            activity.showError(e.getMessage(), 1147);
        } catch (IllegalStateException e) {
            activity.showError(e.getMessage(), 1149);
        }

        activity.createPreviewSession();

        activity.saveSettings(null, false);
    }
}
