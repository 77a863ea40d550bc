package com.selsatec.jersey.webservice.mapper;

import com.selsatec.base.dal.Filter;
import com.selsatec.base.dal.SimpleFilter;
import com.selsatec.base.dal.Sort;
import com.selsatec.base.model.ListRequest;
import com.selsatec.base.util.JsonUtil;
import com.selsatec.base.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.Encoded;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.message.internal.FormProvider;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maps the datatable request to the base list request
 * 
 * @param <T>
 *         List request
 */
public class AbstractDatatableListMapper<T extends ListRequest> implements MessageBodyReader<ListRequest> {

  /**
   * Logger
   */
  private static final XLogger LOGGER = XLoggerFactory.getXLogger(AbstractDatatableListMapper.class);
  
  /**
   * Configuration pattern
   */
  protected static final Pattern CONFIG_PATTERN = Pattern.compile("\\[(.*?)\\]");
  
  /**
   * Name pattern
   */
  protected static final Pattern NAME_PATTERN = Pattern.compile("^([a-zA-Z0-9]*[\\[]{0,1})");
  
  /** Provider */
  protected static final FormProvider provider = new FormProvider();
  
  /**
   * Provider
   */
  @Context
  private FormProvider providers;
  
  /** 
   * Parses from the form
   * 
   * @param entrySet Contains all the properties from the form
   * @return all the properties from the form
   */
  public Property parseForm(Set<Entry<String, List<String>>> entrySet) {
    Property properties = new Property();

    // manage the properties
    Iterator<Entry<String, List<String>>> itr = entrySet.iterator();
    // parseParameters calls itr.next() itself, so this loop must not advance the iterator. An
    // empty form yields an empty Property.
    while (itr.hasNext()) {
      parseParameters(properties, itr);
    }
    return properties;
  }

  /**
   * Get the sort information
   * 
   * @param properties
   *          Form information
   * @return List of sort
   */
  public List<Sort> getSorts(Property properties) {
    // Sorts come out by their order index, order[0] first, because the map is sorted by it. Each
    // takes the data name of the column that its order[n][column] names.
    List<Sort> sorts = new ArrayList<>();

    // sort
    for (SortInfo info : properties.sorts.values()) {
      LOGGER.debug("Initializing the Datatable request");
      ColumnInfo column = properties.columns.get(info.column);
      // A sort whose column was never set gives a Sort with a null column. The direction defaults
      // to ascending.
      sorts.add(new Sort(column == null ? null : column.getData(), info.dir));
    }
    return sorts;
  }
  
  /**
   * Parses the names and appropriately initializes the bean.
   * 
   * @param properties
   *          Bean
   * @param itr
   *          all HTTP form based properties.
   */
  public void parseParameters(Property properties, Iterator<Entry<String, List<String>>> itr) {
    // add filter, sort and pagination to the model
    Entry<String, List<String>> entry = itr.next();
    String key = entry.getKey();

    // The pattern is anchored and every part is optional, so find() always succeeds. Keys such as
    // "start", "length" or "draw" give an empty name.
    Matcher matcher = NAME_PATTERN.matcher(key);
    if (matcher.find()) {
      String configName = matcher.group();
      // Example: "columns[2][data]" matches "columns[", which is trimmed to "columns".
      configName = removeBrackets(configName);

      List<String> value = entry.getValue();

      // construct filter information
      if (StringUtils.startsWith(configName, "search")) {
        constructFilterInfo(properties, key, value);

      } else {
        // All non-search keys come here, including plain ones with an empty name. Those with no
        // bracket group return early there.
        constructSortInfo(properties, key, configName, value);
      }
    }
  }

