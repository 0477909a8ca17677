// Stand-in for org.json.XML of the JSON-java library, which Android's own org.json package lacks.
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for {@code org.json.XML} of the JSON-java library, which Android's own {@code org.json}
 * package lacks (the JSON-java artifact cannot sit beside Android's classes of the same package).
 * Only {@link #toJSONObject(String)} is given, with JSON-java's mapping: an element becomes a key
 * of its parent; attributes and child elements become keys of the element's object; an element
 * holding only text becomes that text's value (numbers and booleans converted); text beside
 * children goes under "content"; repeated keys collect into a JSONArray.
 */
public final class XML {

    private XML() {
    }

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        if (string == null || string.trim().isEmpty()) {
            return root;
        }
        Deque<JSONObject> objects = new ArrayDeque<>();
        Deque<String> names = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        objects.push(root);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(string));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    JSONObject object = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        object.accumulate(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
                    }
                    objects.push(object);
                    names.push(parser.getName());
                    texts.push(new StringBuilder());
                } else if (event == XmlPullParser.TEXT) {
                    if (!texts.isEmpty()) {
                        texts.peek().append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    JSONObject object = objects.pop();
                    String name = names.pop();
                    String text = texts.pop().toString().trim();
                    Object value;
                    if (object.length() == 0) {
                        value = text.isEmpty() ? "" : stringToValue(text);
                    } else {
                        if (!text.isEmpty()) {
                            object.accumulate("content", stringToValue(text));
                        }
                        value = object;
                    }
                    objects.peek().accumulate(name, value);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException("Malformed XML: " + e.getMessage());
        }
        return root;
    }

    /**
     * Text to a JSON value: true, false, null, a number, or the text itself.
     */
    public static Object stringToValue(String string) {
        if ("true".equalsIgnoreCase(string)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(string)) {
            return Boolean.FALSE;
        }
        if ("null".equalsIgnoreCase(string)) {
            return JSONObject.NULL;
        }
        char first = string.isEmpty() ? ' ' : string.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                if (string.indexOf('.') >= 0 || string.indexOf('e') >= 0 || string.indexOf('E') >= 0) {
                    Double d = Double.valueOf(string);
                    if (!d.isInfinite() && !d.isNaN()) {
                        return d;
                    }
                } else if (!(string.length() > 1 && first == '0') && !string.startsWith("-0")) {
                    Long l = Long.valueOf(string);
                    if (l == l.intValue()) {
                        return l.intValue();
                    }
                    return l;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return string;
    }
}
