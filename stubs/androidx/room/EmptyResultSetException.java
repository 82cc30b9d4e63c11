// Replacement for room-rxjava2's exception (room-rxjava2 is served only at 2.0.0, which lacks the
// RxRoom methods the generated DAOs call): a Single query that found no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
