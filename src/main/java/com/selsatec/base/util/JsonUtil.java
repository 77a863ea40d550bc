package com.selsatec.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsatec.base.exception.InternalException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * JSON utilities
 *
 */
public final class JsonUtil {

  /** Mapper */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /**
   * Constructor
   */
  private JsonUtil() {
  }

  /**
   * Reads a JSON object into a map
   * 
   * @param json
   *          JSON text
   * @return map, or null for blank text
   */
  public static Map<String, Object> toMap(String json) {
    if (StringUtils.isBlank(json)) {
      return null;
    }
    return fromStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)),
        new TypeReference<Map<String, Object>>() {
        });
  }

  /**
   * Reads a value from the stream
   * 
   * @param stream
   *          JSON stream
   * @param type
   *          type of the value
   * @return value
   */
  public static <T> T fromStream(InputStream stream, TypeReference<T> type) {
    try {
      return MAPPER.readValue(stream, type);
    } catch (IOException e) {
      throw new InternalException("INVALID_JSON").addError(e.getMessage());
    }
  }

}