  /**
   * Construct the filter information
   * 
   * @param properties
   *          Beans
   * @param key
   *          parameter key
   * @param value
   *          parameter value
   */
  public void constructFilterInfo(Property properties, String key, List<String> value) {
    // The first bracket group selects the setting, so "search[value]" gives "value". A key with no
    // bracket group is ignored.
    Matcher matcher = CONFIG_PATTERN.matcher(key);
    if (!matcher.find()) {
      return;
    }

    String index = removeBrackets(matcher.group());
    switch (index) {
    case "value":
      // Only the first value of a repeated parameter is used. It must be a JSON object, and each
      // entry becomes one filter.
      if (null != value && value.size() > 0) {
        parseFilters(properties, value.get(0));
      }
      break;

    // the regex filter in the search (search[regex]=) is not handled
    case "regex":
      break;
    default:
      break;
    }
  }

  /**
   * Parses the string filter into the proper filter beans
   * 
   * @param filterjson
   *          JSON filter information
   * @return list of filter beans
   */
  private List<Filter> parseFilters(Property properties, String filterjson) {
    // Example: search[value]={"status":"OPEN"} adds SimpleFilter("status", "OPEN"). A null map
    // adds nothing. Filters are keyed by property, so a repeated name keeps only the last value.
    Map<String, Object> filters = JsonUtil.toMap(filterjson);
    List<Filter> filtersList = new ArrayList<>();
    if (null == filters) {
      return filtersList;
    }
    Set<Entry<String, Object>> entrySet = filters.entrySet();
    for (Entry<String, Object> entry : entrySet) {
      properties.addFilter(entry.getKey(), entry.getValue());
    }
    return filtersList;

  }

  /**
   * Construct the sort object
   * 
   * @param properties
   *          Bean
   * @param key
   *          parameter key
   * @param configName
   *          Name of the configuration
   * @param values
   *          parameter values
   */
  private void constructSortInfo(Property properties, String key, String configName,
      List<String> values) {
    // Up to three bracket groups are read in order: index, name and sub name. For example,
    // "columns[1][search][value]" gives "1", "search" and "value". Groups that are not present
    // stay null.
    Matcher matcher = CONFIG_PATTERN.matcher(key);
    String index = null, name = null, type = null;

    // get the index of the column
    if (!matcher.find()) {
      return;
    }

    index = removeBrackets(matcher.group());

    // get the name of the column
    if (matcher.find()) {
      name = removeBrackets(matcher.group());
    }

    // get the sub name
    if (matcher.find()) {
      type = removeBrackets(matcher.group());
    }
    // Only the first value of the parameter is kept.
    properties.addColumnSort(configName, index, name, type, values.get(0));
  }

  /**
   * Removes a leading '[' and a trailing '[' and ']'
   * 
   * @param key
   *          parameter key
   * @return key without the surrounding brackets
   */
  private String removeBrackets(String key) {
    // At most one bracket is stripped from each end, so "columns[" gives "columns" and "[value]"
    // gives "value".
    key = StringUtils.removeStart(key, "[");
    key = StringUtils.removeEnd(key, "[");
    key = StringUtils.removeEnd(key, "]");
    return key;
  }

  /**
   * Container
   *
   */
  public static class Property {
    /**
     * sorts, by order index
     */
    private Map<String, SortInfo> sorts = new TreeMap<>(Comparator
        .<String>comparingInt(NumberUtils::toInt).thenComparing(Comparator.naturalOrder()));

    /** filters */
    private Map<String, Filter> filters = new LinkedHashMap<>();

    /**
     * columns
     */
    private Map<String, ColumnInfo> columns = new LinkedHashMap<>();

    /**
     * Gets filters
     * 
     * @return filters
     */
    public Map<String, Filter> filters() {
      return filters;
    }

    /**
     * Gets sorts
     * 
     * @return Sorts
     */
    public Map<String, SortInfo> sorts() {
      return sorts;
    }

    /**
     * Gets columns
     * 
     * @return Columns
     */
    public Map<String, ColumnInfo> columns() {
      return columns;
    }

    /**
     * Adds a filter
     * 
     * @param property
     *          property name
     * @param value
     *          property value
     */
    public void addFilter(String property, Object value) {
      filters.put(property, new SimpleFilter(property, value));
    }

