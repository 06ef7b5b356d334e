<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="beans" uri="urn:searchadmin:admin-beans" %>
<%@ taglib prefix="dojo" uri="urn:searchadmin:admin-dojo" %>
<html>
<head><title>Search administration UI tag library</title></head>
<body>
<h1>Browse roots</h1>
<%-- getFiles without a path lists the browse roots of /atg/searchadmin/adminui/Configuration;
     with the first root as its path it lists that folder's entries. --%>
<beans:getFiles var="roots"/>
<ul>
  <c:forEach var="root" items="${roots}">
    <li><c:out value="${root.name}"/>
      <% String rootPath = ((atg.searchadmin.adminui.taglib.beans.GetFilesTag.Files)
             pageContext.getAttribute("root")).getName(); %>
      <beans:getFiles var="entries" path="<%= rootPath %>" extension="0"/>
      <ul>
        <c:forEach var="entry" items="${entries}">
          <li><c:out value="${entry.name}"/><c:if test="${entry.folder}">/</c:if></li>
        </c:forEach>
      </ul>
    </li>
  </c:forEach>
</ul>
<h1>JSON</h1>
<pre><dojo:jsonObject>
  <dojo:jsonValue name="title" value="Browse roots"/>
  <dojo:jsonArray name="roots">
    <c:forEach var="root" items="${roots}"><dojo:jsonValue value="${root.name}"/></c:forEach>
  </dojo:jsonArray>
  <dojo:jsonObject name="config"><dojo:jsonValue name="extension" value="xml"/></dojo:jsonObject>
</dojo:jsonObject></pre>
</body>
</html>
