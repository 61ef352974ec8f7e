package com.welvador.passivesdk.csv;

import org.json.JSONObject;
import org.json.XML;

/**
 * Turns an XML document into JSON the way org.json's XML does: an element becomes a key of its
 * parent, repeated elements an array, attributes keys of the element, and an element holding only
 * text its text.
 */
public class XmlJsonConverter {

    public static JSONObject xmlToJson(String xml) throws Exception {
        return XML.toJSONObject(xml);
    }
}
