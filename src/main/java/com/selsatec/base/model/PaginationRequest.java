package com.selsatec.base.model;

/**
 * Request for one page of a filtered and sorted list
 *
 */
public class PaginationRequest extends ListRequest {

  /** Page size when none is given */
  public static final int DEFAULT_PAGE_SIZE = 10;

  /** Row offset */
  private int start;

  /** Page size */
  private int pageSize = DEFAULT_PAGE_SIZE;

  /** Zero-based page number */
  private int page;

  /** Id of the entity the page starts after */
  private String cursor;

  /**
   * Gets the start
   * 
   * @return row offset
   */
  public int getStart() {
    return start;
  }

  /**
   * Sets the start
   * 
   * @param start
   *          row offset
   */
  public void setStart(int start) {
    this.start = start;
  }

  /**
   * Gets the page size
   * 
   * @return page size
   */
  public int getPageSize() {
    return pageSize;
  }

  /**
   * Sets the page size
   * 
   * @param pageSize
   *          page size
   */
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Gets the page
   * 
   * @return zero-based page number
   */
  public int getPage() {
    return page;
  }

  /**
   * Sets the page
   * 
   * @param page
   *          zero-based page number
   */
  public void setPage(int page) {
    this.page = page;
  }

  /**
   * Gets the cursor
   * 
   * @return id of the entity the page starts after
   */
  public String getCursor() {
    return cursor;
  }

  /**
   * Sets the cursor
   * 
   * @param cursor
   *          id of the entity the page starts after
   */
  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

}
