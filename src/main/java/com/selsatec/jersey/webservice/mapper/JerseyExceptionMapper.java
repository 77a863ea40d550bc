package com.selsatec.jersey.webservice.mapper;

import com.selsatec.base.exception.BaseEvaException;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Maps the exception to a JSON response
 */
@Provider
public class JerseyExceptionMapper implements ExceptionMapper<BaseEvaException> {
  
  /**
   * Properties of the exception
   */
  public enum ExceptionEnum {
    /**
     * These are the keys of the error body map.
     */
    ERROR_CODE, DETAIL, MESSAGE, ARGS, STATUS_CODE
  }

  /**
   * Converts exceptions to jersey responses.
   * 
   * @param exception
   *          Exceptions
   */
  @Override
  public Response toResponse(BaseEvaException exception) {

    // get the error response
    return Response.status(exception.getStatusCode()).type(MediaType.APPLICATION_JSON_TYPE)
        .entity(getErrorResponse(exception)).build();

  }

  /**
   * Builds the error details of the exception
   * 
   * @param exception
   *          Exception
   * @return error details keyed by property
   */
  private Object getErrorResponse(BaseEvaException exception) {
    // create the exception response

    Map<ExceptionEnum, Object> exceptionDetail = new HashMap<ExceptionEnum, Object>();
    // set the status code
    exceptionDetail.put(ExceptionEnum.STATUS_CODE, exception.getStatusCode());

    // set the error code
    exceptionDetail.put(ExceptionEnum.ERROR_CODE, exception.getErrorCode());

    // set the message
    exceptionDetail.put(ExceptionEnum.MESSAGE, exception.getMessage());

    // set the extra details
    if (exception.hasError()) {
      // DETAIL is added only when the exception reports errors. Otherwise the key is absent rather
      // than null.
      exceptionDetail.put(ExceptionEnum.DETAIL, exception.getErrorsMessage());
    }
    // Because this is a HashMap, the order of fields in the body is not fixed. STATUS_CODE repeats
    // the HTTP status of the response.
    return exceptionDetail;

  }
  
}
