/*
 * Contract for a filter that collects list-item criteria.
 */
package fw.action.filter;

import fw.action.search.IListItemFilterCriterion;

public interface IListItemFilter {

	public void addFilterCriteria(IListItemFilterCriterion filterCriterion);

}
