/*
 * Callback invoked with the clicked Task2.
 */
package com.inqbarna.xganttable;

import com.inqbarna.xganttable.model.Task2;

public interface TaskClickListener {

    void onTaskClick(Task2 task);
}
