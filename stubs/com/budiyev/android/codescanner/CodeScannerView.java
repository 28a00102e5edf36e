// Plain stand-in for the camera code-scanner library, used because no registry here serves it.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.widget.FrameLayout;

/** The area a camera preview would fill; here a plain view for the layout. */
public class CodeScannerView extends FrameLayout {

    public CodeScannerView(@NonNull Context context) {
        super(context);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
