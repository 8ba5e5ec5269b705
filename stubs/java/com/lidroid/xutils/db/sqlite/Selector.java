// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: a SELECT over an entity's
// table with a where clause.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    final Class<?> entityType;
    WhereBuilder whereBuilder;
    int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public SqlInfo toSqlInfo(String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(DbUtils.tableName(entityType));
        List<Object> args = new ArrayList<Object>();
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            // xUtils writes where values straight into the SQL text; this stub instead passes
            // whereBuilder.args as separate bind values.
            sql.append(" WHERE ").append(whereBuilder);
            args.addAll(whereBuilder.args);
        }
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        return new SqlInfo(sql.toString(), args.toArray());
    }
}
