// Stand-in for RongCloud's AlterDialogFragment (imkit, not served): a support DialogFragment with OK/cancel buttons reported to its AlterDialogBtnListener.
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Builds a plain AlertDialog from the four strings in its arguments; each button calls the
 * listener, if one is set, and the dialog then closes.
 */
public class AlterDialogFragment extends DialogFragment {

    public interface AlterDialogBtnListener {
        void onDialogPositiveClick(AlterDialogFragment dialog);

        void onDialogNegativeClick(AlterDialogFragment dialog);
    }

    private AlterDialogBtnListener listener;

    public static AlterDialogFragment newInstance(String title, String message, String ok, String cancel) {
        AlterDialogFragment f = new AlterDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        f.setArguments(args);
        return f;
    }

    public void setOnAlterDialogBtnListener(AlterDialogBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("ok"), (d, w) -> {
                    if (listener != null) listener.onDialogPositiveClick(this);
                })
                .setNegativeButton(args.getString("cancel"), (d, w) -> {
                    if (listener != null) listener.onDialogNegativeClick(this);
                })
                .create();
    }
}
