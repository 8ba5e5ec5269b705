// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: a SELECT of chosen columns
// whose rows come back as DbModel.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
    private final Selector selector;
    private String[] columns;

    private DbModelSelector(Class<?> entityType) {
        this.selector = Selector.from(entityType);
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector select(String... columns) {
        this.columns = columns;
        return this;
    }

    public DbModelSelector where(WhereBuilder whereBuilder) {
        selector.where(whereBuilder);
        return this;
    }

    public DbModelSelector limit(int limit) {
        selector.limit(limit);
        return this;
    }

    public Class<?> getEntityType() {
        return selector.getEntityType();
    }

    public SqlInfo toSqlInfo() {
        String cols = "*";
        if (columns != null && columns.length > 0) {
            StringBuilder sb = new StringBuilder();
            // Unlike xUtils, which writes select() expressions as given, this stub quotes each as
            // a column name, so count(name) isn't computed.
            for (String c : columns) sb.append(sb.length() > 0 ? "," : "").append('"').append(c.replace("\"", "")).append('"');
            cols = sb.toString();
        }
        return selector.toSqlInfo(cols);
    }
}
