/*
 * Stand-in for the zoomable image view under its newer package name, which no registry here serves:
 * it hands on to the served uk.co.senab.photoview.PhotoView, which does the zooming.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
