/*
 * Turns the laser pointer on or off for the shared MainActivity and mirrors the new state on the
 * laser button and preview overlay. It then marks the settings as changed and saves them.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class ToggleClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public ToggleClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        // While locked, clicks only show a hint and change nothing.
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        activity.laserEnabled = !activity.laserEnabled;
        activity.laserButton.enabled = activity.laserEnabled;
        activity.laserButton.invalidate();
        // The overlay's flag follows the toggle, and invalidate asks the view to redraw with the
        // new state.
        activity.previewOverlay.showLaserPointer=activity.laserEnabled;
        activity.previewOverlay.invalidate();

        // The enabled save button shows that the settings differ from those last saved.
        activity.saveSetting=true;
        activity.saveSettingButton.enabled = true;
        activity.saveSettingButton.invalidate();

        activity.saveSettings(null, false);
    }
}
