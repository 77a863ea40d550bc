package com.selsatec.base.factory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the logic once for each logic and entity class
 *
 */
public final class TaskInstanceFactory {

  /** Logic instances by logic and entity class */
  private static final Map<List<Class<?>>, Object> INSTANCES = new ConcurrentHashMap<>();

  /**
   * Constructor
   */
  private TaskInstanceFactory() {
  }

  /**
   * Gets the logic instance
   * 
   * @param logicClass
   *          logic class
   * @param modelClass
   *          entity class
   * @return the same logic instance for the same classes
   */
  public static <L> L getBLInstance(Class<L> logicClass, Class<?> modelClass) {
    return logicClass.cast(INSTANCES.computeIfAbsent(Arrays.asList(logicClass, modelClass), k -> {
      try {
        return logicClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }));
  }

}
