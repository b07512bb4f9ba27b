/*
 * Toggles tap-to-focus on the shared MainActivity. When turning it on, it starts a focus capture
 * on a default central region; when turning it off, it drops the region. Either way it updates the
 * focus button, clears the overlay selection and saves the settings.
 */
package app.camera;

import android.hardware.camera2.params.MeteringRectangle;
import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class MeteringClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public MeteringClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        // Without any supported AF region, the toggle does nothing.
        if (activity.maxAfRegions<1) return;

        activity.focusEnabled=!activity.focusEnabled;
        if (!activity.focusEnabled) {
            activity.focusRegion =null;
        } else {
            int centerWidth=activity.sensorArraySize.width()/2;
            int centerHeight=activity.sensorArraySize.height()/2;
            int w=100;
            int h=100;
            // A 100x100 region centred on the sensor array, with weight one below the maximum. On
            // a 4000x3000 array it starts at (1950,1450). The max with 0 keeps the corner from
            // going negative on very small arrays.
            activity.focusRegion =new MeteringRectangle(Math.max(centerWidth-(w/2), 0),
                    Math.max(centerHeight-(h/2), 0),
                    w, h, MeteringRectangle.METERING_WEIGHT_MAX - 1);
            MainActivity.startFocusCapture(activity);
        }
        activity.focusButton.enabled = activity.focusEnabled;
        activity.focusButton.invalidate();
        activity.previewOverlay.clearSelection();

        activity.saveSettings(null, false);
    }
}
