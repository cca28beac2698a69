package app.zallerio;

import com.bralerix.menu.model.Item;

import java.util.List;

/** The row of the user's own fonts; its entries show as in the popular row. */
public final class MyZalleRioAdapter extends PopularZalleRioAdapter {
    /**
     * Uses the popular row's view types and binding unchanged.
     */
    public MyZalleRioAdapter(List<Item> items) {
        super(items);
    }
}
