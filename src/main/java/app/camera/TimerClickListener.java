/*
 * Raises the self-timer by one second, up to 20, when the timer is enabled. It refreshes the count
 * label and the up and down buttons, then marks the settings as changed and saves them.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class TimerClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public TimerClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        if (!activity.timerEnabled) return;

        // At 20 the count and label stay unchanged, but the buttons and save state below are still
        // refreshed.
        if (activity.timerCount<20) {
            activity.timerCount+=1;
            // %02d pads to two digits, so 9 shows as "09 SEC".
            activity.timerLabel.setLabel(String.format("%02d SEC", activity.timerCount),true);
        }

        // Down is enabled only above 2 and up only below 20. For example, a count of 20 disables
        // up.
        activity.timerDownButton.enabled = activity.timerCount>2;
        activity.timerDownButton.invalidate();
        activity.timerUpButton.enabled = activity.timerCount<20;
        activity.timerUpButton.invalidate();

        activity.saveSetting=true;
        activity.saveSettingButton.enabled = true;
        activity.saveSettingButton.invalidate();

        activity.saveSettings(null, false);
    }
}
