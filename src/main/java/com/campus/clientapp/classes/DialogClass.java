/*
 * Builds and shows the app's AlertDialogs from one context. Each builder method replaces the
 * shared builder and alertDialog fields, so showDialog, dismissDialog and getAlertDialog act on
 * the most recent dialog, and getView on the latest layout inflated by processDialog or
 * inputQTYDialog. inputQTYDialog and messageDialog only create their dialog and need showDialog
 * afterwards; the other builders show it at once. Both update dialogs send their update button to
 * goToPlayStore, which opens the store link and finishes the calling activity.
 */
package com.campus.clientapp.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.campus.clientapp.R;

public class DialogClass
{
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    View view;
    LayoutInflater layoutInflaterAndroid;
    Context context;

    public DialogClass(Context context)
    {
        this.context = context;
        layoutInflaterAndroid = LayoutInflater.from(this.context);
    }

    public void processDialog()
    {
        builder = new AlertDialog.Builder(context);
        // The view is kept so callers can reach its widgets through getView.
        view = layoutInflaterAndroid.inflate(R.layout.item_dialog_view_2, null);
        builder.setView(view);
        // Back press and outside touches cannot close it, so it stays until dismissDialog is
        // called.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void inputQTYDialog()
    {
        view = layoutInflaterAndroid.inflate(R.layout.item_dialog_view_1, null);
        builder = new AlertDialog.Builder(context);
        alertDialog = builder.setIcon(null).setView(view).create();
    }

    public void messageDialog(String title, String message)
    {
        builder = new AlertDialog.Builder(context);
        alertDialog = builder.setTitle(title).setMessage(message).setIcon(null).create();
    }

    /**
     * Throws if no builder method has run yet, since alertDialog is still null.
     */
    public void showDialog()
    {
        alertDialog.show();
    }

    public void showResultDialog(String message)
    {
        // Only the exact text AVAILABLE picks the AlertDialogAvailable style; any other message
        // gets AlertDialogNotAvailable.
        builder = new AlertDialog.Builder(context, message.equals("AVAILABLE") ? R.style.AlertDialogAvailable : R.style.AlertDialogNotAvailable);
        alertDialog = builder.setTitle("RESULT")
                .setIcon(null)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        alertDialog.show();
    }

    public void dismissDialog()
    {
        alertDialog.dismiss();
    }

    public void forceUpdateDialog(Activity activity, String storeUrl)
    {
        builder = new AlertDialog.Builder(context);
        alertDialog = builder.setTitle("Required Update")
                .setMessage("Please Update application. App can not be use without update.")
                .setPositiveButton(R.string.update,null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Neither outside touches nor back press close it, so the user must pick update or cancel.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // Button listeners are set once the dialog shows because getButton returns null before
        // then; replacing them drops the default dismiss on click, so each handler dismisses
        // itself.
        alertDialog.setOnShowListener(dialogInterface ->
        {

            Button buttonUpdate = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonUpdate.setOnClickListener(view -> goToPlayStore(activity, storeUrl));

            Button buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonCancel.setOnClickListener(view ->
            {
                dismissDialog();
                // Cancel also closes the calling activity, matching the message that the app
                // cannot be used without the update.
                activity.finish();
            });
        });
        alertDialog.show();
    }

    public void updateDialog(Activity activity, String storeUrl)
    {
        builder = new AlertDialog.Builder(context);
        alertDialog = builder.setTitle("Update is available")
                .setMessage("Please Update application.")
                .setPositiveButton(R.string.update,null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        alertDialog.setOnShowListener(dialogInterface ->
        {

            Button buttonUpdate = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonUpdate.setOnClickListener(view -> goToPlayStore(activity, storeUrl));

            Button buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonCancel.setOnClickListener(view ->
            {
                // Unlike forceUpdateDialog, cancelling here keeps the activity running.
                dismissDialog();
            });
        });
        alertDialog.show();
    }

    private void goToPlayStore(Activity activity, String storeUrl)
    {
        // If the viewer cannot start, a toast is shown instead; either way the dialog is dismissed
        // and the activity finished, even from the optional update dialog.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)); // play store
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to Connect Try Again Later...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        dismissDialog();
        activity.finish();
    }

    public AlertDialog getAlertDialog()
    {
     return alertDialog;
    }

    public View getView()
    {
        return view;
    }
}// end class
