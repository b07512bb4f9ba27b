/*
 * Builds an error alert from the errorlayout resource, showing a message passed in the fragment
 * arguments. A DismissClickListener on the layout's button closes the dialog, which can also be
 * cancelled.
 */
package app.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.indopersia.sniperscope.R;

public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater       = getActivity().getLayoutInflater();
        View           dialogResView  = inflater.inflate(R.layout.errorlayout, null);

        TextView msgErrorBody = dialogResView.findViewById(R.id.iderrorbody);
        Button btnDismiss = dialogResView.findViewById(R.id.iddismiss);
        btnDismiss.setOnClickListener(new DismissClickListener(this));
        // The text comes from the "Message" argument, so arguments holding that key must be set
        // before the dialog is created. With no arguments, getArguments() returns null and this
        // line throws.
        msgErrorBody.setText(getArguments().getString("Message"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setView(dialogResView);

        return builder.create();
    }
}
