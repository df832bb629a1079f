/*
 * Holds the table, index and column names for one index; they are fixed at construction, since the
 * class has no setters.
 */
package cn.nordalix.measure.domain.db;

/**
 * An index to create or drop: its table, name and column.
 */
public class DbIndexBO {
    private String tableName;
    private String indexName;
    private String fieldName;

    /**
     * Stores the three names as given, with no check for null or empty values.
     */
    public DbIndexBO(String tableName, String indexName, String fieldName) {
        this.tableName = tableName;
        this.indexName = indexName;
        this.fieldName = fieldName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
