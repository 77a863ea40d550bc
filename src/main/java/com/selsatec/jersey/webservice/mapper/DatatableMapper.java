package com.selsatec.jersey.webservice.mapper;

import com.selsatec.base.dal.Filter;
import com.selsatec.base.model.ListRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maps the datatable request to the base list request
 */
@Provider
@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
public class DatatableMapper extends AbstractDatatableListMapper<ListRequest> {

  /**
   * Logger
   */
  private static final XLogger LOGGER = XLoggerFactory.getXLogger(DatatableMapper.class);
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

    // must only deserialize the List request form
    return type == ListRequest.class;
  }

  /**
   * Creates the list request from the given stream.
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
   * @return list request
   * @throws IOException
   * @throws WebApplicationException
   */
  @Override
  public ListRequest readFrom(
      Class<ListRequest> type,
      Type genericType,
      Annotation[] annotations,
      MediaType mediaType,
      MultivaluedMap<String, String> httpHeaders,
      InputStream entityStream) throws IOException, WebApplicationException {
    // This repeats the parent's form parsing and mapping. Only filters and sorts are set, and
    // start, length and cursor are ignored.
    LOGGER.debug("Reading from input stream");
    // parse form data
    Form form = new Form(provider.readFrom(new MultivaluedHashMap<String, String>(),
        mediaType, decode(annotations), entityStream));

    // transform into list request
    ListRequest request = new ListRequest();
    MultivaluedMap<String, String> allFormParams = form.asMap();
    // Key processing follows the map's iteration order, not form order. Column and order entries
    // are linked afterwards, in getSorts, so that order does not matter.
    Property properties = parseForm(allFormParams.entrySet());
    request.setSort(getSorts(properties));
    // The copy keeps the request independent of the Property's internal filter map.
    request.setFilters(new ArrayList<Filter>(properties.filters().values()));
    return request;
  }

}
