// Stand-in for the LoadingDots view library, which no registry serves: three dots shown while the app loads.
package com.eyalbira.loadingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingDots extends TextView {
    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Static text here, unlike the library's animated dots.
        setText("...");
    }
}
