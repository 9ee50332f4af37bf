// Stand-in for the ezy.ui.view banner library: one page per data item, built by the ViewFactory; start() shows the
// next page every few seconds and loops.
package ezy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T> extends FrameLayout {

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private static final long INTERVAL = 3000;
    private ViewFactory<T> viewFactory;
    private List<T> dataList = new ArrayList<>();
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() < 2) return;
            show((current + 1) % getChildCount());
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    /** Builds one page per item through the factory; the position passed is the item's index in the list. */
    public void setDataList(List<T> list) {
        dataList = new ArrayList<>(list);
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            addView(viewFactory.create(dataList.get(i), i, this));
        }
        show(current < dataList.size() ? current : 0);
    }

    /** Starts (or restarts) the automatic page change; calling it again does not add a second timer. */
    public void start() {
        removeCallbacks(advance);
        if (dataList.size() > 1) postDelayed(advance, INTERVAL);
    }

    // Hidden pages stay INVISIBLE rather than GONE, so the banner keeps the height of its tallest page.
    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }
}
