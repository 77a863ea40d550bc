package com.selsatec.base.exception;

import javax.ws.rs.core.Response.Status;

/**
 * Internal error, status 500
 *
 */
public class InternalException extends BaseEvaException {

  /** Serial version */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   * 
   * @param errorCode
   *          error code
   * @param args
   *          message arguments
   */
  public InternalException(String errorCode, Object... args) {
    super(Status.INTERNAL_SERVER_ERROR.getStatusCode(), errorCode, args);
  }

}
