package app.util.pool;

import java.util.List;

/**
 * Empties a list before it goes back into {@link Pools#createListPool()}.
 */
public final class ListResetter<T> implements Pools.Resetter<List<T>> {
    @Override
    public void reset(List<T> object) {
        object.clear();
    }
}
