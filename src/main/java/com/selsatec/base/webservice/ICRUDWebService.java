package com.selsatec.base.webservice;

import com.selsatec.base.model.BaseModel;
import com.selsatec.base.model.ListRequest;
import com.selsatec.base.model.PaginationRequest;
import com.selsatec.base.model.PaginationResponse;
import com.selsatec.base.model.Primary;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * CRUD web service routes
 *
 * @param <MODEL>
 *          entity
 */
@Produces(MediaType.APPLICATION_JSON)
public interface ICRUDWebService<MODEL extends BaseModel> {

  /**
   * Gets the entity for the primary key
   * 
   * @param primary
   *          primary key
   * @return entity
   */
  @POST
  @Path("get")
  @Consumes({ MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
  MODEL getById(Primary primary);

  /**
   * Gets all entities matching the filters and sorts of the request
   * 
   * @param req
   *          list request
   * @return entities
   */
  @POST
  @Path("list")
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  List<MODEL> getAll(ListRequest req);

  /**
   * Gets one page of the entities
   * 
   * @param req
   *          page request
   * @return page
   */
  @POST
  @Path("page")
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  PaginationResponse getAllByPage(PaginationRequest req);

  /**
   * Saves the entity
   * 
   * @param entity
   *          entity
   * @return saved entity
   */
  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  MODEL save(MODEL entity);

  /**
   * Updates the entity
   * 
   * @param entity
   *          entity
   * @return updated entity
   */
  @PUT
  @Consumes(MediaType.APPLICATION_JSON)
  MODEL update(MODEL entity);

  /**
   * Deletes the entity
   * 
   * @param entity
   *          entity
   * @return true if deleted
   */
  @DELETE
  @Consumes(MediaType.APPLICATION_JSON)
  boolean delete(MODEL entity);

  /**
   * Deletes the entity of the key
   * 
   * @param primary
   *          primary key
   * @return true if deleted
   */
  @DELETE
  @Path("{id}")
  boolean delete(@PathParam("id") String primary);

  /**
   * Auto completes the search text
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
  @GET
  @Path("autosuggest")
  List<MODEL> autosuggest(@QueryParam("searchText") String searchText,
      @QueryParam("sortBy") String sortBy, @QueryParam("sortOrder") String sortOrder,
      @QueryParam("pageNumber") @DefaultValue("0") int pageNumber,
      @QueryParam("pageSize") @DefaultValue("" + PaginationRequest.DEFAULT_PAGE_SIZE) int pageSize);

}
