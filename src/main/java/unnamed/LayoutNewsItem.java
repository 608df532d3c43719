package unnamed;

import android.view.View;

/**
 * A row of the digest list with the layout it takes on the current form factor ({@link LayoutStrategy}). Callers
 * read the row under several names (item, newsItem, section) and the layout as layout, action, viewAction or marginProvider.
 */
public class LayoutNewsItem {

    /** How a row sits in the list: its side padding in dp, applied to the row's view on each bind. */
    public static class RowLayout {
        private final int sidePaddingDp;

        public RowLayout(int sidePaddingDp) {
            this.sidePaddingDp = sidePaddingDp;
        }

        public void applyTo(View view) {
            int padding = Math.round(sidePaddingDp * view.getResources().getDisplayMetrics().density);
            if (view.getPaddingLeft() != padding || view.getPaddingRight() != padding) {
                view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
            }
        }

        public void perform(View view) {
            applyTo(view);
        }

        public void bindView(View view) {
            applyTo(view);
        }
    }

    private final Object item;
    private final RowLayout layout;

    public LayoutNewsItem(Object item, RowLayout layout) {
        this.item = item;
        this.layout = layout;
    }

    public Object getItem() {
        return item;
    }

    public Object getNewsItem() {
        return item;
    }

    public Object getSection() {
        return item;
    }

    public RowLayout getLayout() {
        return layout;
    }

    public RowLayout getAction() {
        return layout;
    }

    public RowLayout getViewAction() {
        return layout;
    }

    public RowLayout getMarginProvider() {
        return layout;
    }
}
