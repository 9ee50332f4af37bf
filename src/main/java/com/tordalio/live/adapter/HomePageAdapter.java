/*
 * Builds the home screen as an outer RecyclerView whose rows are whole sections: a banner with
 * shortcut entries, an editor-pick list, a three-book recommendation block, a horizontal boutique
 * strip and a season-hot list. The caller's viewTypeList sets how many rows there are and in what
 * order, while the book data sits in seven section lists kept here. clearData empties those lists,
 * and addData appends a fetched DataBean to them and then asks the child adapters and this adapter
 * to redraw. The child adapters are built once in the constructor over these same list objects, so
 * filling the lists is what feeds the nested views.
 */
package com.tordalio.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tordalio.live.R;
import com.tordalio.live.activity.BookDetailsActivity;
import com.tordalio.live.activity.HistoryActivity;
import com.tordalio.live.activity.LayoutActivity;
import com.tordalio.live.ReadingRecordActivity;
import com.tordalio.live.activity.TuijianActivity;
import com.tordalio.live.model.HomeBean;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each section list is created once and only changed in place, never reassigned; the child
     * adapters receive these exact list objects in the constructor, and JPHJAdapter keeps the one
     * it is given.
     */
    private List<HomeBean.ResultBean.DataBean.BannerBean> bannerBeanList = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.EditorChiefBean> editorChiefBeans = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.NewBookBean> newBookBeans = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.PopularityBean> popularityBeans = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.TodaySelectionBean> todaySelectionBeans = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.BoutiqueConvergenceBean> boutiqueConvergenceBeans = new ArrayList<>();
    private List<HomeBean.ResultBean.DataBean.SeasonHotBean> seasonHotBeans = new ArrayList<>();
    private Context context;
    /**
     * Kept by reference, not copied. Its size is the row count and each entry picks that row's
     * section, so a caller that changes it must notify this adapter.
     */
    private List<Integer> viewTypeList;
    /**
     * Created once in the constructor and attached again to the nested RecyclerView on each bind,
     * so a rebind reuses the same child adapter instead of building a new one.
     */
    HomeItemAdapter homeItemAdapter;
    HomeItemAdapter2 homeItemAdapter2;
    JPHJAdapter jphjAdapter;

    public HomePageAdapter(Context context, List<Integer> viewTypeList) {
        this.context = context;
        this.viewTypeList = viewTypeList;

        // Field initialisers have already run by this point, so each child gets a non-null,
        // still-empty list.
        homeItemAdapter = new HomeItemAdapter(context, editorChiefBeans);
        homeItemAdapter2 = new HomeItemAdapter2(context, seasonHotBeans);
        jphjAdapter = new JPHJAdapter(boutiqueConvergenceBeans, context);
    }

    /**
     * Empties every section in place. Call this before addData on a refresh, because
     * that method only appends.
     */
    public void clearData() {
        // No change notification is sent here, so the views keep showing the old rows until the
        // next addData calls notifyDataSetChanged.
        editorChiefBeans.clear();
        newBookBeans.clear();
        popularityBeans.clear();
        todaySelectionBeans.clear();
        boutiqueConvergenceBeans.clear();
        seasonHotBeans.clear();
        bannerBeanList.clear();
    }

    /**
     * Appends every section of dataBean to its list. Each getter must return a non-null list,
     * because ArrayList.addAll throws NullPointerException on null, and a throw partway through
     * leaves the earlier sections already appended. Calling this twice without clearData
     * duplicates every section.
     */
    public void addData(HomeBean.ResultBean.DataBean dataBean) {
        bannerBeanList.addAll(dataBean.getBanner());
        editorChiefBeans.addAll(dataBean.getEditor_chief());
        newBookBeans.addAll(dataBean.getNew_book());
        popularityBeans.addAll(dataBean.getPopularity());
        todaySelectionBeans.addAll(dataBean.getToday_selection());
        boutiqueConvergenceBeans.addAll(dataBean.getBoutique_convergence());
        seasonHotBeans.addAll(dataBean.getSeason_hot());


        // Only the two HomeItemAdapters are told directly. The outer notifyDataSetChanged below
        // rebinds the VH4 row, whose bind calls setAdapter(jphjAdapter) again.
        homeItemAdapter.notifyDataSetChanged();
        homeItemAdapter2.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Turns the type from getItemViewType into a holder. Types 1 to 4 each get their own
        // layout, and any other value, in practice the fallback 0, becomes VH5, which reuses
        // home_item2 with a different title.
        if (viewType == 1) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item1, parent, false));
        } else if (viewType == 2) {
            return new VH2(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item2, parent, false));
        } else if (viewType == 3) {
            return new VH3(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item3, parent, false));
        } else if (viewType == 4) {
            return new VH4(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item4, parent, false));
        }else {
            return new VH5(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch wires one section from its own list, so the outer position is not used here.
        if (holder instanceof VH1) {
            VH1 vh = (VH1) holder;
            // Every bind sets a fresh factory and data list and calls start() again.
            vh.bannerView.setViewFactory(new BannerView.ViewFactory<HomeBean.ResultBean.DataBean.BannerBean>() {
                @Override
                public View create(HomeBean.ResultBean.DataBean.BannerBean item, int position, ViewGroup container) {
                    ImageView imageView = new ImageView(container.getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(container.getContext().getApplicationContext()).load(item.getImage()).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A type of "internal" opens the book details page with the banner's
                            // book id. Any other type opens ReadingRecordActivity with the
                            // banner's url as "web_url".
                            if(bannerBeanList.get(position).getType().equals("internal")){
                                //跳转到书详情
                                Intent intent=new Intent(context, BookDetailsActivity.class);
                                intent.putExtra("bookId",bannerBeanList.get(position).getParam().getBook_id());
                                context.startActivity(intent);
                            }else {
                                Intent intent=new Intent(context, ReadingRecordActivity.class);//打开链接
                                intent.putExtra("web_url",bannerBeanList.get(position).getParam().getUrl());
                                context.startActivity(intent);
                            }
                        }
                    });
                    return imageView;
                }
            });
            vh.bannerView.setDataList(bannerBeanList);
            vh.bannerView.start();

            // One listener serves all five shortcut views and dispatches on view id. tv_rm and
            // tv_sort_home share a case, and tv_wj opens the same LayoutActivity with fullflag set
            // to 1.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_rm:
                        case R.id.tv_sort_home: {
                            Intent intent = new Intent(context, LayoutActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        case R.id.tv_history: {
                            Intent intent = new Intent(context, HistoryActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        case R.id.tv_wj: {
                            Intent intent = new Intent(context, LayoutActivity.class);
                            intent.putExtra("fullflag", 1);
                            context.startActivity(intent);
                        }
                        break;
                        case R.id.tv_tuijain: {
                            Intent intent = new Intent(context, TuijianActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    }
                }
            };
            vh.tv_sort_home.setOnClickListener(onClickListener);
            vh.tv_rm.setOnClickListener(onClickListener);
            vh.tv_history.setOnClickListener(onClickListener);
            vh.tv_wj.setOnClickListener(onClickListener);
            vh.tv_tuijain.setOnClickListener(onClickListener);
        } else if (holder instanceof VH2) {
            ((VH2) holder).one_recyclerView.setAdapter(homeItemAdapter);
        } else if (holder instanceof VH3) {
            VH3 vh = (VH3) holder;
            // Each block shows only the first book of its list. If any of the three lists is
            // empty, get(0) throws and the catch skips everything after it. For example, an empty
            // newBookBeans lets the today cover load on the first line, then stops before any text
            // or click listener is set.
            try {
                Glide.with(context).load(todaySelectionBeans.get(0).getCover()).into(vh.today_book_image);
                Glide.with(context).load(newBookBeans.get(0).getCover()).into(vh.iv_new_book);
                Glide.with(context).load(popularityBeans.get(0).getCover()).into(vh.iv_rq_book);
                vh.today_name.setText(todaySelectionBeans.get(0).getBook_name());
                vh.tv1.setText(newBookBeans.get(0).getBook_name());
                vh.tv2.setText(popularityBeans.get(0).getBook_name());
                // These listeners read index 0 when tapped, not when bound, so they open whatever
                // the lists hold at click time.
                vh.today_book_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BookDetailsActivity.class);
                        intent.putExtra("bookId", todaySelectionBeans.get(0).getBook_id());
                        context.startActivity(intent);
                    }
                });
                vh.xs_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BookDetailsActivity.class);
                        intent.putExtra("bookId", newBookBeans.get(0).getBook_id());
                        context.startActivity(intent);
                    }
                });
                vh.rq_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BookDetailsActivity.class);
                        intent.putExtra("bookId", popularityBeans.get(0).getBook_id());
                        context.startActivity(intent);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (holder instanceof VH4) {
            //精品汇聚
            VH4 vh = (VH4) holder;
            // tv_change only shows a "no more data" toast and never changes the strip's contents.
            vh.jphj_recyclerview.setAdapter(jphjAdapter);
            vh.tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有更多数据
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            });
        }else if (holder instanceof VH5){
            //季度热度
            ((VH5) holder).one_recyclerView.setAdapter(homeItemAdapter2);
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per entry of viewTypeList, whatever section data has loaded, so a
        // section with an empty list still gets a row.
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Values 1 to 4 pass through unchanged. Any other value returns RecyclerView.Adapter's
        // default of 0, which onCreateViewHolder turns into VH5. For viewTypeList [1, 2, 3, 4, 5],
        // the last row reports type 0 and shows the season-hot list.
        if (viewTypeList.get(position) == 1) {
            return 1;
        } else if (viewTypeList.get(position) == 2) {
            return 2;
        } else if (viewTypeList.get(position) == 3) {
            return 3;
        } else if (viewTypeList.get(position) == 4) {
            return 4;
        } else {
            return super.getItemViewType(position);
        }
    }

    //轮播图与入口
    class VH1 extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; banner data and click listeners are attached in
         * onBindViewHolder instead.
         */
        private BannerView bannerView;
        private TextView tv_rm, tv_tuijain, tv_sort_home, tv_history, tv_wj;

        public VH1(@NonNull View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.banner1);
            tv_rm = itemView.findViewById(R.id.tv_rm);
            tv_tuijain = itemView.findViewById(R.id.tv_tuijain);
            tv_sort_home = itemView.findViewById(R.id.tv_sort_home);
            tv_history = itemView.findViewById(R.id.tv_history);
            tv_wj = itemView.findViewById(R.id.tv_wj);

        }
    }

    //主编力荐
    class VH2 extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView one_recyclerView;

        public VH2(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title.setText("主编力荐");
            one_recyclerView = itemView.findViewById(R.id.one_recyclerView);
            // Nested scrolling is turned off so the outer list handles scrolling, and the inner
            // vertical list lays out all its rows in place.
            one_recyclerView.setNestedScrollingEnabled(false);
            one_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    //季度热度
    class VH5 extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView one_recyclerView;

        public VH5(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            // VH5 uses the same layout as VH2, since onCreateViewHolder inflates home_item2 for
            // both. Only this title and the adapter attached on bind tell the two apart.
            title.setText("季度热度");
            one_recyclerView = itemView.findViewById(R.id.one_recyclerView);
            one_recyclerView.setNestedScrollingEnabled(false);
            one_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    //今日推荐
    class VH3 extends RecyclerView.ViewHolder {
        private ImageView today_book_image, iv_new_book, iv_rq_book;
        private TextView today_name, tv1, tv2;
        private RelativeLayout xs_relative, rq_relative;

        public VH3(@NonNull View itemView) {
            super(itemView);
            today_book_image = itemView.findViewById(R.id.today_book_image);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            today_name = itemView.findViewById(R.id.today_name);
            iv_new_book = itemView.findViewById(R.id.iv_new_book);
            iv_rq_book = itemView.findViewById(R.id.iv_rq_book);
            rq_relative = itemView.findViewById(R.id.rq_relative);
            xs_relative = itemView.findViewById(R.id.xs_relative);
        }
    }

    //精品汇聚
    class VH4 extends RecyclerView.ViewHolder {
        private TextView tv_change;
        private RecyclerView jphj_recyclerview;

        public VH4(@NonNull View itemView) {
            super(itemView);
            tv_change = itemView.findViewById(R.id.tv_change);
            jphj_recyclerview = itemView.findViewById(R.id.jphj_recyclerview);
            // A horizontal layout manager lets the boutique covers scroll sideways inside the row,
            // unlike the vertical lists in VH2 and VH5.
            jphj_recyclerview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            jphj_recyclerview.setNestedScrollingEnabled(false);
        }
    }
}
