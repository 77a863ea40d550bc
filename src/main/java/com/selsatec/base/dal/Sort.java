package com.selsatec.base.dal;

/**
 * Sort on one column
 *
 */
public class Sort {

  /**
   * Sort direction
   */
  public enum Direction {
    /** Ascending and descending */
    ASC, DESC
  }

  /** Column name */
  private final String column;

  /** Direction */
  private final Direction direction;

  /**
   * Constructor
   * 
   * @param column
   *          column name
   * @param direction
   *          direction
   */
  public Sort(String column, Direction direction) {
    this.column = column;
    this.direction = direction;
  }

  /**
   * Gets the column
   * 
   * @return column name
   */
  public String getColumn() {
    return column;
  }

  /**
   * Gets the direction
   * 
   * @return direction
   */
  public Direction getDirection() {
    return direction;
  }

}
