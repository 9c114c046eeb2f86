/*
 * Runs one of two fixed actions for a MainActivity when a dialog button is pressed, chosen by the
 * integer mode given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavidex.download.MainActivity;

import androidx.core.app.ActivityCompat;

/**
 * Dialog button handler: mode 0 asks for the permission again, mode 1 dismisses the dialog and closes the activity.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int $bindingProperty;
    /**
     * Kept as Object and cast to MainActivity only inside onClick, so a wrong type fails with
     * ClassCastException at click time.
     */
    public final Object $activity;

    public PermissionDialogListener(int mode, Object activity) {
        this.$bindingProperty = mode;
        this.$activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.$bindingProperty) {
            case 0:
                MainActivity activity = (MainActivity)this.$activity;
                ActivityCompat.requestPermissions(activity, new String[]{activity.permission}, activity.permissionRequestCode);
                break;
            case 1:
                dialog.dismiss();
                ((MainActivity)this.$activity).finish();
                break;
            default:
                // Any mode other than 0 or 1 is accepted by the constructor and only throws here,
                // when a button is clicked.
                throw new NullPointerException();
        }

    }
}
