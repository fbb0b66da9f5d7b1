/*
 * Builds and runs SQL over list_data joined with list_data_languages to count and fetch the list
 * items that match a ListQuery. generateSQL assembles the select, a where clause with one
 * placeholder per criteria value, and an order clause. bindCriteria then fills those placeholders
 * in the same type order, so the two must stay aligned. getListItems scales paging to one row per
 * item language, groups consecutive rows with the same list_data_id into one ListItemSO carrying
 * several ListItemLanguage entries, and sorts the result.
 */
package fw.util.list;

import fw.connection.AConnection;
import fw.data.dao.AListDataLanguagesDAO;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataLanguagesVO;
import fw.object.structure.ListItemLanguage;
import fw.object.structure.ListItemSO;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListQueryResultBuilder {

    private DAOFactory daoFactory;

    public ListQueryResultBuilder(final DAOFactory daoFactory) {
        this.daoFactory = daoFactory;
    }

    /**
     * Runs the count-only form of the query. Counting distinct list_data_id keeps an item with
     * several language rows from being counted more than once. Returns 0 if no row comes back.
     */
    public int getCount(final ListQuery query, final AConnection connection) throws Exception {
        int count = 0;
        final CallableStatement cs = connection.getConnection().prepareCall(generateSQL(query, 0, 0, true));
        bindCriteria(cs, query);
        final ResultSet rs = cs.executeQuery();
        if (rs.next()) {
            count = rs.getInt(1);
        }
        rs.close();
        cs.close();
        return count;
    }

    /**
     * Returns null when connection is null; otherwise returns a list of items sorted by
     * ListItemSO's own ordering.
     */
    public Collection getListItems(final ListQuery query, final AConnection connection, final int start, final int count) throws Exception {
        List listItems = null;
        if (connection != null) {
            listItems = new ArrayList();
            final AListsLanguagesDAO listLanguagesDAO = (AListsLanguagesDAO) daoFactory.getDAOImpl("ListsLanguagesDAO", connection);
            final AListDataLanguagesDAO listDataLanguagesDAO = (AListDataLanguagesDAO) daoFactory.getDAOImpl("ListDataLanguagesDAO", connection);
            final Collection languages = listLanguagesDAO.getAllByListID(query.getListId());

            // Each item yields one row per language of the list, so paging in items is converted
            // to paging in rows by this factor. With no languages found, the factor stays 1.
            int multiplier;
            if (languages != null && !languages.isEmpty()) {
                multiplier = languages.size();
            }
            else {
                multiplier = 1;
            }

            // Example: start 3 and count 10 with two languages give a row offset of 6 and a row
            // limit of 20. Any start of 1 or less begins at row 1.
            int startOffset;
            if (start <= 1) {
                startOffset = 1;
            }
            else {
                startOffset = start * multiplier;
            }
            final CallableStatement cs = connection.getConnection().prepareCall(generateSQL(query, startOffset, count * multiplier, false));
            bindCriteria(cs, query);
            final int defaultLanguageID = listLanguagesDAO.getDefaultLanguageID(query.getListId());

            ListItemSO listItem = null;
            final ResultSet rs = cs.executeQuery();
            // Rows come ordered by parent_id, sort_order and list_data_id, so all language rows
            // for one item are adjacent, and a new ListItemSO is started only when the id changes
            // from the previous row. Columns 18 to 21 are backend_id, parent_id, level and
            // sort_order, matching the select list built in generateSQL.
            while (rs.next()) {
                final ListDataLanguagesVO listItemLanguage = (ListDataLanguagesVO) listDataLanguagesDAO.buildValueObject(rs);
                final String backendId = rs.getString(18);
                final int parentId = rs.getInt(19);
                final int level = rs.getInt(20);
                final int sortOrder = rs.getInt(21);

                if (listItem == null || listItem.getId() != listItemLanguage.getListDataId()) {
                    listItem = new ListItemSO(listItemLanguage.getListDataId());
                    listItem.setBackendId(backendId);
                    listItem.setParentId(parentId);
                    listItem.setSortOrder(sortOrder);
                    listItem.setLevel(level);
                    listItem.setListId(query.getListId());
                    listItem.setDefaultLanguageID(defaultLanguageID);
                    // The current language starts out as the list's default language.
                    listItem.setCurrentLanguageID(defaultLanguageID);
                    listItems.add(listItem);
                }

                final ListItemLanguage language = new ListItemLanguage(listItemLanguage.getListDataId(), listItemLanguage.getLanguageId(),
                        listItemLanguage.getValue(), listItemLanguage.getDescription());
                language.setListAttributes(listItemLanguage.getAttributes());
                language.setAttrExt((List) listItemLanguage.getAttrObject());
                listItem.addListItemLanguage(language);
            }
            rs.close();
            cs.close();

            Collections.sort(listItems);
        }

        return listItems;
    }

    /**
     * start and count are ignored when countOnly is true; otherwise start is raised to at least 1
     * before it goes into the row-limiting clause.
     */
    protected String generateSQL(final ListQuery query, final int start, final int count, final boolean countOnly) {
        final StringBuilder sql = new StringBuilder();

        if (countOnly) {
            sql.append("select count(distinct(ld.list_data_id))");
        }
        else {
            sql.append("select top ").append(count).append(" start at ").append(Math.max(start, 1)).append(
                    " ldl.list_data_id, ldl.language_id, ldl.value, ldl.description," + " ldl.attr_0, ldl.attr_1, ldl.attr_2, ldl.attr_3, ldl.attr_4, ldl.attr_5,"
                            + " ldl.attr_6, ldl.attr_7, ldl.attr_8, ldl.attr_9, ldl.attr_object, ldl.timestamp_created, ldl.timestamp_updated,"
                            + " ld.backend_id, ld.parent_id, ld.level, ld.sort_order");
        }

        sql.append(" from list_data_languages ldl").append(" join list_data ld on ld.list_data_id = ldl.list_data_id");

        appendWhereClause(sql, query);

        if (!countOnly) {
            appendOrderClause(sql, query);
        }

        return sql.toString();
    }

    /**
     * Always restricts rows to the query's list id on the ld alias, then ANDs in each non-empty
     * criteria type.
     */
    protected void appendWhereClause(final StringBuilder sql, final ListQuery query) {
        sql.append(" where");
        sql.append(" ").append(getTableAlias(ListQuery.IQueryCriteriaType.BACKEND_ID)).append(".lists_id = ").append(query.getListId());
        final String operator = "AND";
        appendCriteria(sql, operator, query, ListQuery.IQueryCriteriaType.LEVEL);
        appendCriteria(sql, operator, query, ListQuery.IQueryCriteriaType.PARENT_ID);
        appendCriteria(sql, operator, query, ListQuery.IQueryCriteriaType.BACKEND_ID);
        appendCriteria(sql, operator, query, ListQuery.IQueryCriteriaType.VALUE);
        appendCriteria(sql, operator, query, ListQuery.IQueryCriteriaType.DESCRIPTION);

    }

    /**
     * Sorting by parent_id, then sort_order, then list_data_id keeps one item's language rows
     * together, which the grouping in getListItems needs.
     */
    protected void appendOrderClause(final StringBuilder sql, final ListQuery query) {
        final String alias = getTableAlias(ListQuery.IQueryCriteriaType.BACKEND_ID);
        sql.append(" order by ").append(alias).append(".parent_id, ").append(alias).append(".sort_order, ").append(alias).append(".list_data_id");

    }

    /**
     * Writes one comparison with a ? placeholder per value, joined by OR and wrapped in
     * parentheses when there are several, so the AND before it applies to the whole group.
     * Example: LEVEL values [1, 2] append " AND (ld.level = ? OR ld.level = ?)". A null or empty
     * collection adds nothing.
     */
    protected void appendCriteria(final StringBuilder sql, final String operator, final ListQuery query, final ListQuery.IQueryCriteriaType type) {
        final Collection value = query.getCriteria(type);
        if (value != null && !value.isEmpty()) {
            final String comparator = getComparator(type, value);
            final String alias = getTableAlias(type);
            final String column = getTableColumn(type);

            sql.append(" ").append(operator).append(" ");
            if (value.size() > 1) {
                sql.append("(");
            }

            final Iterator valueIterator = value.iterator();
            while (valueIterator.hasNext()) {
                valueIterator.next();
                sql.append(alias).append(".").append(column).append(" ").append(comparator).append(" ?");
                if (valueIterator.hasNext()) {
                    sql.append(" OR ");
                }
            }
            if (value.size() > 1) {
                sql.append(")");
            }

        }
    }

    /**
     * Walks the criteria types and their values in the same order in which appendWhereClause and
     * appendCriteria emit placeholders, assigning indexes from 1 upward. An empty or absent
     * collection binds nothing, matching its skipped clause. A null element inside a collection is
     * bound as a VARCHAR null.
     */
    private void bindCriteria(final CallableStatement cs, final ListQuery query) throws SQLException {
        final ListQuery.IQueryCriteriaType[] types = { ListQuery.IQueryCriteriaType.LEVEL, ListQuery.IQueryCriteriaType.PARENT_ID,
                ListQuery.IQueryCriteriaType.BACKEND_ID, ListQuery.IQueryCriteriaType.VALUE, ListQuery.IQueryCriteriaType.DESCRIPTION };
        int index = 1;
        for (int i = 0; i < types.length; i++) {
            final Collection values = query.getCriteria(types[i]);
            if (values != null) {
                final Iterator valueIterator = values.iterator();
                while (valueIterator.hasNext()) {
                    final Object value = valueIterator.next();
                    if (value == null) {
                        cs.setNull(index++, Types.VARCHAR);
                    } else {
                        cs.setObject(index++, value);
                    }
                }
            }
        }
    }

    /**
     * VALUE and DESCRIPTION compare with like, so their values act as patterns exactly as given;
     * no wildcards are added here. Every other type uses equality. The value argument is not
     * consulted.
     */
    protected String getComparator(final ListQuery.IQueryCriteriaType type, final Object value) {
        String comparator = "=";

        if (type == ListQuery.IQueryCriteriaType.VALUE || type == ListQuery.IQueryCriteriaType.DESCRIPTION) {
            comparator = "like";
        }

        return comparator;
    }

    /**
     * The text columns live on list_data_languages (ldl); the other columns, and lists_id, live on
     * list_data (ld).
     */
    protected String getTableAlias(final ListQuery.IQueryCriteriaType type) {
        String alias = "ld";
        if (type == ListQuery.IQueryCriteriaType.VALUE || type == ListQuery.IQueryCriteriaType.DESCRIPTION) {
            alias = "ldl";
        }

        return alias;

    }

    /**
     * Returns null for any type not listed here.
     */
    protected String getTableColumn(final ListQuery.IQueryCriteriaType type) {
        String column = null;
        if (type == ListQuery.IQueryCriteriaType.BACKEND_ID) {
            column = "backend_id";
        } else if (type == ListQuery.IQueryCriteriaType.DESCRIPTION) {
            column = "description";
        } else if (type == ListQuery.IQueryCriteriaType.VALUE) {
            column = "value";
        } else if (type == ListQuery.IQueryCriteriaType.LEVEL) {
            column = "level";
        } else if (type == ListQuery.IQueryCriteriaType.PARENT_ID) {
            column = "parent_id";
        }

        return column;
    }

    /**
     * Strings are quoted with each single quote doubled, so it's becomes 'it''s'. Other values use
     * toString, and null stays null.
     */
    protected String formatValue(final Object value) {
        String s;

        if (value instanceof String && value != null) {
            final StringBuilder sqlStringValue = new StringBuilder("'");
            final String stringValue = value.toString();
            for (int cnt = 0; cnt < stringValue.length(); cnt++) {
                sqlStringValue.append(stringValue.charAt(cnt));
                if (stringValue.charAt(cnt) == '\'') {
                    /* escape a quote by doubling it */
                    sqlStringValue.append('\'');
                }
            }
            /* close the quote */
            sqlStringValue.append("'");

            s = sqlStringValue.toString();
        } else {
            s = value != null ? value.toString() : null;
        }

        return s;
    }

}
