/*
 * Builds a MimeTypeRegistry from an XML resource by walking the parser's events. Each type start
 * tag adds its extension and mimetype attributes, and other tags are passed over. parse stores the
 * parser and must come before parseMimeTypes, which starts a fresh registry on each call.
 */
package weltator.Utils;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser {
	private MimeTypeRegistry mimeTypes;
	private XmlPullParser parser;

	private void readTypeEntry() {
		String extension = parser.getAttributeValue(null, "extension");
		String mimeType = parser.getAttributeValue(null, "mimetype");
		mimeTypes.addMimeType(extension, mimeType);
	}

	public MimeTypeRegistry parseMimeTypes() throws IOException, XmlPullParserException {
		this.mimeTypes = new MimeTypeRegistry();
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			// getName is read on every event, but it is used only on start and end tags, where it
			// names the element.
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (name.equals("MimeTypes")) {
				} else if (name.equals("type")) {
					readTypeEntry();
				} 
				break;
			case XmlPullParser.END_TAG:
				if (name.equals("MimeTypes")) {
				}
				break;
			}
			eventType = parser.next();
		}
		return mimeTypes;
	}

	public MimeTypeRegistry parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
		this.parser = parser;
		return parseMimeTypes();
	}
}
