/*
 * Tests the table family of tags, along with the paging and sort tags. The table tag runs its body
 * once for each item. Column, header and footer tags in the body fill in a TableBean, and at its
 * end the table includes its renderer JSP with that bean in request scope under modelVar. The mock
 * request's dispatcher includes nothing; it records the path and the bean seen during the include,
 * and the tests read both. Columns check their attributes and throw JspException on bad values.
 * Paging stores one page of a list. Sort orders items by a comparator and a "field direction"
 * mode.
 */
package atg.searchadmin.adminui.taglib.ui;

import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.searchadmin.adminui.sort.comparator.BaseMultiComparator;
import atg.searchadmin.adminui.sort.comparator.FieldComparator;
import atg.searchadmin.adminui.tablemodel.ColumnBean;
import atg.searchadmin.adminui.tablemodel.TableBean;
import atg.searchadmin.adminui.taglib.ui.elwrap.ColumnTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.FooterTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.HeaderTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.PagingTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.SortTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.TableTagWrapper;
import atg.searchadmin.adminui.util.TableBeansCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class TableTagsTest {

  /** The renderer included, and the model it found in request scope under "model". */
  private String mRenderer;
  private TableBean mModel;

  /**
   * Including the renderer writes no output; it records the path, and the model as it is in
   * request scope at that moment, because the table removes or restores the attribute once it
   * ends.
   */
  private final MockPageContext mPage = new MockPageContext(null, new MockHttpServletRequest() {
    @Override
    public RequestDispatcher getRequestDispatcher(final String pPath) {
      return new RequestDispatcher() {
        public void include(ServletRequest pRequest, ServletResponse pResponse) {
          mRenderer = pPath;
          mModel = (TableBean) pRequest.getAttribute("model");
        }

        public void forward(ServletRequest pRequest, ServletResponse pResponse) {
        }
      };
    }
  });

  /**
   * A row item with a name and a size, used both as table items and as sort input.
   */
  private static Map<String, Object> item(String pName, int pSize) {
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("name", pName);
    item.put("size", pSize);
    return item;
  }

  /** The table's body as the container runs it: tags with values and no body. */
  private void body(Tag pTable, String pCellExpression) throws JspException {
    // The header value is HTML, and the model keeps it as written.
    HeaderTagWrapper header = new HeaderTagWrapper();
    header.setValue("<h2>Top</h2>");
    end(header, pTable);
    ColumnTagWrapper column = new ColumnTagWrapper();
    column.setTitle("Name");
    column.setName("name");
    column.setType("link");
    column.setWidth("40%");
    // Evaluated once for each item, with the current item in the page variable "item".
    column.setValue(pCellExpression);
    end(column, pTable);
    FooterTagWrapper footer = new FooterTagWrapper();
    footer.setValue("End");
    end(footer, pTable);
  }

  /** Starts and ends a tag that has no body in the page. */
  private void end(Tag pTag, Tag pParent) throws JspException {
    pTag.setPageContext(mPage);
    pTag.setParent(pParent);
    pTag.doStartTag();
    pTag.doEndTag();
  }

  /**
   * Drives the table the way a container would: doStartTag must ask for a buffered body, then the
   * body runs again for as long as doAfterBody returns EVAL_BODY_AGAIN. Because this is a do-while
   * loop, the body runs at least once even with no items, and the model returned is the one
   * captured at include.
   */
  private TableBean table(TableTagWrapper pTable, String pCellExpression) throws JspException {
    pTable.setRenderer("/renderers/table.jsp");
    pTable.setModelVar("model");
    pTable.setVar("item");
    pTable.setPageContext(mPage);
    pTable.setParent(null);
    assertEquals(BodyTag.EVAL_BODY_BUFFERED, pTable.doStartTag());
    do {
      body(pTable, pCellExpression);
    } while (pTable.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
    pTable.doEndTag();
    return mModel;
  }

  /**
   * Collects the first cell of each row.
   */
  private static List<String> firstCells(TableBean pModel) {
    List<String> cells = new ArrayList<String>();
    for (TableBean.Row row : pModel.getRows()) {
      cells.add(row.getCells().get(0));
    }
    return cells;
  }

  @Test
  public void tableLaysOutItemsThroughRenderer() throws Exception {
    mPage.setAttribute("projects", Arrays.asList(item("Books", 1), item("Music", 2)));
    TableTagWrapper table = new TableTagWrapper();
    table.setItems("${projects}");
    // The model receives "name desc" split into a sort field and a sort mode, but the rows stay in
    // item order (Books, Music), so the table itself does not sort.
    table.setSort("name desc");
    table.setTableId("projects");
    table.setOnSort("sortBy");
    table.setEmptyMessage("No projects");
    TableBean model = table(table, "${item.name}");

    assertEquals("/renderers/table.jsp", mRenderer);
    assertEquals("<h2>Top</h2>", model.getHeader());
    assertEquals("End", model.getFooter());
    // The body ran once per item, but there is one column, so column tags are taken only once.
    assertEquals(1, model.getColumns().size());
    ColumnBean column = model.getColumns().get(0);
    assertEquals(Arrays.asList("Name", "name", "link", "40%"),
        Arrays.asList(column.getTitle(), column.getName(), column.getType(), column.getWidth()));
    assertEquals(Arrays.asList("Books", "Music"), firstCells(model));
    // Each row holds one cell per column.
    assertEquals(1, model.getRows().get(1).getCells().size());
    assertEquals(Arrays.asList("name", "desc", "projects", "sortBy", "No projects"),
        Arrays.asList(model.getSortField(), model.getSortMode(), model.getTableId(),
            model.getOnSort(), model.getEmptyMessage()));
    // After the table ends, no model is left in request scope and the item variable is removed.
    assertNull(mPage.getAttribute("model", PageContext.REQUEST_SCOPE));
    assertNull(mPage.getAttribute("item"));
  }

  /** A table whose items attribute names them through a page variable. */
  private TableTagWrapper tableOf(Object pItems) {
    mPage.setAttribute("tableItems", pItems);
    TableTagWrapper table = new TableTagWrapper();
    table.setItems("${tableItems}");
    return table;
  }

  @Test
  public void itemsOfEachKindAndTheEmptyRow() throws Exception {
    // A request attribute that already has the model's name; once the table ends it holds "outer"
    // again.
    mPage.setAttribute("model", "outer", PageContext.REQUEST_SCOPE);
    Map<String, String> map = new LinkedHashMap<String, String>();
    map.put("a", "1");
    map.put("b", "2");
    TableTagWrapper table = tableOf(map);
    // Map items are walked as entries in the map's order, so the cell expression reads each key.
    assertEquals(Arrays.asList("a", "b"), firstCells(table(table, "${item.key}")));
    assertEquals("outer", mPage.getAttribute("model", PageContext.REQUEST_SCOPE));

    table = tableOf(new String[] {"x", "y"});
    assertEquals(Arrays.asList("x", "y"), firstCells(table(table, "${item}")));

    table = tableOf(Arrays.asList("z").iterator());
    assertEquals(Arrays.asList("z"), firstCells(table(table, "${item}")));

    // no items: the columns and the empty row of the collection, added once
    table = tableOf(new TableBeansCollection<String>(Collections.<String>emptyList(), "(new)"));
    table.setEmptyRow("${true}");
    TableBean model = table(table, "${item}");
    // The collection's empty row "(new)" becomes the only row.
    assertEquals(Arrays.asList("(new)"), firstCells(model));
    assertEquals(1, model.getColumns().size());

    // emptyRow needs a TableBeansCollection
    table = tableOf(new ArrayList<String>());
    table.setEmptyRow("${true}");
    assertTrue(table(table, "${item}").getRows().isEmpty());
  }

  @Test
  public void columnRejectsUnknownTypeWidthAndOpenMarkup() throws Exception {
    mPage.setAttribute("items", Arrays.asList("x"));
    String[][] rejected = {{"type", "button"}, {"width", "wide"}, {"width", "10%%"},
        {"headerContent", "<a href='#'>all</a><b"}};
    for (String[] attribute : rejected) {
      TableTagWrapper table = new TableTagWrapper();
      table.setItems("${items}");
      table.setPageContext(mPage);
      table.doStartTag();
      ColumnTagWrapper column = new ColumnTagWrapper();
      column.setTitle("Name");
      column.setType("link");
      column.setWidth("120");
      column.setHeaderContent("<a href='#'>all</a>");
      if (attribute[0].equals("type")) {
        column.setType(attribute[1]);
      } else if (attribute[0].equals("width")) {
        column.setWidth(attribute[1]);
      } else {
        column.setHeaderContent(attribute[1]);
      }
      try {
        end(column, table);
        fail(attribute[0] + " " + attribute[1]);
      } catch (JspException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(attribute[1]));
      }
    }
  }

  /**
   * Ten items per page; stores the page's items in pageItems, the page number shown in current and
   * the page count in total.
   */
  private PagingTagWrapper paging(String pPage) throws JspException {
    PagingTagWrapper paging = new PagingTagWrapper();
    paging.setVar("pageItems");
    paging.setVarCurrentPage("current");
    paging.setVarTotalPages("total");
    paging.setItems("${pagingItems}");
    paging.setPage(pPage);
    paging.setItemsPerPage("${10}");
    run(paging, null, mPage);
    return paging;
  }

  @Test
  public void pagingGivesTheAskedPageClamped() throws Exception {
    List<Integer> items = new ArrayList<Integer>();
    for (int i = 1; i <= 23; i++) {
      items.add(i);
    }
    mPage.setAttribute("pagingItems", items);
    mPage.setAttribute("asked", 2);
    // With 23 items and page 2, pageItems holds the items at indexes 10 to 19, and total is 3,
    // because 23 items fill three pages of up to 10.
    paging("${asked}");
    assertEquals(items.subList(10, 20), mPage.getAttribute("pageItems"));
    assertEquals(2, mPage.getAttribute("current"));
    assertEquals(3, mPage.getAttribute("total"));

    // Page 9 is clamped to the last page, 3, which holds the final 3 items; page 0 below is
    // clamped to page 1.
    paging("${9}");
    assertEquals(items.subList(20, 23), mPage.getAttribute("pageItems"));
    assertEquals(3, mPage.getAttribute("current"));
    paging("${0}");
    assertEquals(items.subList(0, 10), mPage.getAttribute("pageItems"));
    assertEquals(1, mPage.getAttribute("current"));

    // With no items, pageItems is empty and total is 0.
    mPage.setAttribute("pagingItems", new ArrayList<Integer>());
    paging("${1}");
    assertEquals(new ArrayList<Integer>(), mPage.getAttribute("pageItems"));
    assertEquals(0, mPage.getAttribute("total"));
  }

  private Object sort(Object pItems, Object pComparator, String pSortMode) throws JspException {
    mPage.setAttribute("sortItems", pItems);
    mPage.setAttribute("comparator", pComparator);
    SortTagWrapper sort = new SortTagWrapper();
    sort.setVar("sorted");
    sort.setItems("${sortItems}");
    sort.setComparator("${comparator}");
    sort.setSortMode(pSortMode);
    run(sort, null, mPage);
    return mPage.getAttribute("sorted");
  }

  private static List<Object> names(Object pItems) {
    List<Object> names = new ArrayList<Object>();
    for (Object item : (List<?>) pItems) {
      names.add(((Map<?, ?>) item).get("name"));
    }
    return names;
  }

  @Test
  public void sortOrdersItemsByFieldAndDirection() throws Exception {
    List<Map<String, Object>> items =
        Arrays.asList(item("b", 2), item("a", 2), item(null, 1), item("c", 1));
    // The null name sorts below every string, so it comes last in descending order and first in
    // ascending order.
    assertEquals(Arrays.asList("c", "b", "a", null),
        names(sort(items, new FieldComparator(), "name desc")));
    assertEquals(Arrays.asList(null, "a", "b", "c"),
        names(sort(items, new FieldComparator(), "name asc")));
    // The input list keeps its order, so a plain list is sorted into a new list.
    assertEquals(Arrays.asList("b", "a", null, "c"), names(items));
  }

  @Test
  public void sortRules() throws Exception {
    List<Map<String, Object>> items = Arrays.asList(item("b", 2), item("a", 2), item("c", 1));
    // the sort field first, ties by the other fields
    assertEquals(Arrays.asList("c", "a", "b"),
        names(sort(items, new BaseMultiComparator("name", "size"), "size asc")));
    assertEquals(Arrays.asList("b", "a", "c"),
        names(sort(items, new BaseMultiComparator("name", "size"), "size desc")));
    // a sort mode that is not "field direction" leaves the comparator as it was
    FieldComparator bySize = new FieldComparator();
    bySize.setSortField("size");
    // With bySize kept on size, c (1) comes first, and b and a, which tie at 2, keep their input
    // order.
    assertEquals(Arrays.asList("c", "b", "a"), names(sort(items, bySize, "name")));
    // a TableBeansCollection is sorted in place
    TableBeansCollection<Map<String, Object>> collection =
        new TableBeansCollection<Map<String, Object>>(items, null);
    // The same collection object is returned, reordered by name.
    assertSame(collection, sort(collection, new FieldComparator(), "name asc"));
    assertEquals(Arrays.asList("a", "b", "c"), names(collection));
  }
}
