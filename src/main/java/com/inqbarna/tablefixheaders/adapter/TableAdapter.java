package com.inqbarna.tablefixheaders.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cells are addressed by row and column index; pixel sizes come from getWidth per column and
 * getHeight per row.
 */
public interface TableAdapter {

	int getRowCount();

	/**
	 * Get a view at the specific position of the table
	 *
	 * @param row         position of the row
	 * @param column      position of the column
	 * @param convertView the old view to reuse, if possible
	 * @param parent      the parent view group
	 * @return view for the position in the specific row and column
	 */
	View getView(int row, int column, View convertView, ViewGroup parent);

	int getWidth(int column);

	int getHeight(int row);

	/**
	 * The returned type is meant to fall within the count reported by getViewTypeCount.
	 */
	int getItemViewType(int row, int column);

	int getColumnCount();

	int getViewTypeCount();

	/**
	 * Register an observer that is called when data changes.
	 *
	 * @param observer the new observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when data changes.
	 *
	 * @param observer the observer to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
