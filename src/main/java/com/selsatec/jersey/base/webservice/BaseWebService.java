package com.selsatec.jersey.base.webservice;

import com.selsatec.base.logic.ICRUDOperation;
import com.selsatec.base.model.BaseModel;
import com.selsatec.base.model.ListRequest;
import com.selsatec.base.model.PaginationRequest;
import com.selsatec.base.model.PaginationResponse;
import com.selsatec.base.model.Primary;
import com.selsatec.base.webservice.ICRUDWebService;

import java.util.List;

/**
 * CRUD Web Service
 *
 * @param <LOGIC>
 *          logic
 * @param <MODEL>
 *          entity
 */
public abstract class BaseWebService<LOGIC extends ICRUDOperation<MODEL>, MODEL extends BaseModel>
    implements ICRUDWebService<MODEL> {

  /** Back end */
  protected LOGIC logic;

  /**
   * Constructor
   * 
   * @param logic
   *          Back end logic
   */
  public BaseWebService(LOGIC logic) {
    // Every CRUD call below delegates straight to this logic with no checks of its own.
    this.logic = logic;
  }

  /**
   * Gets the entity for the primary key
   * 
   */
  @Override
  public MODEL getById(Primary primary) {
    // The primary is unwrapped to its raw value before lookup; a null primary throws here.
    return logic.getById(primary.get());
  }

  /**
   * Gets all entities matching the filters and sorts of the request
   * 
   */
  public List<MODEL> getAll(ListRequest req) {
    // ListRequest bodies sent as url-encoded forms are built by DatatableMapper, which fills only
    // filters and sorts.
    return logic.getAll(req.getFilters(), req.getSort());
  }

  /**
   * Gets all entity by page request
   * 
   */
  public PaginationResponse getAllByPage(PaginationRequest req) {
    // Paging by page, start, size or cursor is left entirely to the logic layer.
    return logic.getAllByPage(req);
  }

  /**
   * Saves the entity
   * 
   */
  @Override
  public MODEL save(MODEL entity) {
    return logic.save(entity);
  }

  /**
   * Updates the entity
   * 
   */
  @Override
  public MODEL update(MODEL entity) {
    return logic.update(entity);
  }

  /**
   * Deletes the entity
   * 
   */
  @Override
  public boolean delete(MODEL entity) {
    return logic.delete(entity);
  }

  /**
   * Deletes the entity
   * 
   */
  public boolean delete(String primary) {
    // Overload that takes the raw key string rather than a model instance.
    return logic.delete(primary);
  }

  /**
   * Auto completes the text based on the searchText. Sorts the result based on
   * the sortBy and sortOrder. pageNumber and pageSize is used to fetch pages
   * from the entire result set.
   * 
   */
  public List<MODEL> autosuggest(String searchText, String sortBy, String sortOrder,
      int pageNumber, int pageSize) {
    return logic.autosuggest(searchText, sortBy, sortOrder, pageNumber, pageSize);
  }

}