    /**
     * Adds a column sort
     * 
     * @param config
     *          name whether columns or order
     * @param index
     *          index of the column
     * @param name
     *          name
     * @param type
     *          type of the property
     * @param value
     *          value of the property
     */
    public void addColumnSort(String config, String index, String name, String type, String value) {

      // Only "columns" and "order" are acted on. Any other name, including the empty one, is
      // ignored.
      switch (config) {
      case "columns":
        // Columns are keyed by their index string, so every parameter of columns[n] collects into
        // one ColumnInfo.
        ColumnInfo info = columns.get(index);
        if (info == null) {
          info = new ColumnInfo();
          columns.put(index, info);
        }
        info.setProperty(name, type, value);
        break;
      case "order":
        // Sorts are keyed by the order index, so order[n][column] and order[n][dir] fill the same
        // SortInfo.
        SortInfo sort = sorts.get(index);
        if (sort == null) {
          sort = new SortInfo();
          sorts.put(index, sort);
        }
        // order[n][column] holds the index of a columns entry; getSorts links the two.
        sort.setProperty(name, value);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Container for the column information
   *
   */
  public static class ColumnInfo {
    /** Data for the column */
    private String data;

    /** Name of the column */
    private String name;

    /** Is column orderable */
    private boolean orderable;

    /** Is column searhable */
    private boolean searchable;

    /** search text value */
    private String searchValue;

    /** The search text is in regex format and is enabled or not?. */
    private boolean searchRegex;

    /**
     * Gets data
     * 
     * @return data field of the column
     */
    public String getData() {
      return data;
    }

    /**
     * Sets the data of the column
     * 
     * @param data
     *          Major data of the column
     */
    public void setData(String data) {
      this.data = data;
    }

    /**
     * Gets name
     * 
     * @return name of the column
     */
    public String getName() {
      return name;
    }

    /**
     * Sets the name of the column
     * 
     * @param name
     *          Name of the column
     */
    public void setName(String name) {
      this.name = name;
    }

    /**
     * Gets orderable
     * 
     * @return orderable
     */
    public boolean isOrderable() {
      return orderable;
    }

    /**
     * Sets orderable
     * 
     * @param orderable
     *          Orderable
     */
    public void setOrderable(boolean orderable) {
      this.orderable = orderable;
    }

    /**
     * Gets searchable
     * 
     * @return searchable
     */
    public boolean isSearchable() {
      return searchable;
    }

    /**
     * Sets searchable
     * 
     * @param searchable
     *          Searchable
     */
    public void setSearchable(boolean searchable) {
      this.searchable = searchable;
    }

    /**
     * Gets the search text
     * 
     * @return the search text
     */
    public String getSearchValue() {
      return searchValue;
    }

    /**
     * Sets the search text
     * 
     * @param searchValue
     *          Search value
     */
    public void setSearchValue(String searchValue) {
      this.searchValue = searchValue;
    }

    /**
     * Gets the search regex
     * 
     * @return search regex
     */
    public boolean isSearchRegex() {
      return searchRegex;
    }

    /**
     * Sets the searchRegex
     * 
     * @param searchRegex
     *          Search regex
     */
    public void setSearchRegex(boolean searchRegex) {
      this.searchRegex = searchRegex;
    }

    /**
     * Sets the property
     * 
     * @param name
     *          property name
     * @param type
     *          type of the property
     * @param value
     *          value of the property
     */
    public void setProperty(String name, String type, String value) {
      // "search" depends on the third bracket group. columns[n][search][value] sets the text and
      // columns[n][search][regex] sets the flag.
      switch (name) {
      case "data":
        setData(value);
        break;
      case "name":
        setName(value);
        break;
      case "orderable":
        // BooleanUtils.toBoolean treats "true", "on" and "yes" as true regardless of case.
        // Anything it does not recognise, including null, is false.
        setOrderable(BooleanUtils.toBoolean(value));
        break;
      case "searchable":
        setSearchable(BooleanUtils.toBoolean(value));
        break;
      case "search":
        switch (type) {
        case "value":
          setSearchValue(value);
          break;
        case "regex":
          setSearchRegex(BooleanUtils.toBoolean(value));
          break;
        default:
          break;
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Sort information
   *
   */
  public static class SortInfo {

    /**
     * Index of the column to sort, from order[n][column]
     */
    private String column;

    /**
     * Ascending or descending
     */
    private Sort.Direction dir = Sort.Direction.ASC;

    /**
     * Gets the column
     * 
     * @return the index of the column
     */
    public String getColumn() {
      return column;
    }

    /**
     * Sets the column
     * 
     * @param column
     *          Index of the column to sort
     */
    public void setColumn(String column) {
      this.column = column;
    }

    /**
     * Gets dir
     * 
     * @return Direction
     */
    public Sort.Direction getDir() {
      return dir;
    }

    /**
     * Sets the direction for sort
     * 
     * @param dir
     *          direction
     */
    public void setDir(Sort.Direction dir) {
      this.dir = dir;
    }

    /**
     * Sets the property
     * 
     * @param name
     *          Name of the property
     * @param value
     *          Value of the property
     */
    public void setProperty(String name, String value) {
      // Unknown property names are ignored, and the direction keeps its ascending default.
      switch (name) {
      case "column":
        setColumn(value);
        break;
      case "dir":
        // The value is upper-cased first, so "asc" and "desc" map to ASC and DESC. Any other text
        // throws from valueOf.
        setDir(Sort.Direction.valueOf(StringUtils.upperCase(value)));
        break;
      default:
        break;
      }
    }
  }
  
  /**
   * Has the ability to read the given type.
   * 
   * @param type
   *          Type of the class
   * @return true.
   */
  @Override
  public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations,
      MediaType mediaType) {
    // The base accepts every type. Subclasses narrow this so that each registered reader handles
    // only its own request type.
    return true;
  }

  /**
   * Maps the filter and sorts for the given type.
   * 
   * @param type
   *          Type of the class
   * @return filters and sorts
   */
  @SuppressWarnings("unchecked")
  @Override
  public ListRequest readFrom(Class<ListRequest> type, Type genericType,
      Annotation[] annotations, MediaType mediaType,
      MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
          throws IOException, WebApplicationException {
    // fetch the form data
    MultivaluedMap<String, String> allFormParams = getMultiValuedMap(annotations, mediaType,
        entityStream);

    // map it to the list request
    ListRequest request = new ListRequest();
    // The target is always a plain ListRequest. Pagination fields in the form are not read here.
    mapFiltersAndSorts(allFormParams, request);
    return request;
  }

  /**
   * Map the filter and sorts
   * 
   * @param allFormParams
   *          Form parameters
   * @param request
   *          Filter and sorts
   * @return List request
   */
  public ListRequest mapFiltersAndSorts(MultivaluedMap<String, String> allFormParams,
      ListRequest request) {
    // parse the form data
    Property properties = parseForm(allFormParams.entrySet());

    // map it to the list request
    request.setSort(getSorts(properties));
    // The filters are copied into a new list, so the request does not share Property's internal
    // map.
    request.setFilters(new ArrayList<>(properties.filters.values()));
    return request;
  }

  /**
   * Checks whether decoding is required
   * 
   * @param annotations
   *          Jaxrs Annotations
   * @return Whether to decode or not
   */
  protected boolean decode(Annotation[] annotations) {
    // An @Encoded annotation keeps form values raw. Without it, they are URL-decoded.
    for (Annotation annotation : annotations) {
      if (annotation.annotationType().equals(Encoded.class)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Parses entrystream and converts to multi-valued map
   * 
   * @param annotations
   *          Annotations
   * @param mediaType
   *          Media type
   * @param entityStream
   *          entry stream
   * @return All values in multiValued map
   * @throws IOException
   */
  public MultivaluedMap<String, String> getMultiValuedMap(Annotation[] annotations,
      MediaType mediaType, InputStream entityStream) throws IOException {
    LOGGER.debug("Reading from input stream");
    // Each call reads into a fresh map, so no parsed values carry over between requests.
    Form form = new Form(provider.readFrom(new MultivaluedHashMap<String, String>(), mediaType,
        decode(annotations), entityStream));

    return form.asMap();
  }
}
