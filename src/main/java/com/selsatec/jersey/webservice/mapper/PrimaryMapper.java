package com.selsatec.jersey.webservice.mapper;

import com.selsatec.base.exception.InternalException;
import com.selsatec.base.model.Primary;
import com.selsatec.base.util.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.apache.commons.io.IOUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maps the input stream to primary object
 */
@Provider
@Consumes({ MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
public class PrimaryMapper implements MessageBodyReader<Primary> {

  /**
   * Logger
   */
  private static final XLogger LOGGER = XLoggerFactory.getXLogger(PrimaryMapper.class);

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

    // must only deserialize the primary
    return type == Primary.class;
  }

  /**
   * Creates the primary from the given stream.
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
   * @return primary
   * @throws IOException
   * @throws WebApplicationException
   */
  @Override
  public Primary readFrom(
      Class<Primary> type,
      Type genericType,
      Annotation[] annotations,
      MediaType mediaType, 
      MultivaluedMap<String, String> httpHeaders,
      InputStream entityStream) throws IOException, WebApplicationException {

    // Type and subtype alone are compared, so "application/json; charset=UTF-8" matches here.
    MediaType typeAndSubtype = new MediaType(mediaType.getType(), mediaType.getSubtype());
    if (MediaType.APPLICATION_JSON_TYPE.equals(typeAndSubtype)) {
      LOGGER.debug("Reading from input stream of appication/json type");
      Map<String, String> primary = JsonUtil.fromStream(entityStream,
          new TypeReference<Map<String, String>>() {
          });
      // "key" takes precedence over "id". For example, {"id":"42"} gives "42". With neither field
      // present, the primary holds null.
      return new Primary(primary.getOrDefault("key", primary.get("id")));

    } else if (MediaType.TEXT_PLAIN_TYPE.equals(typeAndSubtype)) {
      LOGGER.debug("Reading from input stream of text/plain type");
      // The whole body becomes the key, decoded as UTF-8 with no trimming, so a trailing newline
      // stays part of the value.
      String string = IOUtils.toString(entityStream, StandardCharsets.UTF_8.name());
      return new Primary(string);
    }

    // Any other media type is rejected. The type and the target class name are passed as message
    // arguments.
    throw new InternalException("PARAMETER_NOT_MATCHING_TYPE", mediaType,
        Primary.class.getSimpleName());
  }

}
