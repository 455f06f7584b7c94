<%@ page contentType="text/html; charset=UTF-8" import="com.vp.vpserver.server.jsp.VPServerJSP" %><%
	// ForgotPwServlet mails a reset link for the e-mail; the link (?code=) comes back here for the new password.
	String code = request.getParameter("code");
	Object msg = request.getAttribute("msg");
%><!DOCTYPE html>
<html><head><title>Forgot password</title></head>
<body>
<% if (msg != null) { %><p><%= msg %></p><% } %>
<form method="post" action="ForgotPwServlet">
<input type="hidden" name="csrf" value="<%= VPServerJSP.getCSRFToken(request) %>">
<% if (code == null) { %>
<p><label>E-mail <input name="email"></label></p>
<% } else { %>
<input type="hidden" name="code" value="<%= VPServerJSP.escapeHTML(code) %>">
<p><label>New password <input type="password" name="password"></label></p>
<% } %>
<p><button type="submit">Send</button></p>
</form>
</body></html>
