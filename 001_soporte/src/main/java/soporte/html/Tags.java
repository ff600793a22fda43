/*
 * Static helpers that build HTML elements as plain strings by concatenation. Every public builder
 * passes its fixed attributes and the caller's extra ones through etiqueta, and elements nest by
 * taking another builder's string as the body, for example Tags.li("", Tags.a("/v", "", "V")).
 */
package soporte.html;

/**
 * Builds the HTML elements that the servlets print; attrs are extra attributes, or "".
 */
public class Tags {
    /**
     * Wraps body in a matching open and close tag; attrs is appended right after the name, so when
     * it is not empty it must already start with a space, which mas and the fixed attributes give.
     */
    private static String etiqueta(String nombre, String attrs, String body) {
        return "<" + nombre + attrs + ">" + body + "</" + nombre + ">";
    }

    private static String mas(String attrs) {
        // An empty attrs adds nothing, so h(1, "", "T") gives <h1>T</h1> with no stray space
        // inside the tag.
        return attrs.length() > 0 ? " " + attrs : "";
    }

    public static String h(int level, String attrs, String body) {
        return etiqueta("h" + level, mas(attrs), body);
    }

    public static String li(String attrs, String body) {
        return etiqueta("li", mas(attrs), body);
    }

    public static String a(String href, String attrs, String body) {
        return etiqueta("a", " href=\"" + href + "\"" + mas(attrs), body);
    }

    public static String ul(String attrs, String body) {
        return etiqueta("ul", mas(attrs), body);
    }

    public static String p(String attrs, String body) {
        return etiqueta("p", mas(attrs), body);
    }

    public static String form(String action, String method, String attrs, String body) {
        return etiqueta("form", " action=\"" + action + "\" method=\"" + method + "\"" + mas(attrs), body);
    }

    public static String button(String name, String type, String value, String attrs, String body) {
        return etiqueta("button", " name=\"" + name + "\" type=\"" + type + "\" value=\"" + value + "\"" + mas(attrs), body);
    }
}
