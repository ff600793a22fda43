<%@ include file="cabecera.jspf" %>
<p>Hola <%= request.getParameter("nombre") %></p>
