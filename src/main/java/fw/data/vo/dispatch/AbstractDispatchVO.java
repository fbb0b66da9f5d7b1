package fw.data.vo.dispatch;

import fw.data.vo.AValueObject;

/**
 * Base of the dispatch value objects; AValueObject gives the FK and key defaults (null) that
 * subclasses without a foreign key keep.
 */
public abstract class AbstractDispatchVO extends AValueObject {
}
