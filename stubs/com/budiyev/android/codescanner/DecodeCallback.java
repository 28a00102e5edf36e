// Plain stand-in for the camera code-scanner library, used because no registry here serves it.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/** Receives a decoded code. */
public interface DecodeCallback {

    void onDecoded(@NonNull Result result);
}
