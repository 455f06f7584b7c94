<%@ page contentType="text/html; charset=UTF-8" import="com.vp.vpserver.server.jsp.VPServerJSP" %><!DOCTYPE html>
<html><head><title>Sign in</title></head>
<body>
<%-- LoginServlet answers in JSON: the page to open next (r, when it is a path here), or the error. --%>
<form method="post" action="LoginServlet">
<input type="hidden" name="r" value="<%= VPServerJSP.escapeHTML(request.getParameter("r")) %>">
<p><label>User name <input name="username"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><label><input type="checkbox" name="remember" value="true"> Remember me</label></p>
<p><button type="submit">Sign in</button> <a href="forgotpw.jsp">Forgot password?</a></p>
</form>
</body></html>
