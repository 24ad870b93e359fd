package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.List;

/**
 * Provides static factory methods that create pools which build new objects with a
 * {@link Factory} when empty and reset them with a {@link Resetter} on release.
 */
public final class Pools {

  /**
   * An object whose {@link PoolState} records whether it is currently held by a pool.
   */
  public static interface Poolable {
    /**
     * Returns the {@link PoolState} associated with the object.
     */
    public PoolState getPoolState();
  }

  /**
   * Provides generic reset functionality before objects are re-added to the pool.
   *
   * @param <T> The type of pooled resources.
   */
  public static interface Resetter<T> {

    /**
     * Performs any action necessary to ensure that the object is in the correct state before
     * being reused.
     *
     * @param object The object to reset.
     */
    public void reset(T object);
  }

  /**
   * Provides new object creation functionality when the pool is empty.
   *
   * @param <T> The type of object to be produced by this factory.
   */
  public static interface Factory<T> {

    /**
     * Returns a new instance of the object.
     */
    public T create();
  }

  /**
   * Shared by every pool that needs no reset. It ignores its argument, so the unchecked cast to
   * any Resetter<T> in createPool cannot fail at run time.
   */
  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override public void reset(Object object) {
          // Do nothing
        }
      };

  /**
   * Returns a pool of {@link Poolable} objects that creates new instances with the given
   * {@link Factory} when it is empty and does not reset released instances.
   *
   * @param maxSize the maximum number of instances to cache in the pool.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Poolable> Pool<T> createPool(int maxSize,
      Factory<T> factory) {
    // Released objects go back untouched, so callers must clear any state they care about
    // themselves.
    return wrapPool(new SimplePool(maxSize), factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
  }

  public static final class FactoryPool<T> implements Pool<T> {
    public final Resetter<T> resetter;
    public final Factory<T> factory;
    public final Pool<T> pool;

    public FactoryPool(Pool<T> pool, Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings({ "unchecked", "ReferenceEquality" })
    @Override public T acquire() {
      // A null from the wrapped pool is taken to mean it is empty, and only then is the factory
      // called.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // Checking the log level first skips building the message string when verbose logging is
        // off.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools",
              "Created new " + result.getClass()
          );
        }
      }
      // Marks the object as out of the pool. getPoolState() must return a
      // PoolState.DefaultPoolState, or this cast throws ClassCastException.
      if (result instanceof Poolable) {
        ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).inPool =
            false;
      }
      return result;
    }

    @SuppressWarnings({ "unchecked", "ReferenceEquality" })
    @Override public boolean release(T instance) {
      // The flag is set before reset() and before the hand-over, so the object already counts as
      // pooled while it is being reset. The same cast rule as in a() applies.
      if (instance instanceof Poolable) {
        Poolable poolable = (Poolable) instance;
        ((PoolState.DefaultPoolState) poolable.getPoolState()).inPool = true;
      }
      resetter.reset(instance);
      // Returns whatever the wrapped pool returns, unchanged.
      return pool.release(instance);
    }
  }

  /**
   * Returns a pool of lists that caches up to 20 instances.
   */
  @SuppressWarnings("unchecked")
  public static <T> Pool<List<T>> createListPool() {
    return wrapPool(
        new SimplePool(20), new ListFactory(),
        new ListResetter()
    );
  }

  /**
   * Wraps the given {@link Pool} and returns a new {@link Pool} that creates objects of the given
   * type with the given {@link Factory} and resets them with the given {@link Resetter}
   * before adding them to the pool.
   *
   * @param pool The underlying pool to use.
   * @param factory The factory to create an instance of the given type when no instances are
   * available in the pool.
   * @param resetter The resetter to reset instances being released to the pool before adding
   * them.
   * @param <T> The type of objects in the pool.
   */
  public static <T> Pool<T> wrapPool(Pool<T> pool,
      Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }
}
