/*
 * Converts Java values to and from string attributes on DOM elements, and model arrays to and from
 * repeated child elements. Int arrays are written as semicolon-joined lists and dates through one
 * shared pattern. Each read method falls back to a caller-given default when the attribute is
 * empty or, for arrays and dates, unparseable. For model arrays, an ArrayMapping's serializer
 * supplies the child tag and creates, reads and writes each model, while getChildElements finds
 * the matching direct children.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlAttributes {
    
    /**
     * Shared by writeDateAttribute and readDate so written dates parse back; the pattern keeps
     * whole seconds, so milliseconds are lost on a round trip.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private static final String SEPARATOR = ";";
    
    public static void writeAttribute(Element el, String attr, Object val) {
        // A null value removes the attribute instead of writing the text null, so readers then
        // treat it as missing.
        if (val == null) {
            el.removeAttribute(attr);
        } else if (val instanceof int[]) {
            StringBuffer str = new StringBuffer();
            int[] arr = (int[])val;
            int len = arr.length;
            for (int i = 0; i < len; i++) {
                str.append(arr[i]);
                if (i + 1 < len) {
                    str.append(SEPARATOR);
                }
            }
            el.setAttribute(attr, str.toString());
        } else {
            el.setAttribute(attr, String.valueOf(val));
        }
    }
    
    public static void writeDateAttribute(Element el, String attr, Date val) {
        writeAttribute(el, attr, val == null ? null : DATE_FORMAT.format(val));
    }
    
    public static int readInt(Element el, String attr, int defVal) {
        // DOM getAttribute returns an empty string, not null, for a missing attribute, so an
        // empty value is treated as missing and returns defVal.
        String val = el.getAttribute(attr);
        return val == null || val.length() == 0 ? defVal : Integer.parseInt(val);
    }

    public static float readFloat(Element el, String attr, float defVal) {
        String val = el.getAttribute(attr);
        return val == null || val.length() == 0 ? defVal : Float.parseFloat(val);
    }
    
    public static long readLong(Element el, String attr, long defVal) {
        String val = el.getAttribute(attr);
        return val == null || val.length() == 0 ? defVal : Long.parseLong(val);
    }
    
    public static short readShort(Element el, String attr, short defVal) {
        String val = el.getAttribute(attr);
        return val == null || val.length() == 0 ? defVal : Short.parseShort(val);
    }
    
    public static String readString(Element el, String attr, String defVal) {
        String val = el.getAttribute(attr);
        return val == null ? defVal : val;
    }
    
    public static Date readDate(Element el, String attr, Date defVal) {
        String val = el.getAttribute(attr);
        try {
            // An empty attribute passes the null check, but parse throws ParseException on it, so
            // the default is still returned.
            return val == null ? defVal : DATE_FORMAT.parse(val);
        } catch (ParseException e) {
            return defVal;
        }
    }
    
    public static int[] readIntArray(Element el, String attr, int[] defVal) {
        String val = el.getAttribute(attr);
        if (val != null && val.trim().length() > 0) {
            try {
                // split drops trailing empty strings, so 3;5; reads as {3,5}, while an empty
                // middle segment as in 3;;5, or a space, fails parseInt and returns defVal.
                String[] segments = val.split(SEPARATOR);
                int[] retval = new int[segments.length];
                int len = retval.length;
                for (int i = 0; i < len; i++) {
                    retval[i] = Integer.parseInt(segments[i]);
                }
                return retval;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ArrayFormatException: '" + val + "'");
                return defVal;
            }
        } else {
            return defVal;
        }
    }
    
    public static<T extends IxrevanModel, I extends BaseIxrevanModel>
    I[] readArray(Element el, ArrayMapping<T, I> arrayMapping) {
        ModelSerializer mapper = arrayMapping.getMapper();
        Element[] els = getChildElements(el, mapper.getTypeName());
        // The mapping creates the array so that it has element type I; its length equals the
        // number of matching direct children, zero if there are none.
        BaseIxrevanModel[] models = arrayMapping.createArray(els.length);
        for (int i = 0; i < els.length; i++) {
            models[i] = mapper.createModel();
            mapper.readModel(els[i], models[i]);
        }
        return (I[])models;
    }
    
    public static<T extends IxrevanModel, I extends BaseIxrevanModel>
    void writeArray(Element el, T[] tastat, ArrayMapping<T, I> arrayMapping) {
        if (tastat != null && tastat.length > 0) {
            ModelSerializer<T, I> mapper = arrayMapping.getMapper();
            for (T ts: tastat) {
                Element child = el.getOwnerDocument().createElement(mapper.getTypeName());
                // Each child is attached before writeModel fills it, one per entry and in order; a
                // null or empty array adds no children, which readArray reads back as an empty
                // array.
                el.appendChild(child);
                mapper.writeModel(ts, child);
            }
        }
    }
    
    public static Element readChild(Element el, String childElementName) {
        Element[] children = getChildElements(el, childElementName);
        // Returns the first direct child with that tag, or null when there is none.
        return 
            children != null && children.length > 0 
                ? children[0] 
                : null;
    }
    
    public static Element[] getChildElements(Element el, String childElementName) {
        NodeList children = el.getChildNodes();
        int len = children.getLength();
        List<Element> retval = new ArrayList<Element>(len);
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            // Only direct children are checked, not deeper descendants; text and comment nodes are
            // skipped, and the tag name must match exactly.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childEl = (Element)child;
                if (childElementName.equals(childEl.getTagName())) {
                    retval.add(childEl);
                }
            }
        }
        return retval.toArray(new Element[retval.size()]);
    }
    
}
