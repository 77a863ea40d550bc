package com.selsatec.base.dal;

/**
 * Condition on one property of an entity
 *
 */
public interface Filter {

  /**
   * Gets the property
   * 
   * @return name of the filtered property
   */
  String getProperty();

  /**
   * Checks the value of the property
   * 
   * @param value
   *          value of the property
   * @return true if the value passes the filter
   */
  boolean matches(Object value);

}
