/*
 * Switches the shared MainActivity to its next camera on each click, unless the activity is
 * locked. It then rebuilds the camera outputs and zoom label, and saves the new camera as a
 * setting.
 */
package app.camera;

import android.view.View;

import com.indopersia.sniperscope.MainActivity;

public class CameraSwitchClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public CameraSwitchClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        if (activity.locked) {
            MainActivity.showHint(activity, view);
            return;
        }

        // With one camera or none there is nothing to switch to.
        if (activity.cameraIds.length<=1) return;
        // The index wraps around: with three ids, index 2 goes back to 0.
        if (activity.cameraIndex<activity.cameraIds.length-1) {
            activity.cameraIndex+=1;
        } else {
            activity.cameraIndex=0;
        }
        // Clearing previewSize and closing the device before setUpCameraOutputs lets the outputs
        // be set up afresh for the new camera.
        activity.previewSize=null;
        if (activity.cameraDevice!=null) {
            activity.cameraDevice.close();
        }
        activity.cameraDevice=null;
        activity.setUpCameraOutputs();
        activity.zoomPanel.setLabel(activity.zoomText(),(activity.maxZoom>1.0f));

        activity.saveSetting=true;
        activity.saveSettingButton.enabled = true;
        activity.saveSettingButton.invalidate();

        activity.saveSettings(null, false);
    }
}
