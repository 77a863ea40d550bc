package com.selsatec.jersey;

import javax.ws.rs.ApplicationPath;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * Web service application, started by the servlet container
 *
 */
@ApplicationPath("/")
public class TaskApplication extends ResourceConfig {

  /**
   * Constructor. Registers the web services and providers of this package.
   */
  public TaskApplication() {
    packages(TaskApplication.class.getPackage().getName());
  }

}
