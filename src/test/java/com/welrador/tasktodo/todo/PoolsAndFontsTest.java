/*
 * Checks two utilities in isolation. The first is the object pools: a released item is marked as
 * pooled and comes back from the next acquire, and a pooled list comes back empty. The second is
 * the font views: views inflated from the task row and rate dialog layouts carry typefaces loaded
 * from specific asset font files. Item is the smallest Poolable, and it exposes a DefaultPoolState
 * whose inPool flag the test reads around each acquire and release.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pools.Pool;

import app.util.pool.PoolState;
import app.util.pool.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class PoolsAndFontsTest {

    static final class Item implements Pools.Poolable {
        /**
         * The pool sets and clears this state's inPool flag when it releases and acquires the
         * item.
         */
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void poolsHandBackReleasedObjects() {
        // The pool holds up to 2 items, and Item::new supplies one when the pool is empty, so the
        // first acquire returns a fresh item that is not pooled.
        Pool<Item> pool = Pools.createPool(2, Item::new);
        Item first = pool.acquire();
        assertFalse(first.state.inPool);
        assertTrue(pool.release(first));
        assertTrue(first.state.inPool);
        // The released item is handed back itself and not as a new instance.
        assertSame(first, pool.acquire());
        assertFalse(first.state.inPool);

        Pool<List<String>> lists = Pools.createListPool();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        List<String> again = lists.acquire();
        // The same list instance comes back, but the "x" added before release is gone, so the list
        // pool clears lists between uses.
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    static String font(TextView view) {
        Typeface typeface = view.getTypeface();
        // This reads the family name that Robolectric's legacy typeface shadow records. The
        // callers only check its suffix against the asset path.
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void fontViewsLoadTheirAssetFonts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The parent supplies layout params for inflation but is not attached to, so the row stays
        // detached.
        View row = inflater.inflate(R.layout.item_recycler_task, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        assertTrue(font(row.findViewById(R.id.tv_task_name)).endsWith("fonts/Quicksand_SemiBold.ttf"));
        assertTrue(font(row.findViewById(R.id.tv_task_reminder)).endsWith("fonts/Quicksand_Light.ttf"));
        View dialog = inflater.inflate(R.layout.dialog_rate, null);
        assertTrue(font(dialog.findViewById(R.id.btn_ok)).endsWith("fonts/Quicksand_Medium.ttf"));
    }
}
