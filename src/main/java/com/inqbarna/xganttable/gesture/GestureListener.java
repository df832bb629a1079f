/*
 * Callback receiving GestureHelper's zoom scale and scroll offsets after each change.
 */
package com.inqbarna.xganttable.gesture;

public interface GestureListener {
    void onChange(float scale, float offsetX, float offsetY);
}
