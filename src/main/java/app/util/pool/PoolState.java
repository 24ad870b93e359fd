package app.util.pool;

/**
 * Whether a {@link Pools.Poolable} object is currently held by its pool.
 */
public interface PoolState {

    final class DefaultPoolState implements PoolState {
        public boolean inPool;
    }
}
