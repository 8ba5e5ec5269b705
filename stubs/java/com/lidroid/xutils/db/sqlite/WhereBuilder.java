// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: a WHERE clause whose values
// are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (clause.length() > 0 && conj != null) clause.append(' ').append(conj).append(' ');
        clause.append('"').append(columnName.replace("\"", "")).append('"');
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            clause.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            String o = op.trim().toUpperCase();
            // Only these operators pass; xUtils also takes IN, NOT IN and BETWEEN, and writes the
            // values into the clause text rather than binding them as ? parameters.
            if (!o.matches("=|!=|<>|<|<=|>|>=|LIKE|NOT LIKE")) throw new IllegalArgumentException("operator " + op);
            clause.append(' ').append(o).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        }
        return this;
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    public int getWhereItemSize() {
        return args.size();
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
