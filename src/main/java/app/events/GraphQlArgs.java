/*
 * Builds a GraphQL selection from a template with one %s slot, rendering the collected named
 * arguments as an argument list in that slot. put and putAll return this for chaining, and a
 * repeated name keeps the last value.
 */
package app.events;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * template = "queryName: queryXX%s { f1,f2,f3}
 *
 */
public class GraphQlArgs {

    private Map<String, Object> args = new HashMap<>();

    private String template;

    public GraphQlArgs(String template) {
        this.template = template;
    }

    public GraphQlArgs put(String argName, Object value) {
        args.put(argName, value);
        return this;
    }

    public GraphQlArgs putAll(Map<String, Object> args) {
        this.args.putAll(args);
        return this;
    }

    public String render() {
        StringBuffer query = new StringBuffer();
        if (!args.isEmpty()) {
            query.append("(");

            for (Map.Entry<String, Object> e : args.entrySet()) {
                // A length of 1 means only "(" has been written, so the first argument gets no
                // leading comma.
                if (query.length() > 1) {
                    query.append(",");
                }

                query.append(e.getKey());
                query.append(":");

                boolean isString = false;
                if (e.getValue() instanceof String) {
                    isString = true;
                    query.append("\"");
                }

                Object value = e.getValue();
                if (isString) {
                    // Escape backslashes and quotes inside string values
                    value = ((String) value).replace("\\", "\\\\").replace("\"", "\\\"");
                }
                query.append(value);

                if (isString) {
                    query.append("\"");
                }
            }
            query.append(")");
        }
        // The template goes through Formatter, so any other % in it must be written as %%.
        // Example: "Q: allQ%s {a}" with from=5 gives "{Q: allQ(from:5) {a}}", and with no
        // arguments "{Q: allQ {a}}". HashMap order sets the argument order.
        return new Formatter().format("{" + template + "}", query.toString()).toString();
    }
}
