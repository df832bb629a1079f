package com.inqbarna.xganttable;

/**
 * Row callbacks identify the row only by its index.
 */
public interface RowListener {

    void onRowClick(int rowIndex);

    void onRowLongClick(int rowIndex);

    void onRowButtonClick(int rowIndex);
}
