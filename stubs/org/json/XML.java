/*
 * Stand-in for json.org's org.json.XML, which Android's own org.json lacks (a second org.json on the
 * class path would clash with it). Only toJSONObject(String), on the framework's XmlPullParser:
 * each element becomes a key of its parent's object, repeated names become a JSONArray, an element
 * with only text becomes its text (a string; "" when empty), attributes become keys and text
 * beside them or beside child elements goes under "content". Several top-level elements are
 * allowed, as in json.org.
 */
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XML {

    public static JSONObject toJSONObject(String string) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader("<xml-root>" + string + "</xml-root>"));
            parser.nextTag();
            Object root = element(parser);
            return root instanceof JSONObject ? (JSONObject) root : new JSONObject();
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.accumulate(name, element(parser));
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return content;
        }
        if (!content.isEmpty()) {
            object.accumulate("content", content);
        }
        return object;
    }
}
