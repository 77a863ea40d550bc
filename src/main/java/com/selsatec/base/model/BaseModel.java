package com.selsatec.base.model;

/**
 * Base of the entities
 *
 */
public class BaseModel {

  /** Primary key of the entity */
  private String id;

  /**
   * Gets the id
   * 
   * @return primary key
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the id
   * 
   * @param id
   *          primary key
   */
  public void setId(String id) {
    this.id = id;
  }

}
