/*
 * Dismisses the BalloonPopup's window when a touch lands outside it, consuming that event. Other
 * touches return false and pass on as usual.
 */
package app.camera;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchDismissListener implements View.OnTouchListener {

    public final BalloonPopup popup;

    public OutsideTouchDismissListener(BalloonPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popup.dismiss();
            return true;
        }
        return false;
    }
}
