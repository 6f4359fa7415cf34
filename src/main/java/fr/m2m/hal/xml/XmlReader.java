/*
 * Parses an XML stream into a JDOM tree and exposes it as a cursor: the current element plus the
 * index of the last child visited, where -1 means none yet. Descending resets the index, and
 * parent() sets it to the child just left, so hasMoreChildren and nextChild walk siblings in
 * order.
 */
package fr.m2m.hal.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class XmlReader {

	private Element current;
	private int lastChildIndex;

	private XmlReader(Document doc) {
		this.current = doc.getRootElement();
		this.lastChildIndex = -1;
	}

	public static XmlReader read(InputStream stream) throws IOException, JDOMException {
		SAXBuilder builder = new SAXBuilder();
		// reject DTDs and entity expansion to avoid external entity attacks
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setExpandEntities(false);
		return new XmlReader(builder.build(stream));
	}

	public String getNodeName() {
		return this.current.getName();
	}

	public boolean hasMoreChildren() {
		return this.lastChildIndex + 1 < this.current.getChildren().size();
	}

	/**
	 * A next child must exist, or get throws IndexOutOfBoundsException. Returns false and leaves
	 * the cursor unchanged when no child has the name.
	 */
	public boolean child(String name) {
		List<Element> children = this.current.getChildren();
		Element child = children.get(this.lastChildIndex + 1);
		if (child.getName().equals(name)) {
			this.current = child;
			this.lastChildIndex = -1;
			return true;
		}

		// the next child does not match: fall back to any child with that name
		Optional<Element> op = this.current.getChildren(name).stream().findAny();
		if (op.isPresent()) {
			this.current = op.get();
			this.lastChildIndex = -1;
			return true;
		}
		return false;
	}

	/**
	 * Callers must check hasMoreChildren first.
	 */
	public void nextChild() {
		List<Element> children = this.current.getChildren();
		this.current = children.get(this.lastChildIndex + 1);
		this.lastChildIndex = -1;
	}

	public void parent() {
		Element parent = this.current.getParentElement();
		// Calling this on the root fails, because the root has no parent element.
		this.lastChildIndex = parent.getChildren().indexOf(this.current);
		this.current = parent;
	}

	public String getAttribute(String key) {
		return this.current.getAttributeValue(key);
	}

	public String getContent() {
		return this.current.getText();
	}
}
