package fw.data.vo.msg;

import fw.data.vo.IValueObject;

/**
 * Interface for identifying that two objects are the same thing.
 *
 * ISame enables us to compare two different versions of the same object
 * for equality. We say two objects are the same, even if
 * they're not identical.
 */
public interface ISame
{
    /**
     * Implementations choose which fields decide sameness, so this need not agree with equals.
     */
    boolean isSame(IValueObject obj);

}
