/*
 * Callback pair reporting a view with its right and bottom coordinates.
 */
package cn.nordalix.widget.listener;

import android.view.View;

public interface OnViewPositionListener {

    void onStart(View view, int right, int bottom);

    void onEnd(View view, int right, int bottom);
}
