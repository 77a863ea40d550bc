package com.selsatec.base.tasks.logic;

import com.selsatec.base.logic.ICRUDOperation;
import com.selsatec.base.model.BaseModel;
import com.selsatec.base.model.Primary;

/**
 * Task logic
 *
 * @param <T>
 *          task
 */
public interface ITaskBL<T extends BaseModel> extends ICRUDOperation<T> {

  /**
   * Submits the task for execution
   * 
   * @param primary
   *          primary key
   */
  void submitForExecution(Primary primary);

}
