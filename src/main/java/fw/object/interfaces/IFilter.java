package fw.object.interfaces;

import java.io.Serializable;

/**
 * Filter object marker interface.
 */
public interface IFilter extends Serializable {

}
