// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: an SQL statement with its
// bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) this.bindArgs.addAll(Arrays.asList(bindArgs));
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    public String[] getBindArgsAsStrArray() {
        String[] s = new String[bindArgs.size()];
        for (int i = 0; i < s.length; i++) s[i] = bindArgs.get(i) == null ? null : String.valueOf(bindArgs.get(i));
        return s;
    }
}
