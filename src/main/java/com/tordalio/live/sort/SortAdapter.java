/*
 * Drives a category browser in one RecyclerView with three rows: a header with two category grids
 * and two tabs, a nested book list, and a load-more footer. The three nested adapters are built
 * over list fields that this class refills and then notifies, so changing those lists is what
 * changes the grids and the book list. Tapping a tab, a first-level category or a second-level
 * category sets sex_id, fir_id and sec_id, resets page to 1 and fetches page 1 through request.
 * The hosting screen pages on with nextPageParams and reloads with firstPageParams. It sets the
 * footer through setLoadState.
 */
package com.tordalio.live.sort;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.activity.BookDetailsActivity;
import com.tordalio.live.adapter.TypeBookAdapter;
import com.tordalio.live.adapter.TypeNameAdapter;
import com.tordalio.live.adapter.TypeNameAdapter2;
import com.tordalio.live.model.SortBean;
import com.tordalio.live.model.SortParams;
import com.tordalio.live.request.ApiInterface;
import com.tordalio.live.widget.FlowLayoutManager;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypeNameAdapter2.OnItemClickListener, TypeNameAdapter.OnItemClickListener
        , View.OnClickListener, TypeBookAdapter.OnItemClickListener {
    private Context context;
    private List<Integer> viewTypeList;
    private WaitingView waitingView;
    private TypeNameAdapter oneLevelAdapter;
    private TypeNameAdapter2 twoLevelAdapter;
    private TypeBookAdapter typeBookAdapter;
    HeaderViewHolder headerHolder;
    /**
     * Each successful load in the fragment appends the full tree here. onClick only ever reads
     * indices 0 and 1, so after several loads those entries still come from the first response.
     */
    private List<SortBean.ResultBean.DataBean.CategoryTreeBean> categoryTreeBeans = new ArrayList<>();
    private List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX> levelOneList = new ArrayList<>();
    private List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX.ChildBean> levelTwoList = new ArrayList<>();
    private List<SortBean.ResultBean.DataBean.BookListBean> bookList = new ArrayList<>();
    /**
     * Either 16 or 17, set by the two tabs. setTypeBeanList and onClick map 16 to tree index 0 and
     * any other value to index 1, and every SortParams sent carries it.
     */
    private int sex_id = 16;
    /**
     * fir_id and sec_id are 0 when no category is picked at that level. A tab switch zeroes both,
     * and a first-level pick zeroes sec_id.
     */
    private int fir_id = 0;
    private int sec_id = 0;
    /**
     * Last page requested. nextPageParams increments it, and the three click handlers set it back
     * to 1.
     */
    private int page = 1;
    private int fullflag;

    /**
     * The lists are created by their field initializers before this body runs. Each nested adapter
     * therefore receives the live list instance that later clear and addAll calls modify.
     */
    public SortAdapter(Context context, List<Integer> viewTypeList, int fullflag) {
        this.context = context;
        this.fullflag = fullflag;
        this.viewTypeList = viewTypeList;
        waitingView = new WaitingView(context);
        oneLevelAdapter = new TypeNameAdapter(levelOneList, context);
        oneLevelAdapter.setOnItemClickListener(this);

        twoLevelAdapter = new TypeNameAdapter2(levelTwoList, context);
        twoLevelAdapter.setOnItemClickListener(this);

        typeBookAdapter = new TypeBookAdapter(bookList, context);
        typeBookAdapter.setOnItemClickListener(this);
    }

    public void clearBookList() {
        bookList.clear();
    }

    /**
     * Requires the tree to have entry 0 when sex_id is 16 and entry 1 otherwise; a shorter list
     * throws IndexOutOfBoundsException, which is not caught here.
     */
    public void setTypeBeanList(List<SortBean.ResultBean.DataBean.CategoryTreeBean> categoryTreeBean) {
        levelOneList.clear();
        if (sex_id == 16) {
            levelOneList.addAll(categoryTreeBean.get(0).getChild());
        } else {
            levelOneList.addAll(categoryTreeBean.get(1).getChild());
        }
        oneLevelAdapter.notifyDataSetChanged();
    }

    public void addCategoryTreeBean(List<SortBean.ResultBean.DataBean.CategoryTreeBean> categoryTreeBean) {
        categoryTreeBeans.addAll(categoryTreeBean);
    }

    /**
     * Announces only the appended range. For example, 10 books plus a page of 5 gives size 15, so
     * the insert starts at 15 - 5 = 10 with count 5.
     */
    public void addBookList(List<SortBean.ResultBean.DataBean.BookListBean> bookList) {
        this.bookList.addAll(bookList);
        this.typeBookAdapter.notifyItemRangeInserted(this.bookList.size() - bookList.size(), bookList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 get the header and book rows. Every other value, including the 0 that
        // getItemViewType falls back to, gets the footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort1, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort2, parent, false);
            return new BookViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Kept so that onClick can recolor both tabs. The tab listeners are attached only
            // here, so a tab click always happens after this assignment.
            headerHolder = (HeaderViewHolder) holder;
            // Every rebind attaches the same adapter instances again, so the grids keep their data
            // across notifyDataSetChanged.
            headerHolder.nrecycle_view.setAdapter(oneLevelAdapter);
            headerHolder.vrecycle_view.setAdapter(twoLevelAdapter);
            headerHolder.tv_sex_n.setOnClickListener(this);
            headerHolder.tv_sex_v.setOnClickListener(this);
        } else if (holder instanceof BookViewHolder) {
            ((BookViewHolder) holder).book_recycleview.setAdapter(typeBookAdapter);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING_COMPLETE hides the spinner and text with INVISIBLE, so the footer keeps its
            // height, while LOADING_END removes them and shows llEnd. Any other loadState leaves
            // the views as they were.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One outer row per entry. The fragment passes 1, 2 and 3, which gives exactly header,
        // books and footer.
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Values other than 1, 2 or 3 fall through to the superclass type 0, which
        // onCreateViewHolder treats as a footer.
        if (viewTypeList.get(position) == 1) {
            return 1;
        } else if (viewTypeList.get(position) == 2) {
            return 2;
        } else if (viewTypeList.get(position) == 3) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Handles a tap on the first-level grid.
        page = 1;
        List<SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX.ChildBean> child = levelOneList.get(position).getChild();
        // Returning here comes after page is reset but before fir_id, sec_id or the second-level
        // list change, so no request is sent and the earlier selection stays.
        if (child == null)
            return;
        levelTwoList.clear();
        levelTwoList.addAll(child);
        twoLevelAdapter.notifyDataSetChanged();
        SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX item = levelOneList.get(position);
        fir_id = item.getId();
        sec_id = 0;
        // Page 1 of the new first-level category with no second-level filter.
        request(new SortParams(sex_id, item.getId(), 0, fullflag, 1));
    }

    @Override
    public void onClick(View view) {
        // Any tap on a tab resets the selection first and then refills the first level from the
        // stored tree.
        try {
            page = 1;
            fir_id = 0;
            sec_id = 0;
            levelOneList.clear();
            if (view.getId() == R.id.tv_sex_n) {
                sex_id = 16;
                // The tapped tab is colored #01B5FF and the other tab #A9A9A9. The second branch
                // below mirrors this.
                headerHolder.tv_sex_n.setTextColor(Color.parseColor("#01B5FF"));
                headerHolder.tv_sex_v.setTextColor(Color.parseColor("#A9A9A9"));
                // If no tree has been stored yet, get(0) throws. The catch below then skips
                // clearSelection and the second-level reset, leaving levelOneList empty.
                levelOneList.addAll(categoryTreeBeans.get(0).getChild());
                request(new SortParams(sex_id, 0, 0, fullflag, 1));
            }

            if (view.getId() == R.id.tv_sex_v) {
                sex_id = 17;
                headerHolder.tv_sex_n.setTextColor(Color.parseColor("#A9A9A9"));
                headerHolder.tv_sex_v.setTextColor(Color.parseColor("#01B5FF"));
                levelOneList.addAll(categoryTreeBeans.get(1).getChild());
                request(new SortParams(sex_id, 0, 0, fullflag, 1));
            }

            // Runs after either branch. A second-level list from the old tab cannot outlive the
            // switch.
            oneLevelAdapter.clearSelection();
            levelTwoList.clear();
            twoLevelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBookItemClick(View view, int position) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        // position indexes bookList directly, so it relies on typeBookAdapter showing bookList in
        // the same order.
        intent.putExtra("bookId", bookList.get(position).getBook_id());
        context.startActivity(intent);
    }

    @Override
    public void onItemClick2(View view, int position) {
        page = 1;
        // Pairs the tapped second-level id with the fir_id of the latest first-level tap. That
        // fir_id is 0 if none has been tapped since the last tab switch.
        SortBean.ResultBean.DataBean.CategoryTreeBean.ChildBeanX.ChildBean item = levelTwoList.get(position);
        sec_id = item.getId();
        request(new SortParams(sex_id, fir_id, item.getId(), fullflag, 1));
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView nrecycle_view, vrecycle_view;
        private TextView tv_sex_n, tv_sex_v;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_sex_n = itemView.findViewById(R.id.tv_sex_n);
            tv_sex_v = itemView.findViewById(R.id.tv_sex_v);
            nrecycle_view = itemView.findViewById(R.id.nrecycle_view);
            nrecycle_view.setLayoutManager(new FlowLayoutManager(context, true));
            //不能滑动
            nrecycle_view.setNestedScrollingEnabled(false);

            vrecycle_view = itemView.findViewById(R.id.vrecycle_view);
            vrecycle_view.setLayoutManager(new FlowLayoutManager(context, true));
            //不能滑动
            vrecycle_view.setNestedScrollingEnabled(false);
        }

    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView book_recycleview;

        public BookViewHolder(View itemView) {
            super(itemView);
            book_recycleview = itemView.findViewById(R.id.book_recycleview);
            //线性布局
            book_recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            //不能滑动
            book_recycleview.setNestedScrollingEnabled(false);
        }

    }

    /**
     * 上拉加载更多
     */
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    /**
     * Read by onBindViewHolder for the footer row. It starts at LOADING_COMPLETE, so the footer is
     * blank until a load begins.
     */
    public int loadState = LOADING_COMPLETE; // 上拉加载的状态
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * 设置上拉加载的状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds all rows, not just the footer, so the header also reattaches its adapters.
        notifyDataSetChanged();
    }

    private void request(SortParams sortParams) {
        // The waiting view is hidden in both callbacks. A response with a non-zero code hides it
        // and leaves every list unchanged.
        waitingView.show();
        ApiInterface.getBookCategoryPage(sortParams, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                waitingView.hide();
            }

            @Override
            public void onResponse(String response, int id) {
                waitingView.hide();
                SortBean sortBean = new Gson().fromJson(response, SortBean.class);
                if (sortBean.getCode() == 0) {
                    // Page 1 of a new selection replaces the books, even with an empty page. clear
                    // comes first because addBookList appends.
                    bookList.clear();
                    addBookList(sortBean.getResult().getData().getBook_list());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public SortParams nextPageParams() {
        // Incremented before building, so the first call after a selection (page 1) requests page
        // 2.
        page++;
        return new SortParams(sex_id, fir_id, sec_id, fullflag, page);
    }

    public SortParams firstPageParams() {
        // Leaves page unchanged; only the click handlers reset it to 1.
        return new SortParams(sex_id, fir_id, sec_id, fullflag, 1);
    }

}
