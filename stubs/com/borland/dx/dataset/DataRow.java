/*
 * Stand-in for com.borland.dx.dataset.DataRow, part of the maker's DataExpress product, which
 * cannot be had: the values of some or all columns of a TableDataSet, used as a search key
 * (TableDataSet.locate) or as the values of a row to add or update.
 */
package com.borland.dx.dataset;

public class DataRow {

    String[]  _columns;
    Object[]  _values;
    boolean[] _set;

    /**
     * A row with every column of the table.
     */
    public DataRow(TableDataSet table) throws DataSetException {
        this(table, table.columnNames());
    }

    public DataRow(TableDataSet table, String column) throws DataSetException {
        this(table, new String[] { column });
    }

    public DataRow(TableDataSet table, String[] columns) throws DataSetException {
        _columns = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
            _columns[i] = table.columnNames()[table.columnIndex(columns[i])];
        _values = new Object[columns.length];
        _set    = new boolean[columns.length];
    }

    public void setInt(String column, int value) throws DataSetException {
        int i = _index(column);
        _values[i] = new Integer(value);
        _set[i] = true;
    }

    public void setString(String column, String value) throws DataSetException {
        int i = _index(column);
        _values[i] = value;
        _set[i] = true;
    }

    private int _index(String column) {
        for (int i = 0; i < _columns.length; i++) {
            if (_columns[i].equalsIgnoreCase(column))
                return i;
        }
        throw new DataSetException("No column " + column + " in this row");
    }
}
