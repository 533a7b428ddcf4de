/*
 * Converts an mxGraph XML model into a workflow definition element. The model is decoded, and the
 * root cell's XML value is copied as the root of a new document that gets Activities and
 * Transitions sections. Cells are then visited breadth-first, starting from the root's children.
 * Cells marked as business nodes are written out and not descended into, while other cells only
 * add their children to the queue. The built W3C tree is converted to a dom4j element, logged at
 * debug level and returned.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxXmlUtils;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.Queue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Element;
import org.dom4j.io.DOMReader;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;

class MxGraphAdapter {

	private static final Logger LOG = LoggerFactory.getLogger(MxGraphAdapter.class);
	/**
	 * One document builder, created at class load and reused by every conversion; if it cannot be
	 * configured, class initialization fails with a RuntimeException.
	 */
	private static final DocumentBuilder BUILDER;

	static {
		try {
			BUILDER = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the element's whole owner document and returns that document's root, so the result
	 * stands for elem only when elem is the root, as the workflow element is.
	 */
	private static org.dom4j.Element W3C_dom4j(org.w3c.dom.Element elem) {
		DOMReader domReader = new DOMReader();
		return domReader.read(elem.getOwnerDocument()).getRootElement();
	}

	/**
	 * Deep-copies the cell's XML value into the parent's document and stamps it with the cell id
	 * and its position cut to whole numbers, e.g. x 40.9 becomes "40". Each edge whose source is
	 * this cell becomes a transition nested inside the activity; incoming edges are written under
	 * their own source.
	 */
	private static org.w3c.dom.Element createActivity(org.w3c.dom.Element parent, mxCell cell) {

		org.w3c.dom.Element wfNode = (org.w3c.dom.Element) parent.getOwnerDocument()
				.importNode((org.w3c.dom.Element) cell.getValue(), true);

		wfNode.setAttribute("Id", cell.getId());

		mxGeometry geo = cell.getGeometry();
		wfNode.setAttribute("PositionX", Integer.toString((int) geo.getX()));
		wfNode.setAttribute("PositionY", Integer.toString((int) geo.getY()));

		// nodes without any edge are not added to the parent
		if (cell.getEdgeCount() == 0)
			return wfNode;

		for (int i = 0; i < cell.getEdgeCount(); i++) {
			mxCell edge = (mxCell) cell.getEdgeAt(i);
			if (edge.getSource() == cell) {
				createTransition(wfNode, edge);
			}
		}

		parent.appendChild(wfNode);

		return wfNode;
	}

	/**
	 * Copies the edge's XML value and adds its start and end terminal points when the geometry has
	 * them, a fixed line type, the edge id and the target cell id. An edge with no target gets an
	 * empty To attribute.
	 */
	private static org.w3c.dom.Element createTransition(org.w3c.dom.Element parent, mxCell edge) {

		org.w3c.dom.Element wfNode = (org.w3c.dom.Element) parent.getOwnerDocument()
				.importNode((org.w3c.dom.Element) edge.getValue(), true);

		mxGeometry geo = edge.getGeometry();

		mxPoint term = geo.getTerminalPoint(true);
		if (term != null) {
			wfNode.setAttribute("BeginPointX", Integer.toString((int) term.getX()));
			wfNode.setAttribute("BeginPointY", Integer.toString((int) term.getY()));
		}

		term = geo.getTerminalPoint(false);
		if (term != null) {
			wfNode.setAttribute("EndPointX", Integer.toString((int) term.getX()));
			wfNode.setAttribute("EndPointY", Integer.toString((int) term.getY()));
		}
		wfNode.setAttribute("LineType", "Line");

		wfNode.setAttribute("Id", edge.getId());
		wfNode.setAttribute("To", edge.getTarget() != null ? edge.getTarget().getId() : "");

		parent.appendChild(wfNode);
		return wfNode;
	}

	public static Element getProcessDefinition(String mxGraphXml) {

		mxCodec codec = new mxCodec(mxXmlUtils.parseXml(mxGraphXml));

		mxIGraphModel model = (mxIGraphModel) codec.decode(codec.getDocument().getDocumentElement());

		mxCell rootCell = (mxCell) model.getRoot();

		Document doc = BUILDER.newDocument();
		org.w3c.dom.Element workflow = (org.w3c.dom.Element) doc
				.appendChild(doc.importNode((org.w3c.dom.Element) rootCell.getValue(), true));

		Queue<mxCell> cells = new LinkedList<mxCell>();

		org.w3c.dom.Element activities = (org.w3c.dom.Element) workflow.appendChild(doc.createElement("Activities"));
		org.w3c.dom.Element transitions = (org.w3c.dom.Element) workflow.appendChild(doc.createElement("Transitions"));
		for (int i = 0; i < rootCell.getChildCount(); i++)
			cells.offer((mxCell) rootCell.getChildAt(i));

		// The queue starts with the root's direct children, and only non-business cells push their
		// own children, so cells nested inside a business node are never visited.
		while (cells.size() > 0) {
			mxCell cell = cells.poll();
			// A cell whose value is not an XML element is treated as a non-business container.
			org.w3c.dom.Element value = cell.getValue() instanceof org.w3c.dom.Element
					? (org.w3c.dom.Element) cell.getValue()
					: null;
			// A business vertex lands in Activities only if it has at least one edge, as
			// createActivity decides.
			if (value != null && "true".equals(value.getAttribute("IsBizNode"))) {
				if (cell.isVertex()) {
					createActivity(activities, cell);
				} else if (cell.getSource() == null) {
					// edges with a source are written under their source activity
					createTransition(transitions, cell);
				}
			} else {
				for (int i = 0; i < cell.getChildCount(); i++) {
					cells.offer((mxCell) cell.getChildAt(i));
				}
			}
		}

		Element result = W3C_dom4j(workflow);

		// The result is pretty-printed only when debug is enabled; a write failure is put into the
		// logged text instead of being thrown.
		if (LOG.isDebugEnabled()) {
			OutputFormat format = OutputFormat.createPrettyPrint();
			StringWriter out = new StringWriter();
			XMLWriter writer = new XMLWriter(out, format);
			try {
				writer.write(result);
			} catch (Exception e) {
				out.append("ERROR: " + e.getMessage());
			}
			LOG.debug(out.toString());
		}

		return result;
	}
}
