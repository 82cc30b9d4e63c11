package co.ralbevio.mobile.push.sdk.util.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause of ANDed column conditions with their values as selection arguments.
 * A null value with "=" or "!=" becomes IS NULL / IS NOT NULL; booleans are passed as 1 or 0, the
 * way DatabaseHelper stores them.
 */
public class TableSelectionBuilder {

    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();

    public TableSelectionBuilder and(String column, String operator, Object value) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('"').append(column).append('"');
        if (value == null) {
            selection.append("!=".equals(operator) || "<>".equals(operator) ? " IS NOT NULL" : " IS NULL");
        } else {
            selection.append(' ').append(operator).append(" ?");
            if (value instanceof Boolean) {
                selectionArgs.add((Boolean) value ? "1" : "0");
            } else {
                selectionArgs.add(String.valueOf(value));
            }
        }
        return this;
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }
}
