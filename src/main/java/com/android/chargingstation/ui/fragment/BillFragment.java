/*
 * Shows a user's bills as a pull-to-refresh, paged, swipe-to-delete list grouped under month
 * headers. onCreate builds the view once and schedules an automatic refresh. refresh and loadmore
 * set page and currentAction, then call getData, whose Rx request runs on the io scheduler and
 * delivers on the main thread. Their subscribers parse the JSON records into BillBeans and pass
 * them through generateDataset, which reads currentAction and items to place headers, then update
 * items, the adapter's backing list. A delete calls the server and edits items only on success.
 * Every request is held in subscriptions until onDestroy.
 */
package com.android.chargingstation.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.chargingstation.R;
import com.android.chargingstation.adapter.BillAdapter;
import com.android.chargingstation.api.BillApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.BillBean;
import com.android.chargingstation.bean.BillRootBean;
import com.android.chargingstation.bean.RootBean;
import com.android.chargingstation.ui.activity.BillDetailActivity;
import com.android.chargingstation.ui.custom.SwipeMenuListView.SwipeMenu;
import com.android.chargingstation.ui.custom.SwipeMenuListView.SwipeMenuCreator;
import com.android.chargingstation.ui.custom.SwipeMenuListView.SwipeMenuItem;
import com.android.chargingstation.ui.custom.SwipeMenuListView.SwipeMenuListView;
import com.android.chargingstation.utils.LogUtil;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BillFragment extends BaseFragment {
    private SwipeMenuListView listview;
    private BillAdapter adapter;
    /**
     * Backing list shared with the adapter. It holds header rows and bill rows, and every edit is
     * followed by notifyDataSetChanged.
     */
    private List<BillBean> items = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Collects each network subscription so onDestroy can end them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 1-based page number sent to the server; loadmore raises it before asking, and refresh resets
     * it.
     */
    public int page = 1;
    /**
     * Read by generateDataset to decide whether the new rows continue the last shown month.
     */
    public int currentAction = ACTION_REFRESH;
    public static final int ACTION_LOADMORE = 1;
    public static final int ACTION_REFRESH = 0;
    /**
     * Indexed by Calendar.MONTH, 0 for January to 11 for December.
     */
    private String[] monthName = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "十一月", "十二月"};
    /**
     * One Calendar reused for every date conversion in generateDataset.
     */
    private Calendar instance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here with no parent, so onCreateView returns this same view each time.
        mView = LayoutInflater.from(context).inflate(R.layout.fragment_bill_layout, null);
        ptrClassicFrameLayout = mView.findViewById(R.id.store_house_ptr_frame);
        listview = mView.findViewById(R.id.listview);
        instance = Calendar.getInstance();
        adapter = new BillAdapter(items);
        listview.setAdapter(adapter);
        // Starts a refresh 150 ms after creation, once the handlers below are set.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        // A pull-down starts refresh, which goes back to page 1.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Load-more starts loadmore, which asks for the next page.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadmore();
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 60 dp wide; on a density-3 screen dp2px gives 180 px.
                deleteItem.setWidth(dp2px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is off during a row swipe so the two gestures don't both react.
                ptrClassicFrameLayout.setEnabled(false);
            }
            @Override
            public void onSwipeEnd(int position) {
                // Turned back on when the swipe ends.
                ptrClassicFrameLayout.setEnabled(true);
            }
        });
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete button.
                switch (index) {
                    case 0:
                        // The dialog stays until the request completes or fails.
                        showLoadingDialog("删除订单...");
                        // The id is read now, before the request, from the row the menu belongs
                        // to.
                        String id = items.get(position).getId();
                        BillApi billApi = HttpClient.getInstance().create(BillApi.class);
                        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
                        Observable<RootBean> rootBeanObservable = billApi.deleteBill(token, id);
                        // Kept in subscriptions so onDestroy cancels a delete still running.
                        subscriptions.add(rootBeanObservable
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<RootBean>() {
                                    @Override
                                    public void onCompleted() {
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideLoadingDialog();
                                        LogUtil.e("tag", e.toString());
                                        // Items stay untouched on a network error.
                                        showToast("请检查网络");
                                    }

                                    @Override
                                    public void onNext(RootBean rootBean) {
                                        // A reply with isSuccess false shows the server's message
                                        // and keeps the row.
                                        if (rootBean.isSuccess()) {
                                            // The row is removed only after the server reports
                                            // success, and its month header with it when no bill
                                            // of that month is left.
                                            items.remove(position);
                                            // Example: in [三月, A, 二月, B], deleting B at 3 leaves
                                            // [三月, A, 二月]; position 3 equals the size and row 2 is
                                            // a header, so the header goes too.
                                            if (items.get(position - 1).getItemType() == BillBean.SECTION && (position == items.size() || items.get(position).getItemType() == BillBean.SECTION)) {
                                                items.remove(position - 1);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            showToast(rootBean.getMessage());
                                        }
                                    }
                                }));
                        break;
                }
                return false;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillBean billBean = items.get(position);
                // Only data rows open the detail screen. Header rows ignore clicks.
                if (billBean.getItemType() == BillBean.ITEM) {
                    // Opens the detail screen with the bill id under the key billId; context must
                    // be an AppCompatActivity.
                    ActivityManager.startActivity((AppCompatActivity) context, BillDetailActivity.class, "billId", billBean.getId());
                }
            }
        });
    }


    private void loadmore() {
        currentAction = ACTION_LOADMORE;
        // Raised first so getData asks for the next page.
        page++;
        getData(new Subscriber<BillRootBean>() {
            @Override
            public void onCompleted() {
                // Sent after onNext, closing the load-more indicator for this page.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("tag", e.toString());
                // The page that failed is asked for again by the next load-more.
                page--;
                ptrClassicFrameLayout.loadMoreComplete(true);
                showToast("请检查网络");
            }

            @Override
            public void onNext(BillRootBean rootBean) {
                if (rootBean.isSuccess()) {
                    Gson gson = new Gson();
                    // When the parse gives null, no rows are added and load-more is turned off.
                    List<BillBean> data = gson.fromJson(rootBean.getRecords(), new TypeToken<List<BillBean>>() {
                    }.getType());
                    //光是这个数据集，不带头部的，数据集对象没有需要的字段
                    List<BillBean> billBeanList = generateDataset(data);
                    // Appended after the existing rows. generateDataset has already left out a
                    // header for the month the list ends in.
                    items.addAll(billBeanList);
                    // A page of fewer than 30 bills is the last one.
                    if (data == null || data.size() < 30) {
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A rejected reply also gives back the page number.
                    page--;
                    showToast(rootBean.getMessage());
                }
            }
        });
    }

    private void refresh() {
        // Set before getData so generateDataset starts headers afresh.
        currentAction = ACTION_REFRESH;
        page = 1;
        getData(new Subscriber<BillRootBean>() {
            @Override
            public void onCompleted() {
                // Ends the pull-down indicator after onNext has updated the list.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("tag", e.toString());
                ptrClassicFrameLayout.refreshComplete();
                // The old rows stay, and page is already 1 for the next try.
                showToast("请检查网络");
            }

            @Override
            public void onNext(BillRootBean rootBean) {
                if (rootBean.isSuccess()) {
                    Gson gson = new Gson();
                    List<BillBean> data = gson.fromJson(rootBean.getRecords(), new TypeToken<List<BillBean>>() {
                    }.getType());
                    //光是这个数据集，不带头部的，数据集对象没有需要的字段
                    List<BillBean> billBeanList = generateDataset(data);
                    // Cleared only on success, so a failed refresh keeps the old list.
                    items.clear();
                    // Fewer than 30 bills is taken to mean there is no more data. The month
                    // header rows are not counted.
                    if (data == null || data.size() < 30) {
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    } else {
                        // A full page of 30 turns load-more back on after an earlier short page
                        // turned it off.
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }
                    items.addAll(billBeanList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(rootBean.getMessage());
                }
            }
        });
    }

    public void getData(Subscriber<BillRootBean> mSubscriber) {
        BillApi billApi = HttpClient.getInstance().create(BillApi.class);
        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        // Arguments must be set, as newInstance does. index, default 0, goes to the server with 30
        // bills per page and the current page.
        int index = getArguments().getInt("index", 0);
        Observable<BillRootBean> billRootBeanObservable = billApi.getBillList(token, 30, page, index);
        // Every request is kept, so onDestroy cancels those still running.
        subscriptions.add(billRootBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still running so their subscribers no longer touch the views or items.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();

        }
    }

    public void closeRefreshLayout() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("tag","onCreateView");
        return mView;
    }

    /**
     * The bundle given here supplies the index that getData sends.
     */
    public static BillFragment newInstance(Bundle bd) {
        BillFragment fragment = new BillFragment();
        fragment.setArguments(bd);
        return fragment;
    }


    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Puts a month header before each run of records from the same month. For example, records
     * from March, March and February give 三月, record, record, 二月, record. A loaded page that
     * goes on with the month of the last row shown gets no header for it. Null or empty input
     * gives an empty list.
     */
    public List<BillBean> generateDataset(List<BillBean> datas) {
        List<BillBean> billBeanList = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return billBeanList;
        }
        // -1 matches no month, so on refresh the first record always gets a header.
        int lastMonth = -1;
        // The last row of items is always a bill, since headers are only added before one and a
        // header left with no bill is removed, so its createTime is a real date.
        if (currentAction == ACTION_LOADMORE && !items.isEmpty()) {
            instance.setTime(new Date(items.get(items.size() - 1).getCreateTime()));
            // Calendar.MONTH gives 0 to 11, a direct index into monthName.
            lastMonth = instance.get(Calendar.MONTH);
        }
        for (BillBean item : datas) {
            // createTime is read by Date as epoch milliseconds.
            Date date = new Date(item.getCreateTime());
            instance.setTime(date);
            int month = instance.get(Calendar.MONTH);
            if (month != lastMonth) {
                lastMonth = month;
                // Calendar.MONTH从0开始
                BillBean section = new BillBean(BillBean.SECTION, monthName[lastMonth]);
                // The header goes in just before the record that starts its month.
                billBeanList.add(section);
            }
            // Parsed records lack the row type, so each is marked ITEM here; clicks and deletes
            // depend on it.
            item.setItemType(BillBean.ITEM);
            billBeanList.add(item);
        }
        return billBeanList;
    }
}
