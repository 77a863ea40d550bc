package com.selsatec.base.dal;

import java.util.Objects;

/**
 * Filter on one property equal to a value
 *
 */
public class SimpleFilter implements Filter {

  /** Property name */
  private final String property;

  /** Expected value */
  private final Object value;

  /**
   * Constructor
   * 
   * @param property
   *          property name
   * @param value
   *          expected value
   */
  public SimpleFilter(String property, Object value) {
    this.property = property;
    this.value = value;
  }

  /**
   * Gets the property
   * 
   */
  @Override
  public String getProperty() {
    return property;
  }

  /**
   * Compares the value with the expected one as text
   * 
   */
  @Override
  public boolean matches(Object value) {
    return Objects.equals(Objects.toString(this.value, null), Objects.toString(value, null));
  }

}
