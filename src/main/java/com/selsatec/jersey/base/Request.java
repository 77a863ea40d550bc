package com.selsatec.jersey.base;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

/**
 * Contains the request context
 *
 */
public class Request {
  
  /**
   * Container of the original servlet container request. Contains the request
   * details
   */
  @Context
  public HttpServletRequest request;
  
}
