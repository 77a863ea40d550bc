package com.selsatec.base.tasks.logic;

import com.selsatec.base.dal.Filter;
import com.selsatec.base.dal.Sort;
import com.selsatec.base.exception.BaseEvaException;
import com.selsatec.base.model.PaginationRequest;
import com.selsatec.base.model.PaginationResponse;
import com.selsatec.base.model.Primary;
import com.selsatec.base.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response.Status;

import org.apache.commons.lang3.StringUtils;

/**
 * Task logic, holding the tasks in memory
 *
 */
public class TaskBL implements ITaskBL<Task> {

  /** Status of a submitted task */
  public static final String SUBMITTED = "SUBMITTED";

  /** Tasks by id, in the order they were saved */
  private final Map<String, Task> tasks = new LinkedHashMap<>();

  /** Last id given */
  private long lastId;

  /**
   * Gets the task of the key
   * 
   */
  @Override
  public synchronized Task getById(String key) {
    Task task = tasks.get(key);
    if (task == null) {
      throw new BaseEvaException(Status.NOT_FOUND.getStatusCode(), "TASK_NOT_FOUND", key);
    }
    return task;
  }

  /**
   * Gets the tasks matching the filters, sorted
   * 
   */
  @Override
  public synchronized List<Task> getAll(List<Filter> filters, List<Sort> sorts) {
    return select(task -> filters.stream()
        .allMatch(filter -> filter.matches(property(task, filter.getProperty()))), sorts);
  }

  /**
   * Gets one page of the tasks matching the filters, sorted
   * 
   */
  @Override
  public synchronized PaginationResponse getAllByPage(PaginationRequest req) {
    List<Task> all = getAll(req.getFilters(), req.getSort());
    int from = req.getPage() * req.getPageSize();
    if (StringUtils.isNotBlank(req.getCursor())) {
      from = all.size();
      for (int i = 0; i < all.size(); i++) {
        if (req.getCursor().equals(all.get(i).getId())) {
          from = i + 1;
        }
      }
    }
    List<Task> page = page(all, from, req.getPageSize());
    String cursor = page.isEmpty() ? null : page.get(page.size() - 1).getId();
    return new PaginationResponse(page, all.size(), cursor);
  }

  /**
   * Saves the task, giving it the next number as id when it has none
   * 
   */
  @Override
  public synchronized Task save(Task entity) {
    if (StringUtils.isBlank(entity.getId())) {
      entity.setId(String.valueOf(++lastId));
    }
    tasks.put(entity.getId(), entity);
    return entity;
  }

  /**
   * Replaces the stored task of the same id
   * 
   */
  @Override
  public synchronized Task update(Task entity) {
    // throws TASK_NOT_FOUND when no task has the id
    getById(entity.getId());
    tasks.put(entity.getId(), entity);
    return entity;
  }

  /**
   * Deletes the task
   * 
   */
  @Override
  public synchronized boolean delete(Task entity) {
    return delete(entity.getId());
  }

  /**
   * Deletes the task of the key
   * 
   */
  @Override
  public synchronized boolean delete(String key) {
    return tasks.remove(key) != null;
  }

  /**
   * Gets one page of the tasks whose name starts with the search text, ignoring case
   * 
   */
  @Override
  public synchronized List<Task> autosuggest(String searchText, String sortBy, String sortOrder,
      int pageNumber, int pageSize) {
    Sort.Direction dir = "desc".equalsIgnoreCase(sortOrder) ? Sort.Direction.DESC
        : Sort.Direction.ASC;
    List<Task> found = select(task -> StringUtils.startsWithIgnoreCase(task.getName(), searchText)
        || StringUtils.isBlank(searchText), Collections.singletonList(new Sort(sortBy, dir)));
    return page(found, pageNumber * pageSize, pageSize);
  }

  /**
   * Marks the task submitted
   * 
   */
  @Override
  public synchronized void submitForExecution(Primary primary) {
    getById(primary.get()).setStatus(SUBMITTED);
  }

  /**
   * Selects the tasks and sorts them
   * 
   * @param filter
   *          condition of the tasks
   * @param sorts
   *          sorts, the first one first; one with no column is skipped
   * @return tasks
   */
  private List<Task> select(Predicate<Task> filter, List<Sort> sorts) {
    Comparator<Task> order = (a, b) -> 0;
    for (Sort sort : sorts) {
      if (StringUtils.isNotBlank(sort.getColumn())) {
        Comparator<Task> next = Comparator.comparing(task -> property(task, sort.getColumn()),
            Comparator.nullsFirst(Comparator.naturalOrder()));
        order = order.thenComparing(sort.getDirection() == Sort.Direction.DESC ? next.reversed()
            : next);
      }
    }
    return tasks.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
  }

  /**
   * Gets a page of the list
   * 
   * @param list
   *          whole list
   * @param from
   *          index of the page's first entry
   * @param size
   *          page size
   * @return page
   */
  private static List<Task> page(List<Task> list, int from, int size) {
    return new ArrayList<>(list.subList(Math.min(from, list.size()),
        Math.min(from + size, list.size())));
  }

  /**
   * Gets a property of the task as text
   * 
   * @param task
   *          task
   * @param property
   *          property name
   * @return value, or null for an unknown property
   */
  private static String property(Task task, String property) {
    switch (property) {
    case "id":
      return task.getId();
    case "name":
      return task.getName();
    case "status":
      return task.getStatus();
    default:
      return null;
    }
  }

}
