package cn.nordalix.bizcore.db.session;

import android.database.Cursor;
import android.text.TextUtils;

import cn.nordalix.util.common.CollectionUtils;
import cn.nordalix.util.common.ListUtils;

import common.base.util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Helpers for greenDAO queries over id lists stored as comma-joined strings. They parse and join
 * those strings, build LIKE patterns and raw IN or NOT IN conditions, split big lists into chunks,
 * and run custom SQL. Some helpers read private greenDAO fields by reflection and fall back
 * quietly if that fails.
 */
public class SqlUtils {
    /**
     * Splits on commas and keeps only non-empty, all-digit tokens, so "1,,a,-3,20," gives [1, 20].
     * Null or empty input gives an empty list.
     */
    public static List<Integer> parseIntIds(String str) {
        List<Integer> ids = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return ids;
        }

        String[] tokens = str.split(",");
        // One try wraps the whole loop, so a token too large for Integer stops parsing at that
        // point: "12,99999999999,3" gives [12].
        try {
            for (String token : tokens) {
                if (TextUtils.isEmpty(token) || !TextUtils.isDigitsOnly(token)) {
                    continue;
                }
                ids.add(Integer.valueOf(token));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ids;
    }

    /**
     * 从字符串中解析 Long 型数字的集合 (类似 "1,20,0,89,")
     */
    public static List<Long> parseLongIds(String str) {
        List<Long> ids = new ArrayList<>();

        // With no empty check, null input throws inside the try and yields an empty list. An
        // over-long token stops parsing, as in parseIntIds.
        try {
            String[] tokens = str.split(",");
            for (String token : tokens) {
                if (TextUtils.isEmpty(token) || !TextUtils.isDigitsOnly(token)) {
                    // 为 0 的 id 依然保留在数组里
                    continue;
                }
                ids.add(Long.valueOf(token));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ids;
    }

    /**
     * @return 将一个大列表切成每个长度是 900 的列表集合
     */
    public static <E> List<List<E>> partitionList(List<E> largeList) {
        List<List<E>> result = new ArrayList<>();
        int pos = 0;
        // The test is strictly greater than 900, so a list of exactly 900 stays one chunk. 1801
        // items give chunks of 900, 900 and 1, and an empty list gives no chunks.
        while (largeList.size() - pos > 900) {
            List<E> smallList = new ArrayList<>();
            // Each chunk is copied out of the subList view, so it is detached from the source
            // list.
            smallList.addAll(largeList.subList(pos, pos + 900));
            result.add(smallList);
            pos += 900;
        }

        if (pos < largeList.size()) {
            List<E> smallList = new ArrayList<>();
            smallList.addAll(largeList.subList(pos, largeList.size()));
            result.add(smallList);
        }

        return result;
    }

    public static boolean isSameIdList(String assignee, String id) {
        // Nulls count as empty strings, so two nulls match without any parsing.
        if (assignee == null) assignee = "";
        if (id == null) id = "";
        if (assignee.equals(id)) {
            return true;
        }

        // Different spellings such as ",1,2," and "1,2" both parse to [1, 2] and are then compared
        // with CollectionUtils.isEqual.
        List<Long> listAssignee = parseLongIds(assignee);
        List<Long> listId = parseLongIds(id);
        return CollectionUtils.isEqual(listAssignee, listId);
    }

    /**
     * Wraps the pattern in the separator and % wildcards. Pattern 5 with separator "," gives
     * "%,5,%", which matches ",3,5,9," from joinLongIds but not ",15,".
     */
    public static String likePattern(String pattern, String wasRegex) {
        return "%" + wasRegex + pattern + wasRegex + "%";
    }

    /**
     * 把每个 long 元素都加一个 "," 的前缀和后缀.
     * 例如: {1, 2} 会被转换成 ",1,2,"
     */
    public static String joinLongIds(List<Long> ids) {
        // The outer commas let every id, including the first and last, be matched as ",id,"
        // through likePattern.
        if (ListUtils.isEmpty(ids)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Long l : ids) {
            builder.append(",").append(l);
        }
        return builder.append(",").toString();
    }

    /**
     * 把每个元素都加一个 "," 的前缀和后缀.
     * 例如: {1, 2} 会被转换成 ",1,2,"
     */
    public static <E> String joinIds(List<E> ids) {
        if (ListUtils.isEmpty(ids)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object obj : ids) {
            builder.append(",").append(obj.toString());
        }
        return builder.append(",").toString();
    }

    /**
     * Builds a raw SQL condition. With prefix T, column NAME and values a"b and c, the result is
     * T."NAME" IN ("a""b","c") .
     */
    public static WhereCondition.StringCondition buildInClause(QueryBuilder queryBuilder,
                                             Property ownerField,
                                             Collection<?> valuesIter) {

        // 通过反射读取 QueryBuilder 的 tablePrefix 字段
        String tablePrefix = "";
        try {
            // tablePrefix is private in QueryBuilder. If reading it fails, the prefix stays empty
            // and the column is left unqualified.
            Field prefixField = queryBuilder.getClass().getDeclaredField("tablePrefix");
            prefixField.setAccessible(true);
            tablePrefix = (String) prefixField.get(queryBuilder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tablePrefix)) {
            builder.append(tablePrefix).append(".");
        }
        builder.append("\"").append(ownerField.columnName).append("\"");
        builder.append(" IN (");

        // Only String-typed properties get quoted. Other values are written with toString, so 1,
        // 2, 3 gives IN (1,2,3).
        boolean quoteDataValues = ownerField.type.equals(String.class);
        Object[] values = valuesIter.toArray();
        for (int i = 0; i < values.length; ++i) {
            if (quoteDataValues) {
                // 值中的双引号需转义
                builder.append("\"").append(String.valueOf(values[i]).replace("\"", "\"\"")).append("\"");
            } else {
                builder.append(values[i]);
            }

            if (i < values.length - 1) {
                builder.append(",");
            }
        }

        builder.append(") ");
        return new WhereCondition.StringCondition(builder.toString());
    }

    /**
     * Produces the same text as buildInClause but with NOT IN, so any change to quoting or the
     * prefix lookup belongs in both methods.
     */
    public static WhereCondition.StringCondition buildNotInClause(QueryBuilder queryBuilder,
                                                Property ownerField,
                                                Collection<?> valuesIter) {

        // 通过反射读取 QueryBuilder 的 tablePrefix 字段
        String tablePrefix = "";
        try {
            Field prefixField = queryBuilder.getClass().getDeclaredField("tablePrefix");
            prefixField.setAccessible(true);
            tablePrefix = (String) prefixField.get(queryBuilder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tablePrefix)) {
            builder.append(tablePrefix).append(".");
        }
        builder.append("\"").append(ownerField.columnName).append("\"");
        builder.append(" NOT IN (");

        boolean quoteDataValues = ownerField.type.equals(String.class);
        Object[] values = valuesIter.toArray();
        for (int i = 0; i < values.length; ++i) {
            if (quoteDataValues) {
                // 值中的双引号需转义
                builder.append("\"").append(String.valueOf(values[i]).replace("\"", "\"\"")).append("\"");
            } else {
                builder.append(values[i]);
            }

            if (i < values.length - 1) {
                builder.append(",");
            }
        }

        builder.append(") ");
        return new WhereCondition.StringCondition(builder.toString());
    }

    public static boolean hasRows(QueryBuilder queryBuilder) {
        boolean hasRows = false;
        Cursor cursor = null;
        try {
            cursor = queryBuilder.buildCursor().query();
            // moveToFirst is true only when the query returns at least one row. Any exception
            // leaves the result false, and the cursor is closed in every case.
            hasRows = cursor.moveToFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasRows;
    }

    /**
     * 用 selectSql 替换查询语句中 FROM 之前的部分后执行查询, 失败时返回 null.
     */
    public static <E> Cursor runCustomSql(QueryBuilder<E> queryBuilder, String selectSql) {
        Cursor cursor = null;
        // build() runs outside the try, so its exceptions reach the caller, unlike reflection
        // failures.
        Query<E> query = queryBuilder.build();
        try {
            Field sqlField = query.getClass().getSuperclass().getSuperclass().getDeclaredField("sql");
            Field parametersField = query.getClass().getSuperclass().getSuperclass().getDeclaredField("parameters");
            sqlField.setAccessible(true);
            String sql = (String) sqlField.get(query);
            parametersField.setAccessible(true);
            String[] parameters = (String[]) parametersField.get(query);
            if (sql != null) {
                // Only the first case-sensitive FROM is used. With selectSql "SELECT COUNT(*) "
                // and sql "SELECT T.* FROM T WHERE ...", the result is "SELECT COUNT(*) FROM T
                // WHERE ...", so selectSql should end with a space.
                int pos = sql.indexOf("FROM");
                if (pos != -1) {
                    String customSql = selectSql + sql.substring(pos);
                    Logger.log("custom sql:" + customSql);
                    // Runs on DbManager's current project database with the query's own bound
                    // parameters. The caller owns the returned cursor and must close it.
                    cursor = DbManager.getInstance().getDatabase().rawQuery(customSql, parameters);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }
}
