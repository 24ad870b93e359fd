package app.util.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the empty lists of {@link Pools#createListPool()}.
 */
public final class ListFactory<T> implements Pools.Factory<List<T>> {
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
