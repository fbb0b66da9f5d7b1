package fw.util;

import fw.controller.IApplicationController;
import fw.object.attribute.DateTimeAttribute;
import fw.object.container.UserData;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchRecordNumSO;
import fw.object.structure.SearchesSO;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public abstract class SearchQueryCreator_Logic {

    private static final String RECORD_HEADERS_EXTERNAL_RECORD_ID = "rh.external_record_id";

    private static final String CHAR_LENGTH_TRIM = " (CHAR_LENGTH(TRIM(";

    private static final String CLOSE_SINGLE_BRACKET = ") ";

    private static final String CLOSE_DOUBLE_BRACKET = ")) ";

    private static final String IS_NOT_NULL = " IS NOT NULL ";

    private static final String IS_NULL = " IS NULL ";

    private static final String OPEN_SINGLE_BRACKET = " (";

    private static final String SINGLE_QUOTE = "'";

    private static final String COMMA = ",";

    protected static final String DATA_VALUE_COLUMN = "data_value "; //space to add between DATA_VALUE and TABLE...operator

    protected static final String DATE_VALUE_COLUMN = "date_value "; //space to add between DATE_VALUE and TABLE...operator

    private static final String AND = " AND ";

    private static final String SPACE = " ";

    private static final String OR = " OR ";

    private static final String INDEX_NUMERIC_VALUE = "INDEX_NUMERIC_VALUE_";

    private static final String INDEX_DATE_VALUE = "INDEX_DATE_";

    private static final String INDEX_TEXT_VALUE = "INDEX_TEXT_VALUE_";

    private static final String SQL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String SQL_DATE_FORMAT_DATE_ONLY2 = "yyyy/MM/dd";

    private static final String SQL_DATE_FORMAT_TIME_ONLY = "HH:mm:ss";

    private static final String LIKE = "LIKE";

    private static final String BETWEEN = "BETWEEN";

    private static final String ANY_OF = "ANY";

    private static final String EXISTS = "EXISTS";

    private static final String DOES_NOT_EXIST = "DOES NOT EXIST";

    private static final String PERCENT_SIGN = "%";

    private static final String WHERE = " WHERE ";

    private static final String GT_SIGN = " > ";

    private static final String LT_SIGN = " < ";

    private static final String LIKE_TXT = " LIKE ";

    private static final String EQUALS_SIGN = " = ";

    /**
     * These always-false and always-true placeholders stand in for list values that matched no
     * IDs, keeping the AND/OR chain valid.
     */
    private static final String ALWAYS_FALSE = " ( 1 = 0 ) ";

    private static final String ALWAYS_TRUE = " ( 1 = 1 ) ";

    private static final String NUM_EQUAL = " NUM_EQUAL(";

    private static final String NUM_GREATER_THAN = " NUM_GREATER_THAN(";

    private static final String NUM_LESS_THAN = " NUM_LESS_THAN(";

    private static final String NUM_BETWEEN = " NUM_BETWEEN(";

    private static final String NOT_LIKE = " NOT LIKE ";

    private static final String DOES_NOT_EQUAL = "<>";

    private static final String GREATER = ">";

    private static final String LESS = "<";

    private static final String EQUAL = "=";

    private static final String EMPTY_STRING = "";

    /** Application contorller to access asset structures */
    private IApplicationController appController;

    /** Parameters of the search */
    protected SearchesSO _search;

    public SearchQueryCreator_Logic(IApplicationController applicationController) {
        appController = applicationController;
    }

    /**
     * Executed to search for a simple field in the database
     * @param query The query to execute
     * @return The result of the search
     */
    abstract protected Vector searchSimpleField(StringBuffer query)
        throws SQLException;

    protected static final String SELECT_DISTINCT_RECORD_HEADERS_RECORD_ID_FROM_RECORD_HEADERS =
        "SELECT DISTINCT rh.record_id FROM record_headers rh ";

    /**
     * The join to record_headers drops inactive and deleted records. Its ON clause is left open so
     * a record-number AND can extend it.
     */
    private static final String SELECT_DISTINCT_RECORD_INDEXES =
        "SELECT DISTINCT record_indexes.record_id FROM record_indexes join record_headers rh on rh.record_id = record_indexes.record_id and rh.user_id = record_indexes.user_id and rh.status <> 'INACTIVE' and rh.STATUS <> 'DELETED' ";

    /**
     * The query returns record and instance IDs for active instances of active records only.
     */
    private static final String SELECT_MANY_TO_ONE_DATA_RECORD_ID_FROM_MANY_TO_ONE_DATA_JOINED =
        "SELECT mh.record_id, mh.many_to_one_header_data_id" + " FROM many_to_one_header_data mh join record_headers rh" +
        " on rh.record_id = mh.record_id and rh.user_id = mh.user_id and rh.status <> 'INACTIVE' and rh.STATUS <> 'DELETED' and mh.status = 'ACTIVE' join many_to_one_data on mh.many_to_one_header_data_id = many_to_one_data.many_to_one_header_data_id ";

    private static final String SELECT_MANY_TO_ONE_DATA_RECORD_ID_FROM_MANY_TO_ONE_DATA_NON_JOINED =
        "SELECT many_to_one_data.record_id, many_to_one_data.many_to_one_header_data_id FROM many_to_one_data ";

    private static final String SELECT_MANY_TO_ONE_HEADER_DATA_ID_FROM_MANY_TO_ONE_DATA_JOINED =
        "SELECT mh.many_to_one_header_data_id FROM many_to_one_header_data mh join record_headers rh" +
        " on rh.record_id = mh.record_id and rh.user_id = mh.user_id and rh.status <> 'INACTIVE' and rh.STATUS <> 'DELETED' and mh.status = 'ACTIVE' join many_to_one_data on mh.many_to_one_header_data_id = many_to_one_data.many_to_one_header_data_id ";

    private static final String SELECT_MANY_TO_ONE_HEADER_DATA_ID_FROM_MANY_TO_ONE_DATA_NON_JOINED =
        "SELECT many_to_one_data.many_to_one_header_data_id FROM many_to_one_data ";

    private static final String SELECT_DISTINCT_ONE_TO_ONE_DATA_FROM_ONE_TO_ONE_DATA =
        "SELECT DISTINCT one_to_one_data.record_id FROM one_to_one_data join record_headers rh on rh.record_id = one_to_one_data.record_id and rh.user_id = one_to_one_data.user_id and rh.status <> 'INACTIVE' and rh.STATUS <> 'DELETED' ";

    protected static final String MANY_TO_ONE_HEADER_DATA_ALIAS = "mhd";

    /**
     * These are left joins, so records without a matching row still appear for "does not exist"
     * searches. The screen or field ID is appended right after the trailing "=".
     */
    private static final String ONE_TO_ONE_DATA_FIELD_LEFT_JOIN =
        "left join one_to_one_data od on od.record_id = rh.record_id and od.user_id = rh.user_id and od.field_id = ";

    private static final String MANY_TO_ONE_HEADER_LEFT_JOIN =
        "left join many_to_one_header_data mhd on rh.record_id = mhd.record_id and rh.user_id = mhd.user_id and mhd.STATUS = 'ACTIVE' and mhd.screen_id = ";

    private static final String MANY_TO_ONE_DATA_FIELD_LEFT_JOIN =
        "left join many_to_one_data md on md.many_to_one_header_data_id = mhd.many_to_one_header_data_id and md.record_id = mhd.record_id and md.user_id = mhd.user_id and md.field_id = ";

    private static final String MANY_TO_ONE_DATA_RH_JOIN =
        "many_to_one_data.user_id=rh.user_id and many_to_one_data.record_id=rh.record_id";

    private static final String ONE_TO_ONE_DATA_FIELD_ID = " one_to_one_data.field_id = ";

    private static final String MANY_TO_ONE_DATA_FIELD_ID = " many_to_one_data.field_id = ";

    private static final String RECORD_HEADER_FILTER =
        "rh.status <> 'INACTIVE' and rh.STATUS <> 'DELETED' and rh.application_id = ";

    /**
     * A missing row, a null value and a blank value all count as not existing.
     */
    private static final String ONE_TO_ONE_DATA_DOES_NOT_EXIST =
        "(od.data_value is null or char_length(trim(od.data_value)) = 0)";

    private static final String MANY_TO_ONE_DATA_DOES_NOT_EXIST =
        "(md.data_value is null or char_length(trim(md.data_value)) = 0)";

    private static final String MANY_TO_ONE_HEADER_SELECTION =
        "SELECT DISTINCT rh.record_id, mhd.many_to_one_header_data_id" + " FROM record_headers rh ";

    protected static final int RECORD_ID_COLUMN = 1;

    protected static final int INSTANCE_ID_COLUMN = 2;

    protected static final int DATA_COLUMN = 3;

    protected static final String INSTANCE_ID_COLUMN_STRING = "many_to_one_header_data_id";

    protected static final String RECORD_ID_COLUMN_STRING = "record_id";

    protected static final String RECORD_HEADERS = "record_headers";

    protected static final String RECORD_INDEXES = "record_indexes";

    protected static final String ONE_TO_ONE_DATA = "one_to_one_data";

    protected static final String MANY_TO_ONE_DATA = "many_to_one_data";

    protected static final String MANY_TO_ONE_HEADER_DATA = "many_to_one_header_data";

    /**
     * This is the WHERE clause used when a search has only record numbers.
     */
    protected static final String RECORD_HEADERS_WHERE_CLAUSE = " where (rh.status <> 'INACTIVE' and rh.status <> 'DELETED') ";

    /******************************************************************************/

    /**
     * This builds the search query based on the parameters and executes against
     * the server. It then returns the result.
     * @return The result of the search
     */
    public Vector getSearchResult()
        throws SQLException, ParseException {
        // Action 2 limits every row to records marked selected in record_headers_state.
        // setSearchParams must be called before this. The merged result is de-duplicated by record
        // and instance.
        Vector result;

        switch (_search.getAction()) {
            case SearchesSO.ACTION_SUB:
                result = buildQuery(true);
                break;

            default:
                result = buildQuery(false);
        }
        return getUniqueRecords(result);
    }

    /**
     * Initalizes the search parameters to be searched
     * @param searchParams
     */
    public void setSearchParams(SearchesSO searchParams) {
        _search = searchParams;
    }

    /**
     * Returns a string representation of the comparison operator requested
     * @param comparison The internal comparison operator
     * @return The external string representation
     */
    private String getStringComparison(int comparison) {

        // Several codes share an operator: 0, 3, 7 and 10 all map to "=". Any other code gives the
        // empty string.
        String result = EMPTY_STRING;

        if (comparison == SearchItemSO.NUMBER_EQUAL ||
            comparison == SearchItemSO.TEXT_EQUAL ||
            comparison == SearchItemSO.DATE_ON ||
            comparison == SearchItemSO.LIST_EQUAL)
            result = EQUAL;
        else if (comparison == SearchItemSO.NUMBER_NOT_EQUAL ||
            comparison == SearchItemSO.TEXT_NOT_EQUAL ||
            comparison == SearchItemSO.LIST_NOT_EQUAL)
            result = DOES_NOT_EQUAL;
        else if (comparison == SearchItemSO.NUMBER_GREATER_THAN ||
            comparison == SearchItemSO.DATE_AFTER)
            result = GREATER;
        else if (comparison == SearchItemSO.NUMBER_LESS_THAN ||
            comparison == SearchItemSO.DATE_BEFORE)
            result = LESS;
        else if (comparison == SearchItemSO.DATE_BETWEEN)
            result = BETWEEN;
        else if (comparison == SearchItemSO.LIST_ANY_OF)
            result = ANY_OF;
        else if (comparison == SearchItemSO.EXISTS)
            result = EXISTS;
        else if (comparison == SearchItemSO.DOES_NOT_EXIST)
            result = DOES_NOT_EXIST;
        else if (comparison == SearchItemSO.TEXT_LIKE)
            result = LIKE;
        return result;

    }

    /**
     * Builds the search query based on an a single search row. It executes and returns a vector
     * containing the record and instance IDs of every record found.
     * @param subselection Determines if this query should subselect against the
     * record_headers_states table. A true or false value should be given dependent on
     * the search type.
     * @return A vector contaiing record and instance IDs
     */
    private Vector buildQuery(boolean subselection)
        throws SQLException, ParseException {

        Vector recordResult = new Vector(), simpleFieldResult = new Vector();
        Vector items = _search.getSearchItems();
        SearchItemSO item;
        StringBuffer query;
        int fieldId;
        boolean recordNumbers;

        for (int i = 0; i < items.size(); i++) {
            item = (SearchItemSO)items.elementAt(i);
            fieldId = item.getFieldID();
            String dataTable = ONE_TO_ONE_DATA;

            /*
             *  If one of the items in the search has a record number, then all items
             *  must be sub-selected by the record numbers returned from the query.
             */
            if (_search.getRecordNumberCount() > 0)
                recordNumbers = true;
            else
                recordNumbers = false;


            query = new StringBuffer();
            FieldSO field = null;

            /*
             *  If the field has a valid ID, then go look for it, a value of
             *  -1 indicates a search only on the record numbers
             */
            if (fieldId != -1)
            {
                field = getField(fieldId);
            }

            if (field != null) {


                ScreenSO parentScreen = field.getParentScreen();
                String comparison =
                    getStringComparison(item.getComparison());

                /*
                 *  Find out if this field is indexed, if it is, then it affects
                 *  where to search
                 */
                int indexColumn = fieldIndexed(field);
                boolean indexed;

                // if index column is -1 then this filed is not indexed.
                if (indexColumn != -1) indexed = true;
                else indexed = false;

                /*
                 *  If the data does not exist on a non-simple screen, then there
                 *  is no one_to_one data. Use many_to_one_data
                 */
                if (!indexed && parentScreen.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
                    dataTable = MANY_TO_ONE_DATA;

                if (indexed) {

                    //Compose Query that select records based on field is indexes

                    getRecordIndexesPreQuery(query, subselection, recordNumbers);

                    createIndexedValueQuery(query, item, comparison,
                        indexColumn, field);
                } else if (comparison.equals(DOES_NOT_EXIST)) {

                    //Compose Query that select records based on field is null

                    if (dataTable.equals(MANY_TO_ONE_DATA)) {
                        getManyToOneDoesNotExistQuery(query, field,
                                                      subselection, recordNumbers);
                    } else {
                        getOneToOneDoesNotExistQuery(query, fieldId,
                                                     subselection, recordNumbers);
                    }

                } else {


                    //Build Query that select records based on field's data
                    getRecordDataPreQuery(query, subselection, recordNumbers,
                                                     dataTable, fieldId);

                    //Add condition
                    createNonIndexedValueQuery(query, item, comparison,
                        dataTable, field);

                }
            } else if (recordNumbers) {

                //Compose Query that select record numbers.

                getRecordHeadersPreQuery(query, subselection, recordNumbers, true);
            }


            Logger.finer("[Search SQL] " + query);

            // A row with no field and no record numbers builds no query and contributes an empty
            // result.
            if (query.length() > 0)
                simpleFieldResult = searchSimpleField(query);
            else
                simpleFieldResult = new Vector();
            // Each row's result is merged into the running result left to right, using that row's
            // operator and no precedence, so A OR B AND C evaluates as (A OR B) AND C. Operator 0
            // intersects and any other operator unions.
            if (i == 0)
                recordResult.addAll(simpleFieldResult);
            /*
             *  Check to see if the operator of the last result and the current
             *  result are different to determine if need to perform a union (OR)
             *  or an intersect (AND)
             */
            else if (simpleFieldResult.size() == 0 &&
                _search.getOperatorAt(i) == SearchesSO.OPERATOR_AND)
                recordResult
                    .removeAllElements(); // equal no results, remove all
            else if (simpleFieldResult.size() > 0 &&
                _search.getOperatorAt(i) == SearchesSO.OPERATOR_AND)
                recordResult = intersect(recordResult, simpleFieldResult);
            else if (simpleFieldResult.size() > 0)
                recordResult = union(recordResult, simpleFieldResult);
        }
        return recordResult;
    }

    /**
     * Build query that select records for one to one field when data for field in null
     * Example:
     * select distinct rh.record_id
     * from record_headers rh left join one_to_one_data od on od.record_id = rh.record_id and od.user_id = rh.user_id and od.field_id = 7
     * where rh.status <> 'INACTIVE' and rh.status <> 'DELETED' and rh.application_id = 2 and (od.data_value is null or char_length(trim(od.data_value)) = 0)
     * @param query - StringBuffer with query itself
     * @param fieldId - id of field in question
     * @param subselection
     * @param recordNumbers
     */
    protected void getOneToOneDoesNotExistQuery(StringBuffer query, int fieldId, boolean subselection, boolean recordNumbers) {

        // No record-number or subselection flags are passed, so the FROM clause stays open for the
        // left join added below.
        getRecordHeadersPreQuery(query, false, false, false);

        query.append(SPACE).append(ONE_TO_ONE_DATA_FIELD_LEFT_JOIN).append(fieldId);

        query.append(WHERE).append(RECORD_HEADER_FILTER).append(appController.getCurrentApp().getApplicationID());

        query.append(AND).append(ONE_TO_ONE_DATA_DOES_NOT_EXIST);

        if (subselection)
            getRecordSubselectionCondition(query, RECORD_HEADERS);

        if (recordNumbers)
            getRecordNumbersCondition(query, true);
    }

    /**
     * Build query that select records for many to one field when data for field in null
     * Example:
     * select distinct rh.record_id, mhd.many_to_one_header_data_id FROM record_headers rh
     * left join many_to_one_header_data mhd
     * 	on rh.record_id = mhd.record_id and rh.user_id = mhd.user_id and mhd.STATUS = 'ACTIVE' and mhd.screen_id = 30
     * left join many_to_one_data md on md.many_to_one_header_data_id = mhd.many_to_one_header_data_id and md.record_id = mhd.record_id
     * and md.user_id = mhd.user_id and md.field_id = 35
     * WHERE rh.status <> 'INACTIVE' and rh.status <> 'DELETED' and rh.application_id = 2 and (md.data_value is null or char_length(trim(md.data_value)) = 0)
     * @param query - StringBuffer with query itself
     * @param field - field in question
     * @param subselection
     * @param recordNumbers - true if user wants select by record numbers
     */
    protected void getManyToOneDoesNotExistQuery(StringBuffer query, FieldSO field, boolean subselection, boolean recordNumbers) {
    	
    	// The header join is limited to active instances on the field's own screen. A record with
    	// no such instance still yields a row, with a null header ID.
    	getManyToOneHeardersPreQuery(query, field.getParentScreen().getId());
    	query.append(SPACE).append(MANY_TO_ONE_DATA_FIELD_LEFT_JOIN).append(field.getId());

    	query.append(WHERE).append(RECORD_HEADER_FILTER).append(appController.getCurrentApp().getApplicationID());

    	query.append(AND).append(MANY_TO_ONE_DATA_DOES_NOT_EXIST);

        if (recordNumbers)
        	getRecordNumbersCondition(query, true);

    	if (subselection)
        	getRecordSubselectionCondition(query, MANY_TO_ONE_HEADER_DATA_ALIAS);
    	
    }

    /**
     * Adds first part of query that select recods when specific field is indexed
     * @param query - StringBuffer with query itself
     * @param subselection
     * @param recordNumbers - true if user wants select by record numbers
     */
    protected void getRecordIndexesPreQuery(StringBuffer query, boolean subselection, boolean recordNumbers) {
        // The record-number and subselection parts go before WHERE. The record-number condition's
        // leading AND extends the ON clause of the record_headers join, and the subselection is a
        // further join. WHERE is left open for createIndexedValueQuery's condition.
        query.append(SELECT_DISTINCT_RECORD_INDEXES);
        if (subselection || recordNumbers) {
            if (recordNumbers)
                getRecordNumbersCondition(query, true);
            if (subselection)
            	getRecordSubselectionCondition(query, RECORD_INDEXES);
        }
        query.append(WHERE);
    }

    /**
     * Adds first part of query that select records when value in field's data is requested
     * @param query - StringBuffer with query itself
     * @param subselection
     * @param recordNumbers - true if user wants select by record numbers
     * @param fieldId - id of field in question
     * @param dataTable - one to one or many to one table to use in query
     */
    protected void getRecordDataPreQuery(StringBuffer query, boolean subselection, boolean recordNumbers,
                                                     String dataTable, int fieldId) {
        // if data for the field exists in many to one data table
        if (dataTable.equals(MANY_TO_ONE_DATA)) {
        	// The joined form excludes inactive and deleted records and inactive instances, and it
        	// returns both record and instance IDs.
        	getManyToOneDataPreQuery(query, subselection, recordNumbers, fieldId, false, true);
        } else {
        	getOneToOneDataPreQuery(query, subselection, recordNumbers, fieldId);
        }
    }

    /**
     * Adds first part of query that select records by many to one data
     * @param query - StringBuffer with query itself
     * @param subselection
     * @param recordNumbers - true if user wants select by record numbers
     * @param fieldId - id of field in question
     * @param selectManyToOneHeaderData
     *            - true if only the many_to_one_header_data_id should be returned
     * @param joinToRecordHeaders
     *            - true if the many to one header data should be joined
     *            to the record headers table
     */
    protected void getManyToOneDataPreQuery(StringBuffer query, boolean subselection, boolean recordNumbers,
            int fieldId, boolean selectManyToOneHeaderData, boolean joinToRecordHeaders) {

        if (selectManyToOneHeaderData) {
            if (joinToRecordHeaders) {
                query.append(SELECT_MANY_TO_ONE_HEADER_DATA_ID_FROM_MANY_TO_ONE_DATA_JOINED);
            } else {
                query.append(SELECT_MANY_TO_ONE_HEADER_DATA_ID_FROM_MANY_TO_ONE_DATA_NON_JOINED);
            }
        } else {
            if (joinToRecordHeaders) {
                query.append(SELECT_MANY_TO_ONE_DATA_RECORD_ID_FROM_MANY_TO_ONE_DATA_JOINED);
            } else {
                query.append(SELECT_MANY_TO_ONE_DATA_RECORD_ID_FROM_MANY_TO_ONE_DATA_NON_JOINED);
            }
        }

        if (subselection || recordNumbers) {
            if (recordNumbers)
                getRecordNumbersCondition(query, true);
            if (subselection)
                getRecordSubselectionCondition(query, MANY_TO_ONE_DATA);
        }

        // The WHERE clause starts with the field filter so the caller can add its condition after
        // AND.
        query.append(WHERE);
        query.append(MANY_TO_ONE_DATA_FIELD_ID).append(fieldId);

        // Without the join the record headers are linked in the where clause
        if (!joinToRecordHeaders) {
            query.append(AND);
            query.append(MANY_TO_ONE_DATA_RH_JOIN);
        }
    }

    /**
     * Add first part of query that searches the one_to_one_data table
     * @param query - StringBuffer with query itself
     * @param subselection
     * @param recordNumbers - true if user wants select by record numbers
     * @param fieldId - id of field in question
     */
    protected void getOneToOneDataPreQuery(StringBuffer query,
            boolean subselection, boolean recordNumbers, int fieldId) {
        query.append(SELECT_DISTINCT_ONE_TO_ONE_DATA_FROM_ONE_TO_ONE_DATA);

        if (subselection || recordNumbers) {
            if (recordNumbers)
                getRecordNumbersCondition(query, true);
            if (subselection)
                getRecordSubselectionCondition(query, ONE_TO_ONE_DATA);
        }

        query.append(WHERE)
                .append(ONE_TO_ONE_DATA_FIELD_ID)
                .append(fieldId);
    }

    /**
     * Adds first part of query that's looking for record numbers
     * Example SQL:
     * select distinct rh.record_id from record_headers rh
     * where (rh.status <> 'INACTIVE' and rh.status <> 'DELETED')
     * and (rh.external_record_id = '10000001' OR rh.external_record_id = '10000000' OR (rh.external_record_id > '10000000' AND rh.external_record_id < '10000001') )
     * @param query - StringBuffer with query itself
     * @param hasOneCondition - true if the record headers where clause should be added
     */
    protected void getRecordHeadersPreQuery(StringBuffer query, boolean subselection, boolean recordNumbers,
                                         boolean hasOneCondition) {
        // When hasOneCondition is false no WHERE clause is written, leaving the FROM clause open
        // for the caller's joins.
        query.append(SELECT_DISTINCT_RECORD_HEADERS_RECORD_ID_FROM_RECORD_HEADERS);
        if (hasOneCondition)
            query.append(RECORD_HEADERS_WHERE_CLAUSE);
        if (recordNumbers)
            getRecordNumbersCondition(query, true);
        if (subselection) {
            getRecordSubselectionCondition(query, RECORD_HEADERS);
        }
    }

    /**
     * Add first part of query that select by many to one header
     * @param query - StringBuffer with query itself
     * @param screenId - id of screen in question
     */
    protected void getManyToOneHeardersPreQuery(StringBuffer query, int screenId) {

        // The mhd alias opened here is used by the data left join and the subselection join.
        query.append(MANY_TO_ONE_HEADER_SELECTION);
        query.append(SPACE).append(MANY_TO_ONE_HEADER_LEFT_JOIN).append(screenId);

    }

    /**
     * Add part of query that preforms the subselection.
     * @param query The query to add the where on to
     * @param table the table to join it back to the subselection
     */
    protected void getRecordSubselectionCondition(StringBuffer query, String table)
    {

         // An inner join keeps only rows whose record is marked selected for the same user. table
         // must be a table name or alias present in the FROM clause.
         query.append(" join record_headers_state rhs on rhs.record_id = ").append(table);
         query.append(".record_id and rhs.user_id = ").append(table);
         query.append(".user_id and rhs.selected = 1 ");

    }
    /**
     *Add select by record numbers to query
     * @param query - StringBuffer with query itself
     * @param needAnd - true if AND is needed before "rh.external_record_id"
     */
    protected void getRecordNumbersCondition(StringBuffer query, boolean needAnd)
    {
        // Each record-number entry becomes either one equality or an inclusive range, the entries
        // are joined with OR, and the whole group is bracketed. Start 100 and end 200 give ext =
        // 100 OR ext = 200 OR (ext > 100 AND ext < 200), each side padded.
        if (_search.getRecordNumberCount() > 0)
        {
            StringBuffer recordStartValue, recordEndValue;
            if (needAnd) {
                query.append(AND);
            }
            query.append(OPEN_SINGLE_BRACKET);
            for (int k = 0; k < _search.getRecordNumbers().size(); k++)
            {
                if(k > 0)
                    query.append(OR);

                SearchRecordNumSO record = _search.getRecordNumberAt(k);
                // A missing end, or a start and end that are equal ignoring case, give a single
                // equality instead of a range.
                if ((record.getEndValueStr() == null) ||
                    (record.getStartValueStr().equalsIgnoreCase(record.getEndValueStr())))
                {
                    query.append(normalizeExternalID(RECORD_HEADERS_EXTERNAL_RECORD_ID));
                    query.append(EQUALS_SIGN).append(normalizeExternalID(SINGLE_QUOTE + escapeSql(record.getStartValueStr()) + SINGLE_QUOTE));
                }
                else
                {
                    recordStartValue = new StringBuffer(SINGLE_QUOTE + escapeSql(record.getStartValueStr()) + SINGLE_QUOTE);
                    recordEndValue = new StringBuffer(SINGLE_QUOTE + escapeSql(record.getEndValueStr()) + SINGLE_QUOTE);
                    query.append(normalizeExternalID(RECORD_HEADERS_EXTERNAL_RECORD_ID)).append(EQUALS_SIGN).
                        append(normalizeExternalID(recordStartValue.toString())).append(OR).
                        append(normalizeExternalID(RECORD_HEADERS_EXTERNAL_RECORD_ID)).append(EQUALS_SIGN).
                        append(normalizeExternalID(recordEndValue.toString())).append(OR).append(OPEN_SINGLE_BRACKET).
                        append(normalizeExternalID(RECORD_HEADERS_EXTERNAL_RECORD_ID)).append(GT_SIGN).
                        append(normalizeExternalID(recordStartValue.toString())).append(AND).
                        append(normalizeExternalID(RECORD_HEADERS_EXTERNAL_RECORD_ID)).append(LT_SIGN).
                        append(normalizeExternalID(recordEndValue.toString())).append(CLOSE_SINGLE_BRACKET);

                }
            }
            query.append(CLOSE_SINGLE_BRACKET);
        }
    }

    /**
     * This adds zeros to the start of the value to guarentee that they are 64 in length.
     * @param value the string which needs to be normalized
     */
    protected String normalizeExternalID(String value) {
        // Both the column and the literal are padded with leading zeros to 64 characters inside
        // the SQL, so comparing them as text orders them by number. Unpadded, '99' sorts after
        // '100'; padded, 62 zeros plus '99' sorts before 61 zeros plus '100'.
        return new StringBuffer().append("(REPLICATE('0',64-LENGTH(")
                .append(value).append("))+").append(value).append(")").
                    toString();
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private String escapeSql(String value) {
        // null passes through unchanged. Quotes are doubled, so it's becomes it''s.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    /**
     * Intersects the items in one with the items in other. The items that are the same
     * in both are the remaining items in the results.
     * @param one A vector of SearchResultItems
     * @param other A vector of SearchResultItems
     * @return A vector containing only the items in one that are in other
     */
    protected Vector intersect(Vector one, Vector other) {
        // An instance ID of -1 stands for the whole record. If 'one' has the record as -1, other's
        // item is kept as it is. If 'one' has specific instances, other's item is kept only when
        // its instance matches one of them. An item in other with -1 brings in all of one's
        // instances for that record. Example: one = {(5,-1)}, other = {(5,10)} gives {(5,10)}; one
        // = {(5,10),(5,11)}, other = {(5,-1)} gives both instances. The result can hold
        // duplicates, which getUniqueRecords removes later.
        Vector result = new Vector();

        if (one.size() == 0 || other.size() == 0)
            return result;

        // Load up the records in 'one'
        HashMap recordsWithAnyInstances = new HashMap();
        HashMap recordsWithSelectedInstances = new HashMap();

        for (int i = 0; i < one.size(); i++) {
            SearchResultItem oneRecord = (SearchResultItem)one.elementAt(i);
            Long recordID = new Long(oneRecord.getRecordID());

            // Instances that are selectable will contain a -1 in their instance id
            if (oneRecord.getInstanceID() == -1)
                recordsWithAnyInstances.put(recordID, oneRecord);
            else {
                // Link the found instances of a specific record under the record id
                ArrayList instances = (ArrayList)recordsWithSelectedInstances.
                    get(recordID);
                if (instances == null) {
                    instances = new ArrayList();
                    recordsWithSelectedInstances.put(recordID, instances);
                }
                instances.add(oneRecord);
            }
        }

        for (int i = 0; i < other.size(); i++) {
            SearchResultItem otherRecord = (SearchResultItem)other.elementAt(i);
            Long recordID = new Long(otherRecord.getRecordID());

            // Check only to see if the record id matches. If it does then use it
            if (recordsWithAnyInstances.containsKey(recordID))
                result.add(otherRecord);
            // Check the instances of a selectable record.
            else if (recordsWithSelectedInstances.containsKey(recordID)) {
                ArrayList instances = (ArrayList)recordsWithSelectedInstances.get(recordID);
                if (instances != null) {
                    // If there is an instance then check each instance against the specific
                    // instance that was added from 'one'
                    if (otherRecord.getInstanceID() != -1) {
                        long instanceID = otherRecord.getInstanceID();
                        for (int j = 0; j < instances.size(); j++) {
                            SearchResultItem oneRecord = (SearchResultItem)instances.
                                get(j);
                            if (oneRecord.getInstanceID() == instanceID) {
                                result.add(otherRecord);
                                break;
                            }
                        }
                    }
                    // If the other record was any of then only want all of it's instances
                    else
                        result.addAll(instances);
                }
            }
        }

        return result;
    }

    /**
     * Unions the items in one with the items in other.
     * @param one A vector of SearchResultItems
     * @param other A vector of SearchResultItems
     * @return A vector containing the items of both one and other
     */
    protected Vector union(Vector one, Vector other) {
        // Items in other are skipped when 'one' already holds the whole record (-1) or the same
        // instance. Every item of 'one' is kept unless replaced below.
        Vector result = new Vector();

        if (one.size() == 0 || other.size() == 0) {
            result.addAll(one);
            result.addAll(other);
            return result;
        }

        // Load up the records in 'one' and add them to the results.
        // Put the later record searches into maps.
        HashMap recordsWithAnyInstances = new HashMap();
        HashMap recordsWithSelectedInstances = new HashMap();

        for (int i = 0; i < one.size(); i++) {
            SearchResultItem oneRecord = (SearchResultItem)one.elementAt(i);
            Long recordID = new Long(oneRecord.getRecordID());

            // Instances that are selectable will contain a -1 in their instance id
            if (oneRecord.getInstanceID() == -1)
                recordsWithAnyInstances.put(recordID, oneRecord);
            else {
                // Link the found instances of a specific record under the record id
                // so they can be later compared to the entries in 'other'
                ArrayList instances = (ArrayList)recordsWithSelectedInstances.
                    get(recordID);
                if (instances == null) {
                    instances = new ArrayList();
                    recordsWithSelectedInstances.put(recordID, instances);
                }
                instances.add(oneRecord);
            }
            result.add(oneRecord);
        }

        for (int i = 0; i < other.size(); i++) {
            SearchResultItem otherRecord = (SearchResultItem)other.elementAt(i);
            boolean added = false;
            Long recordID = new Long(otherRecord.getRecordID());

            // Check only to see if the record id matches. If it does then don't add it
            if (recordsWithAnyInstances.containsKey(recordID)) {
                added = true;
            }
            // Check the instances of a selectable record.
            else if (recordsWithSelectedInstances.containsKey(recordID)) {
                ArrayList instances = (ArrayList)recordsWithSelectedInstances.get(recordID);
                if (instances != null) {
                    // If there are instances in other then check each instance against the specific
                    // instance that was added from 'one'. Add the new instance if it doesn't match
                    if (otherRecord.getInstanceID() != -1) {
                        long instanceID = otherRecord.getInstanceID();
                        for (int j = 0; j < instances.size(); j++) {
                            SearchResultItem oneRecord = (SearchResultItem)instances.
                                get(j);
                            if (oneRecord.getInstanceID() == instanceID) {
                                added = true;
                                break;
                            }
                        }
                    }
                    // If the other record was any of then remove all the other instances
                    // since it is all of them.
                    else
                        result.removeAll(instances);
                }
            }
            if (!added)
                result.add(otherRecord);
        }
        return result;
    }

    /**
     * Replaces every instance of value with swap in original.
     * @param original The string to replace out of
     * @param value The value to replace
     * @param swap The value to put in the place of value
     */
    protected String replace(String original, String value, String swap) {

        // Occurrences are replaced left to right without overlapping, so replace("aaa", "aa", "b")
        // gives "ba". With no match the original string is returned.
        int start = original.indexOf(value);
        if (start == -1)
            return original;
        int end = start + value.length();
        String result = original.substring(0, start);

        while (start != -1) {
            result = new StringBuffer().append(result).append(swap).toString();
            start = original.indexOf(value, end);
            if (start != -1) {
                result = new StringBuffer().append(result).append(
                    original.substring(end, start)).toString();
                end = start + value.length();
            } else
                result = new StringBuffer().append(result).append(original.
                    substring(end)).toString();
        }
        return result;
    }

    /**
     * Creates a query based on a simple condition, containing one field
     * and one value.
     * @param query The query to append the condition to
     * @param item The current condition
     * @param comparison The comparison operator
     * @param dataTable The table to search on
     * @param field The field being searched on
     */
    private void createNonIndexedValueQuery(StringBuffer query, SearchItemSO item,
                                            String comparison, String dataTable, FieldSO field)
        throws ParseException {

        Vector values = item.getValues();
        StringBuffer dataColumn;

        // The pre-query ends with "WHERE <table>.field_id = n", so this condition is ANDed onto
        // it. OR chains below are bracketed so they cannot escape the field_id filter.
        query.append(AND);


        //Determine if field is of Date type
        dataColumn = new StringBuffer(dataTable).append(".");
        if (isDateField(field)) {
            dataColumn.append(DATE_VALUE_COLUMN);
        } else {
            dataColumn.append(DATA_VALUE_COLUMN);
        }

        //Build criteria
        if (comparison.compareTo(BETWEEN) == 0) {
            //Get between condition
            if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER) {
                getFormattedValue(query, item, dataColumn.toString(),
                                  comparison, values.elementAt(0));
            } else {
                getFormattedValue(query, item, dataColumn.toString(),
                                  comparison, values.elementAt(0));
                query.append(AND);
                getFormattedValue(query, item, "", "", values.elementAt(1));
            }
        } else if (comparison.compareTo(EXISTS) == 0) {
            //Exists condition
            query.append(dataColumn.toString()).append(IS_NOT_NULL);
        } else if (comparison.compareTo(DOES_NOT_EXIST) == 0) {
            //Does not exist
            query.append(dataColumn.toString()).append(IS_NULL);
        } else if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_LIST ||
                   field.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {

            getListOrChexboxFormattedValue(query, item, dataColumn.toString(),
                                           comparison,
                                           field.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX,
                                           field.getListId());


        } else {

            // Several values are joined with OR, so any one of them can match.
            StringBuffer conditions = new StringBuffer();
            for (int j = 0; j < values.size(); j++) {
                if (j > 0)
                    conditions.append(OR);
                getFormattedValue(conditions, item, dataColumn.toString(),
                                  comparison, values.elementAt(j));
            }
            query.append(OPEN_SINGLE_BRACKET).append(conditions.toString()).
                append(CLOSE_SINGLE_BRACKET);

        }
    }


    /**
     * Appends the condition for a list or check box field, matching each
     * searched value against the comma separated stored values.
     */
   private void getListOrChexboxFormattedValue(StringBuffer query, SearchItemSO item,
           String dataColumn, String comparison, boolean checkBox, int listID) {

       StringBuffer sql = new StringBuffer();
       String comp = LIKE_TXT;
       int length = 0;
       // valueOperation joins the patterns for one ID. joinOperation joins different searched
       // values, so every value must be present unless ANY_OF was chosen.
       String valueOperation = OR;
       String joinOperation = AND;

       //Decision variables
       boolean needCheckForLength = true;
       boolean needJoinOperation = false;


       //Determine what comparison to use
       if (comparison.compareTo(DOES_NOT_EQUAL) == 0) {
           //Does not equal[]
           comp = NOT_LIKE;
           valueOperation = AND;
       } else if (comparison.compareTo(ANY_OF) == 0) {
           //equals one of the following[] [] [] []
           joinOperation = OR;
       }

       for (int i = 0; i < item.getValues().size(); i++) {

           Vector foundIDs;
           String value = item.getValueAt(i);
           // "@user" and "@userID" are replaced by the current user's name or ID before the list
           // lookup.
           if (value.equals("@user")) {
               value = UserData.getUser().getUserName();
           } else if (value.equals("@userID")) {
               value = String.valueOf(UserData.getUser().getUserId());
           }

           //Get IDs that correspond to input text.
           if (checkBox || isNumber(value)) {

               //This is a check box or the value is a number, in either case no need to search list
               foundIDs = new Vector();
               foundIDs.addElement(value);
           } else {

               foundIDs = searchListItems(value, listID);

           }

           //Add join operation
           if (needJoinOperation) {
               length++;
               sql.append(joinOperation);
           } else {
               needJoinOperation = true;
           }

           // If no IDs matched, a not-equal search has nothing to exclude and becomes always true,
           // while any other search can match nothing and becomes always false. The stored length
           // can no longer be predicted, so the length check is turned off.
           if (foundIDs == null || foundIDs.size() == 0) {

               //No ids where matched
               if (comparison.compareTo(DOES_NOT_EQUAL) == 0) {
                   //No record should be included[], i.e 1 = 1
                   sql.append(ALWAYS_TRUE);
               } else {
                   //No record should be included[], i.e 1 = 0
                   sql.append(ALWAYS_FALSE);
               }

               //Set decision variables
               needCheckForLength = false;

           } else if (foundIDs.size() == 1) {

               //Only one id was matched
               String value1 = ((String)foundIDs.elementAt(0));
               length += value1.length();
               getListOrCheckboxValueSql(sql, dataColumn, comp, value1, valueOperation, item.getValues().size() == 1);

           } else {

               // One text matched several list items. Any of them may match, or for not-equal none
               // may match. The length check is turned off because the expected length is unknown.
               needCheckForLength = false;
               StringBuffer multipleValueSQL = new StringBuffer();

               String multipleValueOperation;
               //Decide operation
               if (comparison.compareTo(DOES_NOT_EQUAL) == 0) {
                   multipleValueOperation = AND;

               } else {
                   multipleValueOperation = OR;
               }
               //Select all values found in a list
               for(int j=0; j < foundIDs.size(); j++) {
                   if(j > 0) {
                       multipleValueSQL.append(multipleValueOperation);
                   }
                   String value1 = (String)foundIDs.elementAt(j);

                   getListOrCheckboxValueSql(multipleValueSQL, dataColumn, comp, value1, multipleValueOperation, item.getValues().size() == 1);


               }
               //Close bracket on SQL for multiple values
               sql.append(OPEN_SINGLE_BRACKET).append(multipleValueSQL).append(CLOSE_SINGLE_BRACKET);

           }
       }


       // For an equality search where every searched value resolved to exactly one ID, the stored
       // value's trimmed length must equal the IDs' lengths plus one comma between each pair. This
       // makes the stored list hold exactly these IDs. For IDs "12" and "7" the length is 2 + 1 +
       // 1 = 4, which matches "12,7" or "7,12" but not "12,7,3".
       if (comparison.compareTo(EQUAL) == 0 &&
               needCheckForLength && length > 0) {

           //Equals case
           //(values AND (CHAR_LENGTH(TRIM(string)) = length))
           sql.insert(0, OPEN_SINGLE_BRACKET).append(AND);
           sql.append(CHAR_LENGTH_TRIM).
               append(dataColumn).append(CLOSE_DOUBLE_BRACKET);
           sql.append(EQUALS_SIGN).append(length).append(CLOSE_DOUBLE_BRACKET);

       } else if (comparison.compareTo(DOES_NOT_EQUAL) == 0) {

           //Do not equal case, to avoid null on data_value
           sql.insert(0, OPEN_SINGLE_BRACKET).append(OR).append(dataColumn).
               append(IS_NULL).append(CLOSE_SINGLE_BRACKET);
       }
       query.append(sql.toString());

   }


   /**
    * Returns true when every character passes Character.isDigit, which includes non-ASCII digits.
    * Returns true for an empty string.
    */
   private boolean isNumber(String value) {
       for(int i=0; i< value.length(); i++) {
           if (!Character.isDigit(value.charAt(i))) {
               return false;
           }

       }
       return true;
   }

    /**
     * Appends the condition for a single list or check box value.
     */
    private void getListOrCheckboxValueSql(StringBuffer sql, String dataColumn, String comp, String value,
            String valueOperation, boolean singleSelection) {

        // Quotes are doubled before the ID is placed inside a literal.
        value = escapeSql(value);
        // With a single searched value, the whole stored value is compared by LIKE with no
        // wildcard, so it must be exactly that ID. Otherwise four patterns find the ID as the
        // first, last, middle or only entry of a comma-separated list. For ID 7 that matches
        // "7,12", "12,7" and "3,7,12" but not "17" or "71".
        if(singleSelection) {
            sql.append(OPEN_SINGLE_BRACKET).append(dataColumn).append(comp)
                .append(SINGLE_QUOTE).append(value).
                append(SINGLE_QUOTE).append(CLOSE_SINGLE_BRACKET);
        } else {
            //(DATA_VALUE LIKE 'value,%' OR DATA_VALUE LIKE '%,value' OR DATA_VALUE LIKE '%,value,%' OR DATA_VALUE LIKE 'value')

            sql.append(OPEN_SINGLE_BRACKET).
              append(dataColumn).append(SPACE).append(comp).append(SINGLE_QUOTE).append(value).append(COMMA).append(PERCENT_SIGN).append(SINGLE_QUOTE).append(valueOperation).
              append(dataColumn).append(SPACE).append(comp).append(SINGLE_QUOTE).append(PERCENT_SIGN).append(COMMA).append(value).append(SINGLE_QUOTE).append(valueOperation).
              append(dataColumn).append(SPACE).append(comp).append(SINGLE_QUOTE).append(PERCENT_SIGN).append(COMMA).append(value).append(COMMA).append(PERCENT_SIGN).append(SINGLE_QUOTE).
              append(valueOperation).append(dataColumn).append(SPACE).append(comp).append(SINGLE_QUOTE).append(value).append(SINGLE_QUOTE).
            append(CLOSE_SINGLE_BRACKET);
        }
    }

    /**
     * Creates a query based on a simple condition, containing one field
     * and one value.
     * @param query The query to append the condition to
     * @param item The current condition
     * @param comparison The comparison operator
     * @param indexColumn The index column to search on
     * @param field The field being searched on
     */
    private void createIndexedValueQuery(StringBuffer query, SearchItemSO item,
                                         String comparison, int indexColumn, FieldSO field) throws
        ParseException {

        Vector values = item.getValues();

        //Determine data column in index table based on field type
        StringBuffer dataColumn = new StringBuffer();
        // The index column name comes from the field type and index number; a text field at index
        // 3 gives INDEX_TEXT_VALUE_3. Any other type leaves the column name empty.
        switch (field.getTypeId()) {
            case ApplicationConstants.FIELD_TYPE_TEXT:
                dataColumn.append(INDEX_TEXT_VALUE).append(indexColumn);
                break;
            case ApplicationConstants.FIELD_TYPE_NUMBER:
                dataColumn.append(INDEX_NUMERIC_VALUE).append(indexColumn);
                break;
            case ApplicationConstants.FIELD_TYPE_DATE:
                dataColumn.append(INDEX_DATE_VALUE).append(indexColumn);
                break;
            case ApplicationConstants.FIELD_TYPE_LIST:
                dataColumn.append(INDEX_TEXT_VALUE).append(indexColumn);
                break;
            case ApplicationConstants.FIELD_TYPE_CHECKBOX:
                dataColumn.append(INDEX_TEXT_VALUE).append(indexColumn);
                break;
            default:
                break;
        }

        if (comparison.compareTo(DOES_NOT_EXIST) == 0) {
            //Does not exist[]
            query.append(dataColumn.toString()).append(IS_NULL);
        } else if (comparison.compareTo(EXISTS) == 0) {
            //Exists[]
            query.append(dataColumn.toString()).append(IS_NOT_NULL);
        } else if (comparison.compareTo(BETWEEN) == 0) {
            //Between[] [] and []
            getFormattedValue(query, item, dataColumn.toString(), comparison,
                              values.elementAt(0));
            query.append(AND);
            getFormattedValue(query, item, "", "", values.elementAt(1));
        } else if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_LIST ||
                   field.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {

            getListOrChexboxFormattedValue(query, item, dataColumn.toString(),
                                           comparison,
                                           field.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX,
                                           field.getListId());
        } else {
            //DATA_VALUE SUBSTR op [] OR
            //DATA_VALUE SUBSTR op [] OR
            //DATA_VALUE SUBSTR op []
            for (int x = 0; x < values.size(); x++) {
                if (x > 0)
                    query.append(OR);
                getFormattedValue(query, item, dataColumn.toString(),
                                  comparison, values.elementAt(x));
            }
        }
    }

    private boolean isDateField(FieldSO field) {
        return (field.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE);
    }

    /**
     * Returns the values formated for the specified field type.
     */
    private void getFormattedValue(StringBuffer query,
                                   SearchItemSO item,
                                   String dataColumn,
                                   String comparison, Object value) throws ParseException {
        StringBuffer output = new StringBuffer();

        // The field is looked up again by the item's field ID, and it must exist.
        FieldSO field = (
            FieldSO)appController.getCurrentApp().findNode(item.getFieldID(),
            NodeType.TYPE_FIELD);
        // The user placeholders are checked before the field type, so they apply to every type and
        // are always quoted.
        if (((String)value).equals("@userID")) {
            String value1 = "" + UserData.getUser().getUserId();
            //Set to string representation of user id
            output.append(dataColumn).append(" ").append(comparison).append(" ").
                append(SINGLE_QUOTE).append(value1).append(SINGLE_QUOTE);
        } else if (((String)value).equals("@user")) {
            String value1 = escapeSql(UserData.getUser().getUserName());
            //Set to actual user name
            output.append(dataColumn).append(" ").append(comparison).append(" ").
                append(SINGLE_QUOTE).append(value1).append(SINGLE_QUOTE);
        } else if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
            //Date field
            DateTimeAttribute attribute = (DateTimeAttribute)field.
                getBuildProperties();
            SimpleDateFormat format = new SimpleDateFormat(attribute.
                getFormatString());
            SimpleDateFormat sqlDateFormat = new SimpleDateFormat();
            Date date;

            //If today or relative date is used
            int indexSubtract = -1;
            // A relative date takes the text after "+@" or "-@" as a number of days from the
            // current time. "+@5" means five days later and "-@2" means two days earlier. "-@" is
            // looked for only when "+@" is absent. A non-integer day count throws
            // NumberFormatException, not ParseException.
            int indexAdd = ((String)value).indexOf("+@");
            if (indexAdd < 0) {
                indexSubtract = ((String)value).indexOf("-@");
            }
            if (indexAdd >= 0 || indexSubtract >= 0) {
                //relative date
                //Get relative number
                String days = ((String)value).substring(
                    indexAdd >= 0 ? indexAdd +
                    "+@".length() :
                    indexSubtract +
                    "-@".length(),
                    ((String)value).length());

                //Convert to integer and do the addition
                int numDays = Integer.parseInt(days.trim());
                Date date1 = new java.util.Date();
                if (indexAdd < 0) {
                    //Negative number was used
                    numDays = -numDays;
                }
                date = addOrSubstractDaysFromDate(date1, numDays);

            } else if (((String)value).equals("@today")) {
                date = new java.util.Date();

            } else if (item.getValueAttribute(1,
                                              "SEARCH_DATE_FORMAT") != null) {
                //Get user format
                String dateFormat = item.getValueAttribute(1,
                    "SEARCH_DATE_FORMAT");
                SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
                date = formater.parse((String)value);
            } else {
                //Use default format
                date = format.parse((String)value);
            }


            //Build SQL query condition
            int sqlFormat = 120; //default date/time
            int chars = 19;
            String value1;
            if (attribute.getDisplayFormat() == ApplicationConstants.DATETIME_DISPLAY_TIME) {
                //Time field
                sqlFormat = 108;
                chars = 8;

                sqlDateFormat.applyPattern(SQL_DATE_FORMAT_TIME_ONLY);
                value1 = sqlDateFormat.format(date);
            } else if (attribute.getDisplayFormat() == ApplicationConstants.DATETIME_DISPLAY_CALENDAR) {
                //Date field
                sqlFormat = 111;
                chars = 10;
                sqlDateFormat.applyPattern(SQL_DATE_FORMAT_DATE_ONLY2);
                value1 = sqlDateFormat.format(date);
            } else {
                //Date time field
                sqlDateFormat.applyPattern(SQL_DATE_FORMAT);
                value1 = sqlDateFormat.format(date);
            }


            // BETWEEN ends with a space so the caller's " AND " and the upper bound can follow. An
            // empty comparison is that upper bound, so only the quoted literal is written.
            if (comparison.equals(BETWEEN)) {
                output.append("CONVERT(CHAR(").append(chars).append("),").append(
                    dataColumn).append(",").append(sqlFormat).append(") ")
                    .append(" ").append(comparison)
                    .append(" ")
                    .append(SINGLE_QUOTE)
                    .append(value1)
                    .append(SINGLE_QUOTE)
                    .append(" ");
            } else if (comparison.equals(EMPTY_STRING)) {
                output.append(" ")
                    .append(SINGLE_QUOTE)
                    .append(value1)
                    .append(SINGLE_QUOTE)
                    .append(" ");
            } else {
                output.append("CONVERT(CHAR(").append(chars).append("),").append(
                    dataColumn).append(",").append(sqlFormat).append(") ")
                    .append(" ").append(comparison)
                    .append(" ")
                    .append(SINGLE_QUOTE)
                    .append(value1)
                    .append(SINGLE_QUOTE);
            }

        } else if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER) {
            //NUMERIC functions
            output = new StringBuffer();
            value = toNumericLiteral(value);
            // Stored numeric functions are used only when a subclass enables them, and never on
            // index numeric columns. A comparison not listed here leaves output empty and falls
            // through to the plain operator below.
            if (useStoredProcedure() && !dataColumn.startsWith(INDEX_NUMERIC_VALUE)) {
                if (comparison.equals(BETWEEN)) {
                    String value2 = toNumericLiteral(item.getValueAt(1));
                    output.append(NUM_BETWEEN).append(dataColumn).append(COMMA).
                        append(value).append(COMMA).append(value2)
                        .
                        append(") = 1 ");
                } else if (comparison.equals(EQUAL)) {
                    output.append(NUM_EQUAL).append(dataColumn).append(COMMA).
                        append(value).append(") = 1 ");
                } else if (comparison.equals(DOES_NOT_EQUAL)) {
                    output.append(NUM_EQUAL).append(dataColumn).append(COMMA).
                        append(value).append(") = 0 ");
                } else if (comparison.equals(GREATER)) {
                    output.append(NUM_GREATER_THAN).append(dataColumn).append(
                        COMMA).append(value).append(") = 1 ");
                } else if (comparison.equals(LESS)) {
                    output.append(NUM_LESS_THAN).append(dataColumn).append(
                        COMMA).
                        append(value).append(") = 1 ");
                }
            }
            // output is never null at this point; only its emptiness is tested.
            if (output == null || output.length() == 0) {
                if (comparison.equals(BETWEEN)) {
                    String value2 = toNumericLiteral(item.getValueAt(1));
                    output.append(dataColumn).append(" ").append(comparison).
                        append(" ").
                        append(value).append(" AND ").append(value2);
                } else {
                    output.append(dataColumn).append(" ").append(comparison).
                        append(" ").
                        append(value);
                }
            }
        } else {

            String strValue = (value instanceof String) ? (String)value :
                String.valueOf(value);

            // LIKE with no % in the value becomes a contains match, so "abc" becomes '%abc%'. A
            // value that already has % is used as written.
            if (comparison.compareTo(LIKE) == 0 &&
                strValue.indexOf(PERCENT_SIGN) == -1) {
                output.append(dataColumn).append(" ").append(comparison).
                    append(" '%").append(escapeSql(strValue)).append("%'");
            } else {
                output.append(dataColumn).append(" ").append(comparison).
                    append(" '").append(escapeSql(strValue)).append("'");
            }
        }

        query.append(output.toString());
    }

    /**
     * Returns the value as a numeric literal for the query.
     * @throws ParseException if the value is not a number
     */
    private String toNumericLiteral(Object value) throws ParseException {
        // The value is trimmed and must parse as a BigDecimal, for example "-12.5" or "1E3", so it
        // can be placed in the query without quotes. On failure a ParseException with offset 0 is
        // thrown.
        String text = String.valueOf(value).trim();
        try {
            new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ParseException(text, 0);
        }
        return text;
    }

    /**
     * This returns the amount of days before or after a date
     *
     * @param date the date to add the days before or after
     * @param numDays, number of days to add or subtract
     *                 if it is a negative number, then the days are subtracted,
     *                 if its a possitive number then then the days are added
     * @return The resulting date
     */
    public static java.util.Date addOrSubstractDaysFromDate(
        java.util.Date date, int numDays) {
        // Calendar carries over into months and years, keeps the time of day and uses the default
        // time zone.
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, numDays);

        return (calendar.getTime());
    }

    /*
     *  This will return a form field with a specific object id, of null if
     *  it is not found
     */
    private FieldSO getField(int fieldId) {
        return (FieldSO)appController.getCurrentApp().findNode(fieldId,
            NodeType.TYPE_FIELD);
    }

    /*
     *  This will check to see if there is exists an index for the passed in form
     * field and return the index column if one exists
     * If none exists then a -1 should be returned
     */
    private int fieldIndexed(FieldSO field) {

        // Index columns are numbered from 1
        int result = appController.getCurrentApp().isIndexField(field);
        if (result > -1) result++;
        return result;
    }

    /**
     * Only distinct records should be shown. Some record may occur more than once
     * in this results, and so this method will remove them.
     * @param result All the results
     * @return The distinct records
     */
    private Vector getUniqueRecords(Vector result) {

        // The first occurrence of each record and instance pair is kept and the order is
        // preserved. The check compares every pair of items, so it is quadratic.
        Vector records = new Vector();

        for (int i = 0; i < result.size(); i++)
            if (!containsRecord(records, (SearchResultItem)result.elementAt(i)))
                records.addElement(result.elementAt(i));
        return records;
    }

    /**
     * Check through a list of data record to see if the record is included in the list.
     *
     * @param records the list of data records to check
     * @param record the record to look for
     * @return true if found in list, false otherwise
     */
    private boolean containsRecord(Vector records, SearchResultItem record) {

        for (int i = 0; i < records.size(); i++) {
            SearchResultItem next = (SearchResultItem)records.elementAt(i);
            long recordId = next.getRecordID();
            long instanceId = next.getInstanceID();
            if ((recordId == record.getRecordID()) &&
                (instanceId == record.getInstanceID()) ) {
                return true;
            }
        }

        return false;
    }


    /**
     * Check to see if two vectors of Strings have the same values.
     * @param one A vector of Strings
     * @param other A vector of Strings
     * @return true if both vectors have the same strings, false otherwise
     */
    protected boolean hasSameStrings(Vector one, Vector other) {
        // The vectors must be the same size and every string of one must appear in other, but
        // duplicates are not counted: [a,a] and [a,b] give true. Two empty vectors give true.
        boolean same;

        if (one.size() == other.size()) {
            for (int i = 0; i < one.size(); i++) {
                same = true;
                for (int j = 0; j < other.size(); j++) {
                    if (((String)one.elementAt(i)).
                        compareTo((String)other.elementAt(j)) == 0) {
                        same = true;
                        break;
                    } else
                        same = false;
                }
                if (!same)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Check to see if at least one of the Strings in two vectors matches
     * @param one A vector of Strings
     * @param other A vector of Strings
     * @return true if at least one string matches
     */
    protected boolean hasSomeStrings(Vector one, Vector other) {
        // Gives false when either vector is empty.
        for (int i = 0; i < one.size(); i++) {
            for (int j = 0; j < other.size(); j++) {
                if (((String)one.elementAt(i)).
                    compareTo((String)other.elementAt(j)) == 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * True if stored procedure for numeric columns should be used
     */
    protected boolean useStoredProcedure() {
        // Subclasses return true to send numeric comparisons on data columns through the NUM_*
        // functions.
        return false;
    }

    /**
     * Searches for list items and returns list item ID if found
     *
     * @param value the input to search for
     * @param listID the id of the list to search
     * @return a list of IDs for matching list items
     */
    protected Vector searchListItems(String value, int listID) {

        Vector foundIDs = new Vector();
        // Values are matched through the list cache. A null collection gives an empty result.
        Collection listItemsSOs = appController.getListCache().getListItems(listID, value);

        if (listItemsSOs != null) {

            Iterator itemIterator = listItemsSOs.iterator();
             while (itemIterator.hasNext()) {
                foundIDs.addElement(String.valueOf(((ListItemSO) itemIterator
                        .next()).getId()));
            }
        }
        return foundIDs;
    }

}
