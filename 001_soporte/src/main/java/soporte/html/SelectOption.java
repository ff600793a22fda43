/*
 * Holds the text, value and extra attributes of one select option, plus a static helper that finds
 * the text for a value in a list of options.
 */
package soporte.html;

import java.util.AbstractSequentialList;
import java.util.Iterator;

public class SelectOption {
    private String text;
    private String value;
    private String attrs;

    public SelectOption(String text, String value) {
        // The two-argument form stores an empty attribute string rather than null.
        this(text, value, "");
    }

    public SelectOption(String _text, String _value, String _attrs) {
        text = _text;
        value = _value;
        attrs = _attrs;
    }

    public String getText() {
        return text;
    }

    public void setText(String newText) {
        text = newText;
    }

    public String getValue() {
        return value;
    }

    public final String getAttrs() {
        return attrs;
    }

    public void setValue(String newValue) {
        value = newValue;
    }

    /**
     * Linear search that returns the text of the first matching option, or a marker such as
     * no-text:7: for value 7; a null value throws, and an element that is not a SelectOption fails
     * the cast.
     */
    public static String lookupText(AbstractSequentialList list, String value) {
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            SelectOption op = (SelectOption) itr.next();
            if (value.equals(op.getValue()))
                return op.getText();
        }
        return "no-text:" + value + ":";
    }
}
