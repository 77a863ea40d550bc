/*
 * Handles a POST to task/submit/{id} by passing the primary key to the task logic and answering
 * with an OK status. It also inherits the CRUD methods of BaseWebService, and they share the same
 * logic field.
 */
package com.selsatec.jersey.base.task.webservice;

import com.selsatec.base.factory.TaskInstanceFactory;
import com.selsatec.base.model.Primary;
import com.selsatec.base.tasks.Task;
import com.selsatec.base.tasks.logic.ITaskBL;
import com.selsatec.base.tasks.logic.TaskBL;
import com.selsatec.jersey.base.webservice.BaseWebService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * Task web service
 * 
 */
@Path("task")
public class TaskService extends BaseWebService<ITaskBL<Task>, Task> {

  /** Submit URL for the task */
  public static final String SUBMIT_URL = "/submit/{id}";

  /**
   * Constructor.
   */
  public TaskService() {
    // The logic comes from the factory for TaskBL with Task as the model. The superclass stores it
    // in the shared logic field.
    super(TaskInstanceFactory.getBLInstance(TaskBL.class, Task.class));
  }

  /**
   * Submits for execution
   * 
   * @param primary
   *          Primary Key
   * @param req
   *          request context
   * @return Status
   */
  @POST
  @Path(value = SUBMIT_URL)
  public Response submit(@PathParam("id") Primary primary, @Context HttpServletRequest req) {
    logic.submitForExecution(primary);
    // Reached only if submitForExecution returns without throwing; the response carries no entity.
    return Response.ok().build();
  }

}
