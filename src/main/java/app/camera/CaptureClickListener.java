/*
 * Starts a capture on a background ShootTask when the shutter is clicked and both permissions are
 * granted, then clears the overlay's annotations, selection and focus region.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class CaptureClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public CaptureClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        if (!activity.cameraPermission || !activity.storagePermission) return;
        if (activity.cameraDevice!=null) {
            // A new thread is started for each shot, so the click handler returns at once. With no
            // open device nothing is shot, but the overlay is still cleared.
            Thread thread = new Thread(new ShootTask(activity));
            thread.start();
        }
        activity.previewOverlay.clearAnnotations();
        activity.previewOverlay.clearSelection();
        activity.focusRegion =null;

    }
}
