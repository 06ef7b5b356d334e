<%-- The plain table renderer. ui:table includes it with renderer="/renderers/table.jsp" and
     modelVar="table": it draws the TableBean found in request scope under "table": the header,
     the column titles (a "link" column's title calls the onSort function with the column name),
     one row per row of cells, the footer, and the empty message when there are no rows. --%>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<c:set var="t" value="${requestScope.table}"/>
<c:out value="${t.header}" escapeXml="false"/>
<table<c:if test="${!empty t.tableId}"> id="<c:out value="${t.tableId}"/>"</c:if>>
  <tr><c:forEach var="column" items="${t.columns}" varStatus="status"><c:set var="columnCount" value="${status.count}"/>
    <th<c:if test="${!empty column.width}"> width="<c:out value="${column.width}"/>"</c:if><c:if test="${!empty column.messageEA}"> title="<c:out value="${column.messageEA}"/>"</c:if><c:if test="${!empty column.type}"> class="<c:out value="${column.type}"/>"</c:if>><c:choose>
      <c:when test="${column.type == 'link' && !empty t.onSort}"><a href="#" onclick="<c:out value="${t.onSort}"/>('<c:out value="${column.name}"/>'); return false;"><c:out value="${column.title}"/></a><c:if test="${column.name == t.sortField}"> <c:out value="${t.sortMode}"/></c:if></c:when>
      <c:otherwise><c:out value="${column.title}"/></c:otherwise>
    </c:choose><c:if test="${!empty column.headerContent}"><br/><c:out value="${column.headerContent}" escapeXml="false"/></c:if></th></c:forEach>
  </tr>
<c:forEach var="row" items="${t.rows}">  <tr><c:forEach var="cell" items="${row.cells}"><td><c:out value="${cell}" escapeXml="false"/></td></c:forEach></tr>
</c:forEach><c:if test="${empty t.rows}">  <tr><td colspan="<c:out value="${columnCount}" default="1"/>"><c:out value="${t.emptyMessage}"/></td></tr>
</c:if></table>
<c:out value="${t.footer}" escapeXml="false"/>
