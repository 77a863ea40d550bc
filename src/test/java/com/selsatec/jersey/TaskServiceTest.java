package com.selsatec.jersey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selsatec.base.tasks.Task;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.servlet.ServletContainer;
import org.glassfish.jersey.test.DeploymentContext;
import org.glassfish.jersey.test.JerseyTest;
import org.glassfish.jersey.test.ServletDeploymentContext;
import org.glassfish.jersey.test.grizzly.GrizzlyWebTestContainerFactory;
import org.glassfish.jersey.test.spi.TestContainer;
import org.glassfish.jersey.test.spi.TestContainerFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the task web service over HTTP, deployed as the servlet container deploys it
 *
 */
public class TaskServiceTest extends JerseyTest {

  /** Task list */
  private static final GenericType<List<Task>> TASKS = new GenericType<List<Task>>() {
  };

  /** JSON object */
  private static final GenericType<Map<String, Object>> JSON =
      new GenericType<Map<String, Object>>() {
  };

  /** Tag that keeps this test's tasks apart from the others' */
  private final String tag = UUID.randomUUID().toString();

  /** Grizzly, told to read the body of a DELETE as the servlet container of the service does */
  @Override
  protected TestContainerFactory getTestContainerFactory() {
    return (baseUri, context) -> {
      TestContainer container = new GrizzlyWebTestContainerFactory().create(baseUri, context);
      try {
        Field server = container.getClass().getDeclaredField("server");
        server.setAccessible(true);
        ((HttpServer) server.get(container)).getServerConfiguration()
            .setAllowPayloadForUndefinedHttpMethods(true);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      return container;
    };
  }

  /** The application in a servlet container */
  @Override
  protected DeploymentContext configureDeployment() {
    return ServletDeploymentContext.forServlet(new ServletContainer(new TaskApplication()))
        .build();
  }

  /** Lets the client send a body with DELETE */
  @Override
  protected void configureClient(ClientConfig config) {
    config.property(ClientProperties.SUPPRESS_HTTP_COMPLIANCE_VALIDATION, true);
  }

  /** Starts the server */
  @BeforeEach
  @Override
  public void setUp() throws Exception {
    super.setUp();
  }

  /** Stops the server */
  @AfterEach
  @Override
  public void tearDown() throws Exception {
    super.tearDown();
  }

  /** Saves a task through POST /task */
  private Task save(String name, String status) {
    Task task = new Task();
    task.setName(name);
    task.setStatus(status);
    return target("task").request().post(Entity.json(task), Task.class);
  }

  /** Posts a form to the route */
  private Response post(String path, String... pairs) {
    Form form = new Form();
    for (int i = 0; i < pairs.length; i += 2) {
      form.param(pairs[i], pairs[i + 1]);
    }
    return target(path).request().post(Entity.form(form));
  }

  /** Names of the tasks */
  private static List<String> names(List<Task> tasks) {
    return tasks.stream().map(Task::getName).collect(Collectors.toList());
  }

  /** POST /task saves; POST /task/get finds it by id or by key */
  @Test
  public void savesAndGetsByIdOrKey() {
    Task saved = save("report", "OPEN");
    Task byId = target("task/get").request()
        .post(Entity.json("{\"id\":\"" + saved.getId() + "\"}"), Task.class);
    Task byKey = target("task/get").request()
        .post(Entity.json("{\"key\":\"" + saved.getId() + "\"}"), Task.class);
    assertEquals("report", byId.getName());
    assertEquals(saved.getId(), byKey.getId());
  }

  /** POST /task/get reads a text or JSON key whose media type has a charset */
  @Test
  public void getsByKeyFromTextOrJsonWithCharset() {
    Task saved = save("report", "OPEN");
    Task fromText = target("task/get").request()
        .post(Entity.entity(saved.getId(), "text/plain; charset=UTF-8"), Task.class);
    Task fromJson = target("task/get").request().post(Entity.entity(
        "{\"id\":\"" + saved.getId() + "\"}", "application/json; charset=UTF-8"), Task.class);
    assertEquals(saved.getId(), fromText.getId());
    assertEquals(saved.getId(), fromJson.getId());
  }

  /** PUT /task replaces the stored task */
  @Test
  public void updatesTheStoredTask() {
    Task task = save("report", "OPEN");
    task.setStatus("DONE");
    target("task").request().put(Entity.json(task), Task.class);
    Task stored = target("task/get").request()
        .post(Entity.json("{\"id\":\"" + task.getId() + "\"}"), Task.class);
    assertEquals("DONE", stored.getStatus());
  }

  /** DELETE /task and DELETE /task/{id} remove the task once */
  @Test
  public void deletesByEntityAndByKey() {
    Task first = save("first", tag);
    Task second = save("second", tag);
    assertTrue(target("task").request().method("DELETE", Entity.json(first), Boolean.class));
    assertTrue(target("task/" + second.getId()).request().delete(Boolean.class));
    assertEquals(false, target("task/" + second.getId()).request().delete(Boolean.class));
  }

  /** POST /task/list keeps the tasks matching the search filter */
  @Test
  public void listsTasksMatchingTheFilter() {
    save("a", tag);
    save("other", "OPEN");
    save("b", tag);
    List<Task> tasks = post("task/list", "search[value]", "{\"status\":\"" + tag + "\"}")
        .readEntity(TASKS);
    assertEquals(Arrays.asList("a", "b"), names(tasks));
  }

  /** POST /task/list sorts by the columns that the orders name, order[0] first */
  @Test
  public void listSortsByTheNamedColumnsInOrderPriority() {
    save(tag + "-a", tag + "-X");
    save(tag + "-b", tag + "-Y");
    save(tag + "-c", tag + "-Y");
    List<Task> tasks = post("task/list", "search[value]", "{}", "columns[0][data]", "name",
        "columns[1][data]", "status", "order[0][column]", "1", "order[0][dir]", "desc",
        "order[1][column]", "0", "order[1][dir]", "asc").readEntity(TASKS);
    List<String> mine = names(tasks).stream().filter(name -> name.startsWith(tag))
        .collect(Collectors.toList());
    assertEquals(Arrays.asList(tag + "-b", tag + "-c", tag + "-a"), mine);
  }

  /** POST /task/page pages from start and length, or after the cursor */
  @Test
  public void pagesByStartAndByCursor() {
    for (String name : Arrays.asList("a", "b", "c", "d", "e")) {
      save(name, tag);
    }
    String filter = "{\"status\":\"" + tag + "\"}";
    Map<String, Object> page = post("task/page", "search[value]", filter, "start", "2", "length",
        "2").readEntity(JSON);
    assertEquals(5, page.get("total"));
    List<?> data = (List<?>) page.get("data");
    assertEquals("c", ((Map<?, ?>) data.get(0)).get("name"));
    Map<String, Object> next = post("task/page", "search[value]", filter, "length", "2",
        "cursor", (String) page.get("cursor")).readEntity(JSON);
    assertEquals("e", ((Map<?, ?>) ((List<?>) next.get("data")).get(0)).get("name"));
  }

  /** GET /task/autosuggest finds names by prefix, ignoring case, sorted and paged */
  @Test
  public void autosuggestsByNamePrefix() {
    save(tag + "-a", "OPEN");
    save(tag + "-b", "OPEN");
    save(tag + "-c", "OPEN");
    List<Task> tasks = target("task/autosuggest").queryParam("searchText", tag.toUpperCase())
        .queryParam("sortBy", "name").queryParam("sortOrder", "desc")
        .queryParam("pageNumber", 0).queryParam("pageSize", 2).request().get(TASKS);
    assertEquals(Arrays.asList(tag + "-c", tag + "-b"), names(tasks));
  }

  /** POST /task/submit/{id} marks the task submitted */
  @Test
  public void submitsForExecution() {
    Task task = save("report", "OPEN");
    assertEquals(200, target("task/submit/" + task.getId()).request().post(null).getStatus());
    Task stored = target("task/get").request()
        .post(Entity.json("{\"id\":\"" + task.getId() + "\"}"), Task.class);
    assertEquals("SUBMITTED", stored.getStatus());
  }

  /** Errors come back as JSON with their code, message and details */
  @Test
  public void repliesErrorsAsJson() {
    Response unknown = target("task/submit/no-such-task").request().post(null);
    assertEquals(404, unknown.getStatus());
    Map<String, Object> error = unknown.readEntity(JSON);
    assertEquals(404, error.get("STATUS_CODE"));
    assertEquals("TASK_NOT_FOUND", error.get("ERROR_CODE"));
    assertTrue(((String) error.get("MESSAGE")).contains("no-such-task"));

    Map<String, Object> badPage = post("task/page", "length", "0").readEntity(JSON);
    assertEquals("ILLEGAL_ARGUMENT_EXCEPTION", badPage.get("ERROR_CODE"));

    Map<String, Object> badJson = post("task/list", "search[value]", "not json")
        .readEntity(JSON);
    assertTrue(badJson.containsKey("DETAIL"));
  }

}
