package com.ice.restring;

import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * As titled. This class manages the kind of {@link View}s we want to check, and where to check it.
 *
 * This is not thread-safe.
 */
class ViewTransformerManager {

    /**
     * Kept in insertion order; adding the same transformer twice makes it run twice.
     */
    private List<Pair<Class<? extends View>, Transformer>> transformers = new ArrayList<>();


    void addTransformer(Transformer transformer) {
        this.transformers.add(new Pair<Class<? extends View>, Transformer>(transformer.getViewType(),transformer));
    }

    /**
     * @param view the {@link View} to be transformed; every transformer whose view type matches it is applied in turn.
     */
    View transform(View view, AttributeSet attr) {
        if (view == null) return null;

        View result = view;
        for (Pair<Class<? extends View>, Transformer> vt : transformers) {
            if (vt.first.isInstance(view)) {
                // Matching is tested against the original view, yet each transformer receives the
                // previous one's result, so the order of addTransformer calls decides the outcome.
                result = vt.second.transform(result, attr);
            }
        }

        return result;
    }

    interface Transformer {

        View transform(View v, AttributeSet attr);

        /**
         * This is used for checking if it needs to run transformer method on a specific {@link View}.
         */
        Class<? extends View> getViewType();
    }
}
