/*
 * Base class for the request handlers. Each subclass implements process, and callers go through
 * execute, which stores the raw request stream and the servlet request in fields before calling
 * process so that subclasses can read them.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public abstract class SelriTiaRequestHandler {
protected  SelriTiaClientRefreshHash refreshHash;
protected InputStream requestStream;
protected HttpServletRequest servletRequest;
/**
 * Several subclasses pass the session's role here.
 */
protected String userName;
public SelriTiaRequestHandler(SelriTiaClientRefreshHash refreshHash, String userName) {
	this.refreshHash = refreshHash;
	this.userName = userName;
}
public SelriTiaClientRefreshHash getRefreshHash(){
	return refreshHash;
}

public abstract TWKSelritiaResult process(TWKSelritiaRequest request);
public TWKSelritiaResult execute(TWKSelritiaRequest request, InputStream requestStream, HttpServletRequest servletRequest) {
	this.requestStream = requestStream;
	this.servletRequest = servletRequest;
	return process(request);
}
}
