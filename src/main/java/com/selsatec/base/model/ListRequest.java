package com.selsatec.base.model;

import com.selsatec.base.dal.Filter;
import com.selsatec.base.dal.Sort;

import java.util.List;

/**
 * Request for a filtered and sorted list
 *
 */
public class ListRequest {

  /** Filters */
  private List<Filter> filters;

  /** Sorts, the first one first */
  private List<Sort> sort;

  /**
   * Gets the filters
   * 
   * @return filters
   */
  public List<Filter> getFilters() {
    return filters;
  }

  /**
   * Sets the filters
   * 
   * @param filters
   *          filters
   */
  public void setFilters(List<Filter> filters) {
    this.filters = filters;
  }

  /**
   * Gets the sorts
   * 
   * @return sorts
   */
  public List<Sort> getSort() {
    return sort;
  }

  /**
   * Sets the sorts
   * 
   * @param sort
   *          sorts
   */
  public void setSort(List<Sort> sort) {
    this.sort = sort;
  }

}
