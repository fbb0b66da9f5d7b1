package fw.data.vo;

/**
 * A row of the portal users table (server side). Nothing on the device reads its columns.
 */
public class PortalUsersVO extends AValueObject {
}
