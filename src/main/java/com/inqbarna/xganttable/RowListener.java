/*
 * Callback notified with a row index for left, right and visible events.
 */
package com.inqbarna.xganttable;

public interface RowListener {

    void onRowLeft(int rowIndex);

    void onRowRight(int rowIndex);

    void onRowVisible(int rowIndex);
}
