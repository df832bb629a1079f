/*
 * Supplies the observer bookkeeping for table adapters by delegating register, unregister and
 * notify to one DataSetObservable.
 */
package com.inqbarna.tablefixheaders.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseTableAdapter implements TableAdapter {

	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * Subclasses call this after their data changes so registered observers are told.
	 */
	public void notifyDataChanged() {
	    mDataSetObservable.notifyChanged();
	}
}
