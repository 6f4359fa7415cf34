/*
 * Builds a JDOM document in memory through a cursor on the current element and serializes it in
 * pretty format on write. startNode appends a child and descends, and endNode climbs back, so
 * calls must be balanced. Attributes and text always go to the current element.
 */
package fr.m2m.hal.xml;

import java.io.IOException;
import java.io.OutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class XmlWriter {

	private final XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
	private final Document doc = new Document();
	private Element current;

	public XmlWriter(String rootName) {
		this.current = new Element(rootName);
		this.doc.setRootElement(current);
	}

	public void startNode(String name) {
		Element child = new Element(name);
		this.current.addContent(child);
		this.current = child;
	}

	public void endNode() {
		this.current = this.current.getParentElement();
	}

	public void addAttribute(String key, String value) {
		this.current.setAttribute(key, value);
	}

	public void addContent(String value) {
		this.current.addContent(value);
	}

	public void write(OutputStream stream) throws IOException {
		this.outputter.output(doc, stream);
	}
}
