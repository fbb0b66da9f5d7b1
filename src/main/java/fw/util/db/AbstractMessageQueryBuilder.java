/*
 * Builds SQL text that lists or counts one owner's messages under a MessageFilter, and a separate
 * address book query; subclasses turn result rows into message objects. buildUserQuery fills
 * select, from, where and order-by buffers in turn. addItemClause and getOrderBy raise the join
 * flags whenever they reference data or membership columns, so the joins are chosen only after the
 * where and order-by parts exist. Filter items become parenthesised clauses joined by their
 * operators, with values quoted and apostrophes doubled.
 */
package fw.util.db;

import fw.object.msg.AddressBookFilter;
import fw.object.msg.Message;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageFilterItem;
import fw.util.Logger;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public abstract class AbstractMessageQueryBuilder {
	/**
	 * Minute-precision pattern that addValue uses to render Date filter values inside SQL
	 * literals.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Join flags are raised while clauses are built and read when the from part is assembled.
	 */
	protected boolean joinUsers = false;
	protected boolean joinMembership = false;
	protected boolean joinMessageData = false;
	/**
	 * Never null after construction, because the no-arg constructor and setFilter both substitute
	 * an empty filter.
	 */
	protected MessageFilter filter;
    /**
     * Zero means no owner restriction; buildUserQuery then only logs the absence.
     */
    protected int userID;
	public AbstractMessageQueryBuilder() {
		filter = new MessageFilter();
	}
	
    public AbstractMessageQueryBuilder(int userID, MessageFilter filter) {
        this.userID = userID;
        setFilter(filter);
    }
    
    public void setFilter(MessageFilter filter) {
    	if (filter == null) {
    		this.filter = new MessageFilter();
    	} else {
    		this.filter = filter;
    	}
    }
    
    /**
     * headerColumnsOnly false adds the data columns, plus body and attachment when the filter
     * loads content. count true drops the ordering and wraps the whole query, so the caller gets
     * one row holding the number of distinct header IDs.
     */
    public String buildUserQuery(boolean headerColumnsOnly, boolean count) {
        this.joinMessageData = !headerColumnsOnly;
        StringBuffer select = new StringBuffer();
        StringBuffer from = new StringBuffer();
        StringBuffer where = new StringBuffer();
        StringBuffer orderBy = new StringBuffer();

        select.append("select ");
        select.append("distinct ");
        appendHeaderColumns(select, "h");
        if(!headerColumnsOnly){
            joinMessageData = true;
            select.append(',');
            appendDataColumns(select, "d", "_DATA", filter.isLoadContent());
        }

        from.append(" from MSG_MESSAGE_HEADERS h ");
        
        // Any "active" item whose value is false switches the query to inactive messages; the
        // value must be a Boolean or the cast throws.
        boolean inactiveFilter = false;
		for (int i = 0; i < filter.size(); i++) {
			MessageFilterItem item = filter.get(i);
			if (item.getType().equals("active") && !((Boolean) item.getValue()).booleanValue()) {
				inactiveFilter = true;
			}
		}
        
        // By default only rows with ACTIVE = 1 and a status other than INACTIVE match. The
        // inactive case checks ACTIVE = 0 alone and also drops the status checks on the data join.
        if (!inactiveFilter) where.append(" where h.ACTIVE = 1 and h.STATUS <> 'INACTIVE' ");
        else where.append(" where h.ACTIVE = 0 ");
		
		if (userID != 0) {
			where.append(" and h.OWNER_ID = ");
			where.append(userID);
		} else {
			Logger.info("No userID");
		}
		
        if (filter.size() > 0) {
            where.append(" and ( ");
            for (int i = 0; i < filter.size(); i++) {
                MessageFilterItem item = filter.get(i);
                // Active items were handled above and stand here as the always-true 0=0. The index
                // decides whether addItemClause writes a leading operator.
                if (!item.getType().equals("active")) addItemClause(where, item, (i == 0));
                else where.append("0=0");
            }
            where.append(" ) ");
        }
        if (!count) {
            orderBy.append(" order by ");
            // getOrderBy may raise joinMessageData, so it must run before the join block below
            // reads the flag.
            orderBy.append(getOrderBy());
            if (filter.isAscending()) {
                orderBy.append(" asc");
            } else {
                orderBy.append(" desc");
            }
        }

        // The membership join refers to d.AUTHOR_ID, so it also forces the data join.
        if (joinMessageData || joinMembership) {
            if (!inactiveFilter) {
            	from.append(" inner join MSG_MESSAGE_DATA d on h.MESSAGE_ID = d.MESSAGE_ID and d.ACTIVE = 1 and d.STATUS <> 'INACTIVE' ");
            } else {
            	from.append(" inner join MSG_MESSAGE_DATA d on h.MESSAGE_ID = d.MESSAGE_ID ");
            }
        }
        if (joinUsers) {
            from.append(" inner join USERS u on h.OWNER_ID = u.USER_ID and u.ACTIVE = 1 ");
        }
        if (joinMembership) {
            from.append(" inner join MSG_MEMBERSHIP m1 on m1.ACTIVE = 1 and m1.USER_ID = d.AUTHOR_ID ");
        }

        select.append(from.toString());
        select.append(where.toString());
        select.append(orderBy.toString());

        // make count query
        if (count) {
             // Example: the inner query becomes "select count(distinct res.MESSAGE_HEADER_ID) from
             // (select distinct h.MESSAGE_HEADER_ID, ... ) as res".
             select.insert(0, "select count(distinct res.MESSAGE_HEADER_ID) from (");
             select.append(") as res");
        }
        return select.toString();
    }

	/**
	 * Maps the filter's order name, ignoring case, to a column; null or "date" picks the
	 * DATE_COMPOUND select alias, and an unrecognised name yields null. Names on the data table
	 * raise joinMessageData.
	 */
	protected Object getOrderBy() {
		String order = filter.getOrderBy();
		String s = null;
		if ((order == null) || order.equalsIgnoreCase("date")) {
			s = "DATE_COMPOUND";		
		} else if (order.equalsIgnoreCase("date.received")) {
			s = "h.TIMESTAMP_RECEIVED";
		} else if (order.equalsIgnoreCase("date.sent")) {
			joinMessageData = true;
			s = "d.TIMESTAMP_SENT";
		} else if (order.equalsIgnoreCase("date.created")) {
			s = "h.TIMESTAMP_CREATED";
		} else if (order.equalsIgnoreCase("receivers")) {
			joinMessageData = true;
			s = "d.RECEIVERS";
		} else if (order.equalsIgnoreCase("sender")) {
			joinMessageData = true;
			s = "d.SENDER";
		} else if (order.equalsIgnoreCase("subject")) {
			joinMessageData = true;
			s = "d.SUBJECT";
		}
		return s;
	}


    /**
     * The first item gets no leading operator; later items use their own operator, or "and" when
     * none is set. A null or unknown type is logged and becomes the always-false clause (1=0), so
     * the query still parses.
     */
    protected void addItemClause(StringBuffer where, MessageFilterItem item, boolean first) {
        if (!first) {
            String op = item.getOperator();
            if (op == null) {
                where.append(" and ");
            } else {
                where.append(' ').append(logicalOperator(op)).append(' ');
            }
        }
        String type = item.getType();
        Serializable value = item.getValue();
        if (type == null) {
        	Logger.error(new Exception("MessageQueryBuilder: null criterion type"));
        	where.append(" (1=0) ");
        	return;
        }
        if (type.equals("folder")) {
            // The folder value is used as given, so any like wildcards must come from the caller.
            addClause(where, "h.PATH", "like", value, true);
        } else if (type.equals("subject")) {
            joinMessageData = true;
            // Example: subject "abc" becomes (d.SUBJECT like '%abc%').
            addClause(where, "d.SUBJECT", "like", "%" + value + "%", true);
        } else if (type.equals("body")) {
            joinMessageData = true;
            addClause(where, "d.BODY", "like", "%" + value + "%", true);
        } else if (type.equals("community")) {
            joinMessageData = true;
            joinMembership = true;
            addClause(where, "m1.COMMUNITY_ID", "=", value, false);
        } else if (type.equals("sender")) {
        	joinMessageData = true;
    		// Collection values are not wrapped here, because addClause wraps each element in %
    		// itself.
    		if (value instanceof Collection) {
    			addClause(where, "d.SENDER", "like", value, true);
    		} else {
                addClause(where, "d.SENDER", "like", "%" + value + "%", true);    			
    		}
        } else if (type.equals("receivers")) {
            joinMessageData = true;
    		if (value instanceof Collection) {
    			addClause(where, "d.RECEIVERS", "like", value, true);
    		} else {
    			addClause(where, "d.RECEIVERS", "like", "%" + value + "%", true);
    		}
        } else if (type.equals("sender.id")) {
            joinMessageData = true;
            addClause(where, "d.AUTHOR_ID", "=", value, false);
        } else if (type.equals("date.from")) {
        	// DATE_COMPOUND is the received-or-created alias from appendHeaderColumns; a Date
        	// value is written in the minute pattern, e.g. '2020-01-31 14:05'.
        	addClause(where, "DATE_COMPOUND", ">", value, true);
        } else if (type.equals("date.to")) {
        	addClause(where, "DATE_COMPOUND", "<", value, true);
        } else {
        	Logger.error(new Exception("MessageQueryBuilder: unsupported criterion type: " + type));
        	where.append(" (1=0) ");
        }        
    }

	/**
	 * Collapses whitespace and lowercases, so " AND   Not " becomes "and not". Anything other than
	 * and, or, and not or or not is logged and replaced by "and".
	 */
	private static String logicalOperator(String op) {
		String normalized = op.trim().replaceAll("\\s+", " ").toLowerCase();
		if (normalized.equals("and") || normalized.equals("or")
				|| normalized.equals("and not") || normalized.equals("or not")) {
			return normalized;
		}
		Logger.error(new Exception("MessageQueryBuilder: unsupported operator: " + op));
		return "and";
	}

	/**
	 * A single value renders as (column op 'value'). A collection renders one sub-clause per
	 * element joined by or, e.g. ((d.SENDER like '%a%') or (d.SENDER like '%b%')).
	 */
	private void addClause(StringBuffer sb, String column, String operator, Object value, boolean apostrophes) {
		sb.append("(");
		if (value instanceof Collection) {
			Iterator it = ((Collection) value).iterator();
			boolean addOr = false;
			while (it.hasNext()) {
				if (addOr) {
					sb.append(" or ");
				} else {
					addOr = true;
				}
				// Each element is turned into a %-wrapped String, so it is always quoted.
				addClause(sb, column, operator, "%" + it.next() + "%", apostrophes);
			}
		} else {
			sb.append(column);
			sb.append(' ');
			sb.append(operator);
			sb.append(' ');
			// Only Number values are left unquoted, and only when apostrophes is false, e.g.
			// (d.AUTHOR_ID = 42).
			boolean quote = apostrophes || !(value instanceof Number);
			if (quote) {
		        sb.append('\'');			
			}
			addValue(sb, value);
			if (quote) {
				sb.append('\'');				
			}
		}
		sb.append(")");
	}


	private void addValue(StringBuffer sb, Object value) {
		if (value instanceof Date) {
			sb.append(AbstractMessageQueryBuilder.dateFormat.format((Date) value));
		} else {
			// apostrophes are doubled so the value cannot end the SQL literal
			sb.append(String.valueOf(value).replace("'", "''"));
		}
	}
        
    /**
     * Each header column is aliased under its own name by the empty postfix. DATE_COMPOUND then
     * takes the received timestamp, or the created timestamp when received is null.
     */
    public void appendHeaderColumns(StringBuffer sb, String alias) {
        appendColumn(sb, alias, "MESSAGE_HEADER_ID");
        sb.append(',');
        appendColumn(sb, alias, "MESSAGE_ID");
        sb.append(',');
        appendColumn(sb, alias, "OWNER_ID");
        sb.append(',');
        appendColumn(sb, alias, "STATUS");
        sb.append(',');
        appendColumn(sb, alias, "READ_FLAG");
        sb.append(',');
        appendColumn(sb, alias, "PATH");
        sb.append(',');
        appendColumn(sb, alias, "TIMESTAMP_CREATED");
        sb.append(',');
        appendColumn(sb, alias, "TIMESTAMP_RECEIVED");
        sb.append(", isNull(");
        sb.append(alias);
        sb.append(".TIMESTAMP_RECEIVED,");
        sb.append(alias);
        sb.append(".TIMESTAMP_CREATED) as DATE_COMPOUND");
    }

    /**
     * The postfix keeps data columns apart from same-named header columns, e.g. d.STATUS as
     * STATUS_DATA.
     */
    public void appendDataColumns(StringBuffer sb, String alias, String postfix, boolean loadContent) {
        appendColumn(sb, alias, "MESSAGE_ID", postfix);
         sb.append(',');
        appendColumn(sb, alias, "AUTHOR_ID", postfix);
        sb.append(',');
        appendColumn(sb, alias, "STATUS", postfix);
        sb.append(',');
        appendColumn(sb, alias, "SENDER", postfix);
        sb.append(',');
        appendColumn(sb, alias, "RECEIVERS", postfix);
        sb.append(',');
        appendColumn(sb, alias, "SUBJECT", postfix);
        sb.append(',');
        appendColumn(sb, alias, "PRIORITY", postfix);
        sb.append(',');
        appendColumn(sb, alias, "CONTENT_TYPE", postfix);
        sb.append(',');
        appendColumn(sb, alias, "PARENT_MESSAGE_ID", postfix);
        sb.append(',');
        appendColumn(sb, alias, "TIMESTAMP_CREATED", postfix);
        sb.append(',');
        appendColumn(sb, alias, "TIMESTAMP_SENT", postfix);
        if (loadContent) {
            sb.append(',');
            appendColumn(sb, alias, "BODY", postfix);
            sb.append(',');
            appendColumn(sb, alias, "ATTACHMENT", postfix);
        }
    }

    private void appendColumn(StringBuffer sb, String alias, String column) {
        appendColumn(sb, alias, column, "");
    }

    /**
     * A null postfix writes a bare column; an empty postfix still writes an alias equal to the
     * column name.
     */
    private void appendColumn(StringBuffer sb, String alias, String column, String postfix) {
        sb.append(alias);
        sb.append('.');
        sb.append(column);
        if(postfix != null){
            sb.append(" as ");
            sb.append(column);
            sb.append(postfix);
        }
    }

	/**
	 * Subclasses map one result row to a full message; the header variant returns whatever header
	 * object they define.
	 */
	public abstract Message buildMessage(ResultSet rs) throws SQLException;
    public abstract Object buildMessageHeader(ResultSet rs) throws SQLException;

    public void setUserID(int userID) {
		this.userID = userID;
	}
    
    public int getUserID() {
    	return userID;
    }

	public MessageFilter getFilter() {
		return filter;
	}
    
    /**
     * Unions the visible users (display name, user name, flag 0) with visible communities (name
     * twice, flag 1) as the derived table entry(NAME,ADDRESS,IS_COMMUNITY). The filter then
     * narrows by view and by a name substring.
     */
    public String buildAddressBookQuery(AddressBookFilter filter) {
    	StringBuffer sql = new StringBuffer();
    	sql.append("SELECT entry.* from (");
    	sql.append("(select distinct u.FIRST_NAME + ' ' + u.LAST_NAME, u.USER_NAME, 0 FROM USERS u ");
    	// user ID -2 sees all users and communities
    	if (this.userID != -2) {
    		sql.append("join MSG_MEMBERSHIP m on m.USER_ID = u.USER_ID ");
    		// Without the -2 override, only users sharing a community with this user and having an
    		// ID above zero are listed.
    		sql.append(new StringBuffer().append("where m.COMMUNITY_ID in (select COMMUNITY_ID from MSG_MEMBERSHIP where USER_ID = ").append(this.userID).append(") and u.USER_ID > 0) ").toString());
    	} else {
    		sql.append("where u.USER_ID > 0 and u.ACTIVE = 1) ");
    	}
    	sql.append("union (select c.NAME, c.NAME, 1 from MSG_COMMUNITIES c where ");
    	if (this.userID != -2) {
        	// Communities are likewise limited to those this user belongs to, unless the ID is -2.
        	sql.append(new StringBuffer().append("c.COMMUNITY_ID in (select COMMUNITY_ID from MSG_MEMBERSHIP where USER_ID = ").append(this.userID).append(") and ").toString());
    	}
    	sql.append("c.ACTIVE = 1 and c.ENABLED = 1");
    	sql.append(")) as entry(NAME,ADDRESS,IS_COMMUNITY) ");
    	if (filter != null) {
	    	// View 1 keeps users only, view 2 communities only; any other value keeps both through
	    	// the neutral WHERE 1=1, which lets the name condition start with AND.
	    	switch (filter.getView()) {
	    	case 1:
	    		sql.append("WHERE entry.IS_COMMUNITY = 0 ");
	    		break;
	    	case 2:
	    		sql.append("WHERE entry.IS_COMMUNITY = 1 ");
	    		break;
	    	default:
	        	sql.append("WHERE 1=1 ");	    		
	    	}
	    	if (filter.getValue() != null && filter.getValue().trim().length() > 0) {
	    		// Apostrophes are doubled here as in addValue, e.g. O'Neil becomes '%O''Neil%'.
	    		sql.append(new StringBuffer().append("AND entry.NAME like '%").append(filter.getValue().replace("'", "''")).append("%'").toString());
	    	}
    	}
    	return sql.toString();
    }

}
