package com.selsatec.base.logic;

import com.selsatec.base.dal.Filter;
import com.selsatec.base.dal.Sort;
import com.selsatec.base.model.BaseModel;
import com.selsatec.base.model.PaginationRequest;
import com.selsatec.base.model.PaginationResponse;

import java.util.List;

/**
 * CRUD logic
 *
 * @param <MODEL>
 *          entity
 */
public interface ICRUDOperation<MODEL extends BaseModel> {

  /**
   * Gets the entity of the key
   * 
   * @param key
   *          primary key
   * @return entity
   */
  MODEL getById(String key);

  /**
   * Gets all entities matching the filters, sorted
   * 
   * @param filters
   *          filters
   * @param sorts
   *          sorts, the first one first
   * @return entities
   */
  List<MODEL> getAll(List<Filter> filters, List<Sort> sorts);

  /**
   * Gets one page of the entities
   * 
   * @param req
   *          page request
   * @return page
   */
  PaginationResponse getAllByPage(PaginationRequest req);

  /**
   * Saves the entity
   * 
   * @param entity
   *          entity
   * @return saved entity
   */
  MODEL save(MODEL entity);

  /**
   * Updates the entity
   * 
   * @param entity
   *          entity
   * @return updated entity
   */
  MODEL update(MODEL entity);

  /**
   * Deletes the entity
   * 
   * @param entity
   *          entity
   * @return true if deleted
   */
  boolean delete(MODEL entity);

  /**
   * Deletes the entity of the key
   * 
   * @param key
   *          primary key
   * @return true if deleted
   */
  boolean delete(String key);

  /**
   * Gets one page of the entities whose name starts with the search text
   * 
   * @param searchText
   *          search text
   * @param sortBy
   *          sort column
   * @param sortOrder
   *          asc or desc
   * @param pageNumber
   *          zero-based page number
   * @param pageSize
   *          page size
   * @return entities
   */
  List<MODEL> autosuggest(String searchText, String sortBy, String sortOrder, int pageNumber,
      int pageSize);

}
