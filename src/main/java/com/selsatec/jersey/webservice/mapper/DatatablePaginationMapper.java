package com.selsatec.jersey.webservice.mapper;

import com.selsatec.base.exception.InternalException;
import com.selsatec.base.model.ListRequest;
import com.selsatec.base.model.PaginationRequest;
import com.selsatec.base.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maps the datatable request to the pagination request
 */
@Provider
@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
public class DatatablePaginationMapper extends AbstractDatatableListMapper<PaginationRequest> {

  /**
   * Logger
   */
  private static final XLogger LOGGER = XLoggerFactory
      .getXLogger(DatatablePaginationMapper.class);

  /**
   * Checks if it is readable.
   * 
   * @param type
   *          object type
   * @param genericType
   *          generic type
   * @param annotations
   *          annotations
   * @param mediaType
   *          media type
   * @return true if readable
   */
  @Override
  public boolean isReadable(
      Class<?> type,
      Type genericType,
      Annotation[] annotations,
      MediaType mediaType) {

    // must only deserialize the pagination request form
    return type == PaginationRequest.class;
  }

  /**
   * Creates the pagination request from the given stream.
   * 
   * @param type
   *          type
   * @param genericType
   *          generic type
   * @param annotations
   *          annotations
   * @param mediaType
   *          mediaType
   * @param httpHeaders
   *          http headers
   * @param entityStream
   *          entity stream
   * @return pagination request
   * @throws IOException
   * @throws WebApplicationException
   */
  @Override
  public ListRequest readFrom(Class<ListRequest> type, Type genericType, Annotation[] annotations,
      MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
          throws IOException, WebApplicationException {

    try {
      // Filters and sorts are parsed exactly as for a plain ListRequest. Only paging fields are
      // added below.
      MultivaluedMap<String, String> allFormParams = getMultiValuedMap(annotations, mediaType,
          entityStream);
      // transform into list request
      PaginationRequest request = new PaginationRequest();
      mapFiltersAndSorts(allFormParams, request);

      // start and pagesize
      String start = allFormParams.getFirst("start");
      // A blank or missing value leaves the request's own default in place.
      if (StringUtils.isNotBlank(start)) {
        request.setStart(NumberUtils.toInt(start));
      }

      String pageSize = allFormParams.getFirst("length");
      if (StringUtils.isNotBlank(pageSize)) {
        request.setPageSize(NumberUtils.toInt(pageSize));
      }

      // page number
      int page = NumberUtils.toInt(start, 0)
          / NumberUtils.toInt(pageSize, PaginationRequest.DEFAULT_PAGE_SIZE);
      // The zero-based page comes from the row offset by integer division. For example, start=40
      // and length=20 give page 2, and start=45 gives page 2 as well. A missing length divides by
      // DEFAULT_PAGE_SIZE.
      request.setPage(page);

      // cursor
      String cursor = allFormParams.getFirst("cursor");
      // The cursor is optional and is copied only when non-blank.
      if (StringUtils.isNotBlank(cursor)) {
        request.setCursor(cursor);
      }

      // return the response
      return request;

    } catch (Exception e) {
      // Every failure, including an IOException from reading the body, reaches the caller as
      // InternalException with code ILLEGAL_ARGUMENT_EXCEPTION. The original cause appears only in
      // the log.
      LOGGER.error("Error converting to pagination model", e);
      throw new InternalException("ILLEGAL_ARGUMENT_EXCEPTION");
    }

  }

}
