package com.campus.clientapp.classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer on the shop's number, the one orders are sent to.
 */
public class CallUs
{
    public void callUs(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000"));
        activity.startActivity(intent);
    }
}
