/*
 * Holds a DataSetObservable so that views can register DataSetObserver callbacks and be told
 * through notifyDataChanged when a subclass has updated its data.
 */
package com.inqbarna.xganttable;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseGanttAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);

    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }


}
