/*
 * Builds the dialog from strings kept in the fragment's arguments and sends a button press to a
 * callback. That callback is looked up at click time: the field first, then the target fragment,
 * then the activity. It receives the dialog's tag and any data stored through setUserData.
 */
package app.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * A titled message with up to two buttons. The answer goes, with the dialog's tag, to the callback
 * given to newInstance, else to the activity when it is an AlertDialogCallback.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface AlertDialogCallback {

        void onPositive(String tag, Serializable data);

        void onNegative(String tag, Serializable data);
    }

    /**
     * Held only in memory, so it is null after the fragment is recreated; the target fragment and
     * the activity are the fallbacks then.
     */
    private AlertDialogCallback callback;

    public static AlertDialogFragment newInstance(String title, String message, String positive,
                                                  String negative, AlertDialogCallback callback) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        fragment.callback = callback;
        // A fragment callback is also set as target, so the link can still be found through
        // getTargetFragment when the field is empty.
        if (callback instanceof Fragment) {
            fragment.setTargetFragment((Fragment) callback, 0);
        }
        return fragment;
    }

    /**
     * Data handed back with the answer.
     */
    public void setUserData(Serializable data) {
        // Call this after newInstance, which creates the arguments bundle; stored there, the data
        // is kept with the arguments across recreation.
        getArguments().putSerializable("userData", data);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        // A null label leaves that button out, so a dialog can have two buttons, one or none.
        if (args.getString("positive") != null) {
            builder.setPositiveButton(args.getString("positive"), this::onClick);
        }
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), this::onClick);
        }
        return builder.create();
    }

    private void onClick(DialogInterface dialog, int which) {
        AlertDialogCallback target = callback;
        if (target == null && getTargetFragment() instanceof AlertDialogCallback) {
            target = (AlertDialogCallback) getTargetFragment();
        }
        if (target == null && getActivity() instanceof AlertDialogCallback) {
            target = (AlertDialogCallback) getActivity();
        }
        // With no callback found the press is simply dropped.
        if (target == null) {
            return;
        }
        Serializable data = getArguments().getSerializable("userData");
        if (which == DialogInterface.BUTTON_POSITIVE) {
            target.onPositive(getTag(), data);
        } else {
            target.onNegative(getTag(), data);
        }
    }
}
