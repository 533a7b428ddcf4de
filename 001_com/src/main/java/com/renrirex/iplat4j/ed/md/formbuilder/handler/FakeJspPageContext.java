/*
 * A JSP page context that either forwards to a wrapped PageContext or, when built without one,
 * stands alone and keeps page-scope attributes in its own map. The request, response, servlet
 * context, config and session getters go to the wrapped context and throw
 * UnsupportedOperationException when there is none. The scoped get, set and remove methods send
 * page scope to the local map and the other scopes through those getters, so only page scope works
 * in standalone mode. Output goes to the JspWriter given at construction, which include flushes
 * after dispatching.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

public final class FakeJspPageContext extends PageContext {

	/**
	 * Wrapped page context. When null, only page scope, getOut and the exception field can be
	 * used.
	 */
	protected PageContext context;

	/**
	 * Writer returned by getOut and flushed by include and flushOut. It is null with the
	 * no-argument constructor, so flushOut then throws NullPointerException.
	 */
	protected JspWriter out;

	/**
	 * Page-scope store, created on first use by getValue, setValue, removeValue or getValueNames,
	 * so none of them ever sees it null.
	 */
	protected Map<String, Object> values;

	/**
	 * Set only by handlePageException(Exception) and read back by getException.
	 */
	protected Exception exception;

	/**
	 * 构造方法
	 */
	public FakeJspPageContext() {
		// Builds a standalone instance with no wrapped context and no writer.
		this(null, null);
	}

	/**
	 * 构造方法
	 */
	public FakeJspPageContext(PageContext context, JspWriter out) {
		this.context = context;
		this.out = out;
	}

	/**
	 * @see PageContext#getRequest()
	 */
	public ServletRequest getRequest() {
		if (context != null) {
			return context.getRequest();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @see PageContext#getResponse()
	 */
	public ServletResponse getResponse() {
		if (context != null) {
			return context.getResponse();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @see PageContext#getServletContext()
	 */
	public ServletContext getServletContext() {
		if (context != null) {
			return context.getServletContext();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @see PageContext#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		if (context != null) {
			return context.getServletConfig();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @see PageContext#getOut()
	 */
	public JspWriter getOut() {
		return out;
	}

	/**
	 * @see PageContext#getSession()
	 */
	public HttpSession getSession() {
		if (context != null) {
			// Casts the request, so session access needs an HttpServletRequest; any other request
			// type raises ClassCastException.
			return ((HttpServletRequest) getRequest()).getSession();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @see JspContext#findAttribute(java.lang.String)
	 */
	public Object findAttribute(String name) {
		// With a wrapped context the whole lookup is delegated, and the local page map is not
		// consulted.
		if (context != null) {
			return context.findAttribute(name);
		} else {
			// Without a context, only the local page map is searched, and its value (or null) is
			// what the method returns.
			Object ret = getAttribute(name, PageContext.PAGE_SCOPE);

			if ((ret == null) && (context != null)) {
				ret = getAttribute(name, PageContext.REQUEST_SCOPE);

				if (ret != null) {
					return ret;
				}

				ret = getAttribute(name, PageContext.SESSION_SCOPE);

				if (ret != null) {
					return ret;
				}

				ret = getAttribute(name, PageContext.APPLICATION_SCOPE);

				return ((ret == null) ? null : ret);
			} else {
				return ret;
			}
		}
	}

	/**
	 * @see JspContext#getAttribute(java.lang.String)
	 */
	public Object getAttribute(String name) {
		// The unscoped getter behaves like findAttribute, not like a page-scope read.
		return findAttribute(name);
	}

	/**
	 * @see JspContext#getAttribute(java.lang.String, int)
	 */
	public Object getAttribute(String name, int scope) {
		switch (scope) {
		case PageContext.PAGE_SCOPE:
			// Page scope always reads the local map, even with a wrapped context. A value stored
			// through the unscoped setAttribute on a wrapped context is therefore not found here.
			return getValue(name);

		case PageContext.REQUEST_SCOPE:
			Object ret = getRequest().getAttribute(name);
			if (ret == null) {
				// Request scope falls back to request parameters: with no attribute "id" but a
				// parameter id=5, the result is the string "5".
				ret = getRequest().getParameter(name);
			}
			return ret;
		case PageContext.SESSION_SCOPE:
			return (getSession() != null) ? getSession().getAttribute(name) : null;

		case PageContext.APPLICATION_SCOPE:
			return getServletContext().getAttribute(name);

		default:
			// Unknown scope values give null.
			return null;
		}
	}

	/**
	 * @see JspContext#setAttribute(java.lang.String, java.lang.Object)
	 */
	public void setAttribute(String name, Object obj) {
		// Same split as findAttribute: the wrapped context when present, otherwise the local page
		// map.
		if (context != null) {
			context.setAttribute(name, obj);
		} else {
			setValue(name, obj);
		}
	}

	/**
	 * @see JspContext#setAttribute(java.lang.String, java.lang.Object, int)
	 */
	public void setAttribute(String name, Object obj, int scope) {
		// A scope value outside the four constants is silently ignored.
		switch (scope) {
		case PageContext.PAGE_SCOPE:
			setValue(name, obj);

			break;

		case PageContext.REQUEST_SCOPE:
			getRequest().setAttribute(name, obj);

			break;

		case PageContext.SESSION_SCOPE:
			if (getSession() != null) {
				getSession().setAttribute(name, obj);
			}

			break;

		case PageContext.APPLICATION_SCOPE:
			getServletContext().setAttribute(name, obj);

			break;
		}
	}

	/**
	 * @see JspContext#removeAttribute(java.lang.String)
	 */
	public void removeAttribute(String name) {
		// Always removes from the local page map, even when a context is wrapped.
		removeValue(name);
	}

	/**
	 * @see JspContext#removeAttribute(java.lang.String, int)
	 */
	public void removeAttribute(String name, int scope) {
		switch (scope) {
		case PageContext.PAGE_SCOPE:
			removeValue(name);

			break;

		case PageContext.REQUEST_SCOPE:
			getRequest().removeAttribute(name);

			break;

		case PageContext.SESSION_SCOPE:
			if (getSession() != null) {
				getSession().removeAttribute(name);
			}

			break;

		case PageContext.APPLICATION_SCOPE:
			getServletContext().removeAttribute(name);

			break;
		}
	}

	/**
	 * @see JspContext#getAttributeNamesInScope(int)
	 */
	public Enumeration getAttributeNamesInScope(int scope) {
		switch (scope) {
		case PageContext.PAGE_SCOPE:
			// Returns a snapshot of the local page keys; later changes do not show in it.
			return getValueNames();

		case PageContext.REQUEST_SCOPE:
			return getRequest().getAttributeNames();

		case PageContext.SESSION_SCOPE:
			return getSession().getAttributeNames();

		case PageContext.APPLICATION_SCOPE:
			return getServletContext().getAttributeNames();

		default:
			return null;
		}
	}

	/**
	 * @see JspContext#getAttributesScope(java.lang.String)
	 */
	public int getAttributesScope(String name) {
		// Checks page, request attribute, request parameter, session and application in that
		// order, and the first hit wins. Returns 0 when nothing matches, which equals none of the
		// four scope constants.
		if (getValue(name) != null) {
			return PageContext.PAGE_SCOPE;
		}

		if (getRequest().getAttribute(name) != null) {
			return PageContext.REQUEST_SCOPE;
		}

		if (getRequest().getParameter(name) != null) {
			return PageContext.REQUEST_SCOPE;
		}

		if (getSession().getAttribute(name) != null) {
			return PageContext.SESSION_SCOPE;
		}

		if (getServletContext().getAttribute(name) != null) {
			return PageContext.APPLICATION_SCOPE;
		}

		return 0;
	}

	/**
	 * @see PageContext#forward(java.lang.String)
	 */
	public void forward(String url) throws ServletException, IOException {
		// This local variable hides the wrapped-context field inside this method.
		ServletContext context = getServletContext();

		try {
			RequestDispatcher disp = context.getRequestDispatcher(url);
			disp.forward(getRequest(), getResponse());
		} catch (Exception ex) {
			// Any failure, including a null dispatcher for an unknown url, is rethrown wrapped in
			// a ServletException.
			throw new ServletException(ex);
		}
	}

	/**
	 * @see PageContext#include(java.lang.String)
	 */
	public void include(String url) throws ServletException, IOException {
		include(url, true);
	}

	/**
	 * @see PageContext#include(java.lang.String, boolean)
	 */
	public void include(String url, boolean flush) throws ServletException, IOException {
		// The flush argument is not read; the writer is flushed after every include.
		RequestDispatcher disp = getServletContext().getRequestDispatcher(url);
		disp.include(getRequest(), getResponse());
		flushOut();
	}

	/**
	 * Flushes the page writer
	 */
	public void flushOut() throws IOException {
		out.flush();
	}

	/**
	 * @see PageContext#release()
	 */
	public void release() {
	}

	/**
	 * @see PageContext#getExpressionEvaluator()
	 */
	public ExpressionEvaluator getExpressionEvaluator() {
		// There is no legacy expression evaluator, so callers get null.
		return null;
	}

	/**
	 * @see PageContext#getVariableResolver()
	 */
	public VariableResolver getVariableResolver() {
		// There is no variable resolver either; this also returns null.
		return null;
	}

	/**
	 * @see PageContext#handlePageException(java.lang.Throwable)
	 */
	public void handlePageException(Throwable t) {
	}

	/**
	 * @see PageContext#handlePageException(java.lang.Exception)
	 */
	public void handlePageException(Exception e) {
		this.exception = e;
	}

	/**
	 * @see PageContext#getException()
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * @see PageContext#getPage()
	 */
	public Object getPage() {
		return null;
	}

	/**
	 * @see PageContext#initialize(javax.servlet.Servlet, javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, java.lang.String, boolean, int, boolean)
	 */
	public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
			boolean needsSession, int bufferSize, boolean autoFlush) {
	}

	/**
	 * Used internally for scope PAGE_SCOPE
	 */
	protected Object getValue(String key) {
		// Lazy creation keeps the map null until page scope is first touched.
		if (values == null) {
			values = new HashMap<String, Object>();
		}

		return values.get(key);
	}

	/**
	 * Used internally for scope PAGE_SCOPE
	 */
	protected void setValue(String key, Object value) {
		if (values == null) {
			values = new HashMap<String, Object>();
		}

		values.put(key, value);
	}

	/**
	 * Used internally for scope PAGE_SCOPE
	 */
	protected void removeValue(String key) {
		if (values == null) {
			values = new HashMap<String, Object>();
		}

		values.remove(key);
	}

	/**
	 * Used internally for scope PAGE_SCOPE
	 */
	protected Enumeration getValueNames() {
		if (values == null) {
			values = new HashMap<String, Object>();
		}

		// Copies the keys into a list so the returned enumeration does not track later edits to
		// the map.
		ArrayList<Object> array = new ArrayList<Object>();
		Iterator it = values.keySet().iterator();

		while (it.hasNext()) {
			array.add(it.next());
		}

		return Collections.enumeration(array);
	}

	/**
	 * @see JspContext#getELContext()
	 */
	public ELContext getELContext() {
		throw new Error("Unresolved compilation problem: \n\tThe type FakeJspPageContext must implement the inherited abstract method JspContext.getELContext()\n");
	}

}
