package com.selsatec.base.tasks;

import com.selsatec.base.model.BaseModel;

/**
 * Task
 *
 */
public class Task extends BaseModel {

  /** Name */
  private String name;

  /** Status */
  private String status;

  /**
   * Gets the name
   * 
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name
   * 
   * @param name
   *          name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the status
   * 
   * @return status
   */
  public String getStatus() {
    return status;
  }

  /**
   * Sets the status
   * 
   * @param status
   *          status
   */
  public void setStatus(String status) {
    this.status = status;
  }

}
