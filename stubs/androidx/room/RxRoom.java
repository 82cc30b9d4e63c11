// Replacement for room-rxjava2's RxRoom (served only at 2.0.0, which lacks createFlowable(db, boolean,
// String[], Callable)): Flowables that re-run their query whenever one of its tables changes.
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    /** Emits the query's result now and after every change of the given tables. */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(CHANGED);
                    }
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
        return changes
                .observeOn(Schedulers.from(database.getQueryExecutor()))
                .flatMapMaybe(change -> Maybe.fromCallable(callable));
    }

    /** Runs the query once; a query that returns null fails with EmptyResultSetException. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            T result = callable.call();
            if (result == null) {
                emitter.tryOnError(new EmptyResultSetException("Query returned empty result set"));
            } else {
                emitter.onSuccess(result);
            }
        });
    }
}
