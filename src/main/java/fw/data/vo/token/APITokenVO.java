package fw.data.vo.token;

import fw.data.vo.AValueObject;

/**
 * An API token row of the server's token table. Nothing on the device reads its columns.
 */
public class APITokenVO extends AValueObject {
}
