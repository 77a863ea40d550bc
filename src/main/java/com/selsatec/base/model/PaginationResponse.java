package com.selsatec.base.model;

import java.util.List;

/**
 * One page of entities
 *
 */
public class PaginationResponse {

  /** Entities of the page */
  private List<? extends BaseModel> data;

  /** Number of entities matching the filters */
  private int total;

  /** Id of the last entity of the page */
  private String cursor;

  /**
   * Constructor
   * 
   * @param data
   *          entities of the page
   * @param total
   *          number of entities matching the filters
   * @param cursor
   *          id of the last entity of the page
   */
  public PaginationResponse(List<? extends BaseModel> data, int total, String cursor) {
    this.data = data;
    this.total = total;
    this.cursor = cursor;
  }

  /**
   * Gets the data
   * 
   * @return entities of the page
   */
  public List<? extends BaseModel> getData() {
    return data;
  }

  /**
   * Gets the total
   * 
   * @return number of entities matching the filters
   */
  public int getTotal() {
    return total;
  }

  /**
   * Gets the cursor
   * 
   * @return id of the last entity of the page
   */
  public String getCursor() {
    return cursor;
  }

}
