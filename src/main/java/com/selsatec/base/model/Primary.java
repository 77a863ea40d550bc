package com.selsatec.base.model;

/**
 * Primary key of an entity
 *
 */
public class Primary {

  /** Key value */
  private final String key;

  /**
   * Constructor
   * 
   * @param key
   *          key value
   */
  public Primary(String key) {
    this.key = key;
  }

  /**
   * Gets the key
   * 
   * @return key value
   */
  public String get() {
    return key;
  }

}
