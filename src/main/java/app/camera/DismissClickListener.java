/*
 * Closes the ErrorDialogFragment it was built with when its view is clicked; the fragment wires it
 * to its dismiss button.
 */
package app.camera;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ErrorDialogFragment dialog;

    public DismissClickListener(ErrorDialogFragment dialog) {
        super();
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
