/*
 * Shows the user's trade records as a paged list filtered by a scene chosen from tabs, plus a
 * withdrawal panel showing the withdrawable balance, and lets each row act on its good. Tab clicks
 * set scene and call initData, which resets page to 1 and calls getTradeGoodList; that request
 * fills TransactionRecordAdapter, whose TransactionRecordViewHolder picks the label, buttons and
 * countdown from the good's status. Row buttons route to the fragment's dialog and request
 * methods, which on success reload page 1 and set isAnyDataChange; pop turns that flag into an OK
 * result. Child screens opened with startForResult report back through onFragmentResult by request
 * code, and every CountDownTimer started here is kept in countDownTimers so onDestroy can cancel
 * it.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.BalanceBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.transaction.buy.TransactionBuyFragment;
import com.quavizo.btgame.ui.fragment.transaction.sell.TransactionSellFragment;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.ui.holder.NoRecordHolder;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.base.BasePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @function 交易记录
 */
public class TransactionRecordFragment extends BaseFragment implements View.OnClickListener{

    private FrameLayout mFlTabTransactionAll;
    private FrameLayout mFlTabTransactionBuy;
    private FrameLayout mFlTabTransactionSelling;
    private FrameLayout mFlTabTransactionSold;
    private FrameLayout mFlTabTransactionWithdrawal;
    private TextView mTvTabTransactionAll;
    private View mLineTab1;
    private TextView mTvTabTransactionBuy;
    private View mLineTab2;
    private TextView mTvTabTransactionSelling;
    private View mLineTab3;
    private TextView mTvTabTransactionSold;
    private View mLineTab4;
    private TextView mTvTabTransactionWithdrawal;
    private View mLineTab5;
    private XRecyclerView mXrecyclerView;
    private FrameLayout mFlCashWithdrawal;
    private TextView mTvTotalWithdrawal;
    private Button mBtnCashWithdrawal;
    private TextView mTvCashWithdrawalRecord;
    private CheckBox mCbAgreement;

    /**
     * Built once by showChangePriceDialog and reused for every good; the six view fields below are
     * looked up from it at that moment, so they are null until the price dialog is first shown.
     */
    private CenterDialog changePriceDialog;
    private EditText mEtChangePrice;
    private TextView mTvGetPrice;
    private Button mBtnDialogCancel;
    private Button mBtnDialogConfirm;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;

    /**
     * Request codes passed to startForResult and matched in onFragmentResult; a child screen's
     * result is told apart only by which of these it was started with.
     */
    private final int action_withdrawal = 1860;
    private final int action_modify_good = 1876;
    private final int action_good_detail = 1892;
    private final int action_buy_good = 1908;

    /**
     * Created in initList, filled by getTradeGoodList, and read by the view holders through the
     * inherited list.
     */
    TransactionRecordAdapter mTransactionRecordAdapter;

    /**
     * Set after any successful change to a record, or when a child screen returns OK; pop reads it
     * to decide whether to report RESULT_OK to whoever opened this screen.
     */
    boolean isAnyDataChange=false;

    /**
     * Filled by setPtbBalance when the withdrawal tab loads the balance, and handed, narrowed to
     * float, to the withdrawal screen; it stays 0 until a balance has arrived.
     */
    private double ptbWithdrawalBalance;
    /**
     * 场景
     * <p>
     * <ul>
     * <li>user_buy：我的购买</li>
     * <li>user_sold：我已出售</li>
     * <li>user_selling：出售中</li>
     * <li>user_all：全部</li>
     * </ul>
     * </p>
     */
    private String scene = "user_all";

    /**
     * One-based page sent with each list request. onLoadMore raises it, initData resets it to 1,
     * and -1 marks that a later page came back without data, so onLoadMore stops asking.
     */
    private int page = 1;
    /**
     * Page size, sent to the server as the pagecount parameter.
     */
    private int pageCount = 12;

    /** The row and send-code countdowns; cancelled in onDestroy so none outlives the screen. */
    private final List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_record;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("交易记录");

        // initViews must run before initList and initData, since both use the recycler view it
        // finds, and initData in turn needs the adapter that initList creates.
        initViews();
        initList();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
    }

    /**
     * Reload with the hint shown, used by pull-to-refresh, tab switches, a finished row countdown
     * and OK results from the edit or buy screens.
     */
    private void initData() {
        initData(true);
    }

    /**
     * Always restarts from page 1 of the current scene. The flag reaches the request, which passes
     * this fragment to ApiClient only when it is true; actions confirmed in a dialog reload with
     * false.
     */
    final void initData(boolean isShowHint){
        page = 1;
        getTradeGoodList(isShowHint);
    }

    private void initViews() {
        mFlTabTransactionAll = (FrameLayout) findViewById(R.id.fl_tab_transaction_all);
        mFlTabTransactionBuy = (FrameLayout) findViewById(R.id.fl_tab_transaction_buy);
        mFlTabTransactionSelling = (FrameLayout) findViewById(R.id.fl_tab_transaction_selling);
        mFlTabTransactionSold = (FrameLayout) findViewById(R.id.fl_tab_transaction_sold);
        mFlTabTransactionWithdrawal = (FrameLayout) findViewById(R.id.fl_tab_transaction_withdrawal);

        // The withdrawal tab is in the layout but hidden when AppConfig.isWithdrawalHidden is set,
        // so its branch in switchTab cannot be reached then.
        mFlTabTransactionWithdrawal.setVisibility(AppConfig.isWithdrawalHidden ? View.GONE : View.VISIBLE);

        mTvTabTransactionAll = (TextView) findViewById(R.id.tv_tab_transaction_all);
        mLineTab1 = findViewById(R.id.line_tab_1);
        mTvTabTransactionBuy = (TextView) findViewById(R.id.tv_tab_transaction_buy);
        mLineTab2 = findViewById(R.id.line_tab_2);
        mTvTabTransactionSelling = (TextView) findViewById(R.id.tv_tab_transaction_selling);
        mLineTab3 = findViewById(R.id.line_tab_3);
        mTvTabTransactionSold = (TextView) findViewById(R.id.tv_tab_transaction_sold);
        mLineTab4 = findViewById(R.id.line_tab_4);
        mTvTabTransactionWithdrawal = (TextView) findViewById(R.id.tv_tab_transaction_withdrawal);
        mLineTab5 = findViewById(R.id.line_tab_5);

        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);

        mFlCashWithdrawal = (FrameLayout) findViewById(R.id.fl_cash_withdrawal);
        mTvTotalWithdrawal = (TextView) findViewById(R.id.tv_total_withdrawal);
        mBtnCashWithdrawal = (Button) findViewById(R.id.btn_cash_withdrawal);
        mTvCashWithdrawalRecord = (TextView) findViewById(R.id.tv_cash_withdrawal_record);
        mCbAgreement = (CheckBox) findViewById(R.id.cb_agreement);

        setListeners();

        // The agreement checkbox gates the withdraw button; applying the unchecked state here
        // keeps the button disabled until the user ticks the box.
        mCbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> setCashWithdrawal(isChecked));
        setCashWithdrawal(false);
    }

    /**
     * Builds a fresh rounded background on each change: orange with white text and enabled when
     * checked, grey with pale text and disabled otherwise, and swaps the checkbox tick image to
     * match.
     */
    private void setCashWithdrawal(boolean isChecked) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(48 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.color_ff8f19 : R.color.color_cbcbcb));

        mBtnCashWithdrawal.setBackground(gradientDrawable);
        mBtnCashWithdrawal.setTextColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.white : R.color.color_e8e8e8));
        mBtnCashWithdrawal.setEnabled(isChecked);

        mCbAgreement.setButtonDrawable(isChecked ? R.mipmap.ic_register_hook_check : R.mipmap.ic_register_hook);
    }

    /**
     * All five tabs and both withdrawal controls share onClick, which tells them apart by view id.
     */
    private void setListeners() {
        mFlTabTransactionAll.setOnClickListener(this);
        mFlTabTransactionBuy.setOnClickListener(this);
        mFlTabTransactionSelling.setOnClickListener(this);
        mFlTabTransactionSold.setOnClickListener(this);
        mFlTabTransactionWithdrawal.setOnClickListener(this);

        mBtnCashWithdrawal.setOnClickListener(this);
        mTvCashWithdrawalRecord.setOnClickListener(this);
    }

    /**
     * The adapter starts on an empty list and rows arrive from getTradeGoodList. Pull-to-refresh
     * goes back to page 1, while load-more asks for the next page unless page is negative.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        List<ItemListBean> datas = new ArrayList<>();
        mTransactionRecordAdapter = new TransactionRecordAdapter(_mActivity, datas);
        mXrecyclerView.setAdapter(mTransactionRecordAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Once an empty later page has set page to -1 and shown no-more, this guard blocks
                // further requests until a refresh resets page to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getTradeGoodList(true);
            }
        });
    }

    /**
     * Resets all tabs and then highlights the clicked one. The four list tabs set scene and reload
     * from page 1; the withdrawal tab leaves scene unchanged and only fetches the balance.
     */
    private void switchTab(View view) {
        int colorPrimary = ContextCompat.getColor(_mActivity, R.color.colorPrimary);
        restoreTabs();
        switch (view.getId()) {
            case R.id.fl_tab_transaction_all:
                mTvTabTransactionAll.setTextColor(colorPrimary);
                mLineTab1.setVisibility(View.VISIBLE);
                scene = "user_all";
                initData();
                break;
            case R.id.fl_tab_transaction_buy:
                mTvTabTransactionBuy.setTextColor(colorPrimary);
                mLineTab2.setVisibility(View.VISIBLE);
                scene = "user_buy";
                initData();
                break;
            case R.id.fl_tab_transaction_selling:
                mTvTabTransactionSelling.setTextColor(colorPrimary);
                mLineTab3.setVisibility(View.VISIBLE);
                scene = "user_selling";
                initData();
                break;
            case R.id.fl_tab_transaction_sold:
                mTvTabTransactionSold.setTextColor(colorPrimary);
                mLineTab4.setVisibility(View.VISIBLE);
                scene = "user_sold";
                initData();
                break;
            case R.id.fl_tab_transaction_withdrawal:
                mTvTabTransactionWithdrawal.setTextColor(colorPrimary);
                mLineTab5.setVisibility(View.VISIBLE);
                getUserPtbBalance();
                break;
            default:
                break;
        }

        // The list is hidden on every switch and shown again only when a list request succeeds, so
        // on the withdrawal tab it stays hidden while the cash panel shows instead.
        mXrecyclerView.setVisibility(View.GONE);
        if (view.getId() == R.id.fl_tab_transaction_withdrawal) {
            mFlCashWithdrawal.setVisibility(View.VISIBLE);
        } else {
            mFlCashWithdrawal.setVisibility(View.GONE);
        }
    }

    /**
     * Grey text and no underline for all five tabs, so after switchTab only the clicked tab is
     * left highlighted.
     */
    private void restoreTabs() {
        int color_666666 = ContextCompat.getColor(_mActivity, R.color.color_666666);
        mTvTabTransactionAll.setTextColor(color_666666);
        mTvTabTransactionBuy.setTextColor(color_666666);
        mTvTabTransactionSelling.setTextColor(color_666666);
        mTvTabTransactionSold.setTextColor(color_666666);
        mTvTabTransactionWithdrawal.setTextColor(color_666666);

        mLineTab1.setVisibility(View.GONE);
        mLineTab2.setVisibility(View.GONE);
        mLineTab3.setVisibility(View.GONE);
        mLineTab4.setVisibility(View.GONE);
        mLineTab5.setVisibility(View.GONE);
    }

    @Override
    public void pop() {
        if(isAnyDataChange){
            if (getPreFragment() == null) {
                _mActivity.setResult(_mActivity.RESULT_OK);
            } else {
                setFragmentResult(_mActivity.RESULT_OK, null);
            }
        }
        _mActivity.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_tab_transaction_all:
            case R.id.fl_tab_transaction_buy:
            case R.id.fl_tab_transaction_selling:
            case R.id.fl_tab_transaction_sold:
            case R.id.fl_tab_transaction_withdrawal:
                switchTab(view);
                break;
            case R.id.btn_cash_withdrawal:
                // Opens the withdrawal screen with the last loaded balance; an OK result reloads
                // the balance in onFragmentResult.
                startForResult(TransactionWithdrawalFragment.newInstance((float) ptbWithdrawalBalance),action_withdrawal);
                break;
            case R.id.tv_cash_withdrawal_record:
                // The currency record screen opens only when checkLogin returns true.
                if(checkLogin()) {
                    start(UserCurrencyDetailFragment.newInstance(1));
                }
                break;
            default:
                break;
        }
    }

    private void getTradeGoodList(boolean isShowHint) {
        // Requests one page of trade goods for the current scene. The TreeMap keeps the parameters
        // ordered by key, and an empty scene leaves that parameter out.
        Map<String, String> params = new TreeMap<>();
        params.clear();
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // A first-page request clears the no-more footer so that, after a refresh, load-more can
        // work again.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }
        // Passing null instead of this when isShowHint is false is the only difference between the
        // hinted and the quiet reloads.
        ApiClient.getInstance().getTradeGoods(isShowHint ? this : null, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<TradeGoodInfoBean>>>() {}.getType();
                final BaseBean<List<TradeGoodInfoBean>> tradeGoodInfoBeanBaseBean = new Gson().fromJson(data, type);
                // A null parse result does nothing, so the list stays as it was.
                if (tradeGoodInfoBeanBaseBean != null) {

                    if (tradeGoodInfoBeanBaseBean.isStateOK()) {

                        // Each good becomes a view-type-1 item; page 1 replaces the list and later
                        // pages append. A non-null but empty list on page 1 leaves the list
                        // cleared with no rows, and on a later page adds nothing without marking
                        // no-more.
                        if (tradeGoodInfoBeanBaseBean.getData() != null) {
                            if (page == 1) {
                                mTransactionRecordAdapter.clear();
                            }
                            List<ItemListBean> mItemListBeans = new ArrayList<>();
                            for (TradeGoodInfoBean tradeGoodInfoBean : tradeGoodInfoBeanBaseBean.getData()) {
                                mItemListBeans.add(new ItemListBean(1, tradeGoodInfoBean));
                            }
                            mTransactionRecordAdapter.addAll(mItemListBeans);
                            mTransactionRecordAdapter.notifyDataSetChanged();
                        } else {
                            // A null data field on page 1 shows a single view-type-0 placeholder
                            // row; on a later page it marks the end by setting page to -1 and
                            // showing the no-more footer.
                            if (page == 1) {
                                mTransactionRecordAdapter.clear();
                                mTransactionRecordAdapter.add(new ItemListBean(0));
                                mTransactionRecordAdapter.notifyDataSetChanged();
                            } else {
                                page = -1;
                                mXrecyclerView.setNoMore(true);
                            }
                        }
                        // Re-shows the list that switchTab hid, but only after a state-OK
                        // response; a failed state just shows the server message.
                        mXrecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(tradeGoodInfoBeanBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
            }

        });
    }

    /**
     * Fetches the balance for the withdrawal panel, passing null as the first argument just as the
     * quiet list reload does.
     */
    private void getUserPtbBalance() {
        ApiClient.getInstance().getUserBalance(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<BalanceBean>>() {
                }.getType();
                final BaseBean<BalanceBean> responseBean = new Gson().fromJson(data, type);
                if (responseBean != null) {
                    setPtbBalance(responseBean.getData());
                }
            }
        });
    }

    /**
     * A null data payload leaves both the stored balance and the shown total unchanged.
     */
    private void setPtbBalance(BalanceBean ptbBalance) {
        if (ptbBalance != null) {
            this.ptbWithdrawalBalance = ptbBalance.getBalance();
            mTvTotalWithdrawal.setText(String.valueOf(ptbBalance.getBalance()));
        }
    }

    /**
     * Binds two view types from the shared ItemListBean list: type 0 is the no-record placeholder
     * and type 1 a trade good row.
     */
    class TransactionRecordAdapter extends BaseRecyclerAdapter {

        public TransactionRecordAdapter(Context context, List<ItemListBean> datas) {
            super(context, datas);
        }


        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

            // Inflating with a null parent drops the layout root's own params, so the row is given
            // screen width and wrap-content height here.
            View itemView = LayoutInflaterUtils.getInflater(context).inflate(R.layout.item_transaction_record, null);

            itemView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

            return new TransactionRecordViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 0 rows are bound as NoRecordHolder with the empty-record image and a bottom
            // padding of 72 density-scaled pixels.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                NoRecordHolder noRecordHolder = (NoRecordHolder) holder;
                noRecordHolder.setImage(R.mipmap.ic_no_record);
                noRecordHolder.contentView.setPadding(0, 0, 0, (int) (72 * density));
            } else if (viewType == 1) {
                TransactionRecordViewHolder transactionRecordViewHolder = (TransactionRecordViewHolder) holder;

                // The whole row opens the good's detail for a result; an OK result from there only
                // sets isAnyDataChange and does not reload the list.
                final TradeGoodInfoBean tradeGoodInfoBean = (TradeGoodInfoBean) list.get(position).getData();

                transactionRecordViewHolder.itemView.setOnClickListener(v -> onGoodDetailClick(tradeGoodInfoBean, v));

                transactionRecordViewHolder.bind(tradeGoodInfoBean);

            }
        }

        private void onGoodDetailClick(TradeGoodInfoBean bean, View v) {
            startForResult(TransactionGoodDetailFragment.newInstance(bean.getGid(), bean.getGameid(), bean.getGoods_pic()),action_good_detail);
        }

    }

    /**
     * Holds one row's views and, for a good in trade, that row's own countdown. Holders are
     * recycled, so bind must undo whatever an earlier bind set.
     */
    class TransactionRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTransactionStatus;
        private TextView mTvTransactionTime;
        private TextView mTvTransactionFailReason;
        private TextView mTvBtnAction1;
        private TextView mTvBtnAction2;
        private ImageView mIvTransactionImage;
        private TextView mTvTransactionTitle;
        private TextView mTvTransactionGameName;
        private TextView mTvTransactionPrice;
        private View mViewLine;


        /**
         * The timer started in the status-4 case; bind cancels it and removes it from
         * countDownTimers before reusing the holder, so an earlier good's countdown never writes
         * into a new row.
         */
        CountDownTimer countDownTimer;

        public TransactionRecordViewHolder(View itemView) {
            super(itemView);

            mTvTransactionStatus = (TextView) itemView.findViewById(R.id.tv_transaction_good_status);
            mTvTransactionTime = (TextView) itemView.findViewById(R.id.tv_transaction_time);
            mTvTransactionFailReason = (TextView) itemView.findViewById(R.id.tv_transaction_fail_reason);
            mTvBtnAction1 = (TextView) itemView.findViewById(R.id.tv_btn_action_1);
            mTvBtnAction2 = (TextView) itemView.findViewById(R.id.tv_btn_action_2);
            mIvTransactionImage = (ImageView) itemView.findViewById(R.id.iv_transaction_image);
            mTvTransactionTitle = (TextView) itemView.findViewById(R.id.tv_transaction_title);
            mTvTransactionGameName = (TextView) itemView.findViewById(R.id.tv_transaction_game_name);
            mTvTransactionPrice = (TextView) itemView.findViewById(R.id.tv_transaction_price);
            mViewLine = itemView.findViewById(R.id.view_line);

            // Default outlines for the game-name tag and both action buttons; bind replaces the
            // button backgrounds for every status that shows them.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(16 * density);
            gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));
            mTvTransactionGameName.setBackground(gradientDrawable);

            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setCornerRadius(32 * density);
            gradientDrawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            mTvBtnAction1.setBackground(gradientDrawable1);
            mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(32 * density);
            gradientDrawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
            mTvBtnAction2.setBackground(gradientDrawable2);
            mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
        }

        /**
         * Fills the image, title, game name and price, resets every per-status view, then sets the
         * status text, buttons and listeners from goods_status. A status with no case falls to
         * default and shows an empty label with no buttons.
         */
        public void bind(final TradeGoodInfoBean bean) {
            ImageLoader.getInstance().display(bean.getGoods_pic(), mIvTransactionImage, R.mipmap.ic_placeholder_horizontal_1_2);
            mTvTransactionTitle.setText(bean.getGoods_title());
            mTvTransactionGameName.setText(bean.getGamename());
            mTvTransactionPrice.setText(bean.getGoods_price());

            mTvBtnAction1.setVisibility(View.GONE);
            mTvBtnAction2.setVisibility(View.GONE);
            mTvTransactionFailReason.setVisibility(View.GONE);
            mTvTransactionTime.setVisibility(View.GONE);
            mTvBtnAction1.setOnClickListener(null);
            mTvBtnAction2.setOnClickListener(null);
            mTvTransactionStatus.setOnClickListener(null);
            // setFlags replaces all paint flags, which also clears the underline that the rejected
            // case adds.
            mTvTransactionStatus.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimers.remove(countDownTimer);
            }
            String goodStatus = "";
            // Status codes by their labels: -2 off shelf, 1 pending review, 2 under review, 3 on
            // sale, 4 in trade, 5 bought, 10 sold, -1 rejected. In cases 1, 2, 3 and the seller
            // branch of 4, game_is_close equal to 1 swaps the label for a red notice that the game
            // does not support account trading.
            switch (bean.getGoods_status()) {
                // Off-shelf goods offer edit and delete.
                case -2:
                    goodStatus = "已下架";
                    mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));

                    mTvBtnAction1.setVisibility(View.VISIBLE);
                    mTvBtnAction1.setText("修改");
                    mTvBtnAction1.setOnClickListener(v -> onEditGoodItemClick(bean, v));
                    GradientDrawable gradientDrawable6 = new GradientDrawable();
                    gradientDrawable6.setCornerRadius(32 * density);
                    gradientDrawable6.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction1.setBackground(gradientDrawable6);
                    mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setText("删除");
                    mTvBtnAction2.setOnClickListener(v -> onDeleteGoodClick(bean, v));
                    GradientDrawable gradientDrawable7 = new GradientDrawable();
                    gradientDrawable7.setCornerRadius(32 * density);
                    gradientDrawable7.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    mTvBtnAction2.setBackground(gradientDrawable7);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                // Pending goods offer edit and take-down; a closed game hides edit but keeps
                // take-down.
                case 1:
                    goodStatus = "待审核";
                    mTvBtnAction1.setVisibility(View.VISIBLE);
                    mTvBtnAction1.setText("修改");
                    mTvBtnAction1.setOnClickListener(v -> onEditClick(bean, v));
                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setText("下架");
                    mTvBtnAction2.setOnClickListener(v -> onTakeDownClick(bean, v));
                    if (bean.getGame_is_close() == 1) {
                        goodStatus = "该游戏暂不支持账号交易";
                        mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        mTvBtnAction1.setVisibility(View.GONE);
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(32 * density);
                    gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction1.setBackground(gradientDrawable);
                    mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));


                    GradientDrawable gradientDrawable3 = new GradientDrawable();
                    gradientDrawable3.setCornerRadius(32 * density);
                    gradientDrawable3.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction2.setBackground(gradientDrawable3);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    break;
                // Under review shows no buttons unless the game is closed, which adds a single
                // take-down button.
                case 2:
                    goodStatus = "审核中";

                    mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
                    if (bean.getGame_is_close() == 1) {
                        goodStatus = "该游戏暂不支持账号交易";
                        mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        mTvBtnAction1.setVisibility(View.VISIBLE);
                        mTvBtnAction1.setText("下架");
                        mTvBtnAction1.setOnClickListener(v -> onTakeDownFromReviewClick(bean, v));
                        GradientDrawable gradientDrawable1 = new GradientDrawable();
                        gradientDrawable1.setCornerRadius(32 * density);
                        gradientDrawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        mTvBtnAction1.setBackground(gradientDrawable1);
                        mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    }
                    break;
                // Goods on sale offer a price change and a take-down that warns first; a closed
                // game hides the price change.
                case 3:
                    goodStatus = "出售中";
                    mTvBtnAction1.setVisibility(View.VISIBLE);
                    mTvBtnAction1.setText("改价");
                    mTvBtnAction1.setOnClickListener(v -> onChangePriceClick(bean, v));
                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setText("下架");
                    mTvBtnAction2.setOnClickListener(v -> onTakeDownWithTipsClick(bean, v));
                    if (bean.getGame_is_close() == 1) {
                        mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        goodStatus = "该游戏暂不支持账号交易";
                        mTvBtnAction1.setVisibility(View.GONE);
                    }
                    GradientDrawable gradientDrawable5 = new GradientDrawable();
                    gradientDrawable5.setCornerRadius(32 * density);
                    gradientDrawable5.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction1.setBackground(gradientDrawable5);
                    mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable gradientDrawable4 = new GradientDrawable();
                    gradientDrawable4.setCornerRadius(32 * density);
                    gradientDrawable4.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction2.setBackground(gradientDrawable4);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    break;
                // A buyer, whose is_seller is not 1, gets pay and delete and sees the remaining
                // time. A seller of a closed game gets only take-down with the time hidden, and a
                // seller of an open game gets no buttons.
                case 4:
                    goodStatus = "交易中";
                    mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                    if (bean.getIs_seller() != 1) {   // 不是卖家
                        mTvBtnAction1.setVisibility(View.VISIBLE);
                        mTvBtnAction1.setText("立即付款");
                        mTvBtnAction1.setOnClickListener(v -> onPayClick(bean, v));
                        GradientDrawable gradientDrawable1 = new GradientDrawable();
                        gradientDrawable1.setCornerRadius(32 * density);
                        gradientDrawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        mTvBtnAction1.setBackground(gradientDrawable1);
                        mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                        mTvBtnAction2.setVisibility(View.VISIBLE);
                        mTvBtnAction2.setText("删除");
                        mTvBtnAction2.setOnClickListener(v -> onCancelGoodClick(bean, v));
                        GradientDrawable gradientDrawable12 = new GradientDrawable();
                        gradientDrawable12.setCornerRadius(32 * density);
                        gradientDrawable12.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                        mTvBtnAction2.setBackground(gradientDrawable12);
                        mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                        mTvTransactionTime.setVisibility(View.VISIBLE);
                    } else if (bean.getGame_is_close() == 1) {
                        goodStatus = "该游戏暂不支持账号交易";
                        mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        mTvBtnAction1.setVisibility(View.VISIBLE);
                        mTvBtnAction1.setText("下架");
                        mTvBtnAction1.setOnClickListener(v -> onTakeDownFromPayClick(bean, v));
                        GradientDrawable gradientDrawable1 = new GradientDrawable();
                        gradientDrawable1.setCornerRadius(32 * density);
                        gradientDrawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        mTvBtnAction1.setBackground(gradientDrawable1);
                        mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        mTvTransactionTime.setVisibility(View.GONE);
                    }
                    // count_down is in seconds, scaled to milliseconds and ticking once a second.
                    // Ticks write the remaining time only while the time view is visible and
                    // otherwise cancel the timer, so seller rows stop on their first tick and
                    // never reach onFinish. When a buyer row runs out, page 1 reloads with the
                    // hint.
                    countDownTimer = new CountDownTimer(bean.getCount_down() * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (mTvTransactionTime.getVisibility() == View.VISIBLE) {
                                updateCountDown(itemView, millisUntilFinished);
                            } else {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            initData();
                        }
                    }.start();
                    // Registered so onDestroy can cancel it even if the row is never bound again.
                    countDownTimers.add(countDownTimer);
                    break;
                case 5:
                    goodStatus = "已购买";

                    // show_time is in seconds; multiplying by 1000L makes the product a long
                    // before DateUtil formats it, so the millisecond value does not overflow an
                    // int.
                    mTvTransactionTime.setText(DateUtil.format(bean.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                    mTvTransactionTime.setVisibility(View.VISIBLE);

                    mTvBtnAction1.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction1.setText("如何使用");
                    mTvBtnAction2.setText("删除");
                    mTvBtnAction1.setOnClickListener(v -> onHowToUseClick(v));
                    mTvBtnAction2.setOnClickListener(v -> onDeleteRecordClick(bean, v));
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setCornerRadius(32 * density);
                    gradientDrawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction1.setBackground(gradientDrawable2);
                    mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable gradientDrawable8 = new GradientDrawable();
                    gradientDrawable8.setCornerRadius(32 * density);
                    gradientDrawable8.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    mTvBtnAction2.setBackground(gradientDrawable8);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                // Sold goods show the sale time and only a delete button.
                case 10:
                    goodStatus = "已出售";

                    mTvTransactionTime.setText(DateUtil.format(bean.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                    mTvTransactionTime.setVisibility(View.VISIBLE);
                    mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4949));
                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setText("删除");
                    mTvBtnAction2.setOnClickListener(v -> onDeleteSoldClick(bean, v));
                    GradientDrawable gradientDrawable9 = new GradientDrawable();
                    gradientDrawable9.setCornerRadius(32 * density);
                    gradientDrawable9.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    mTvBtnAction2.setBackground(gradientDrawable9);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                // Rejected goods get an underlined red status that opens the transaction rules,
                // the fail reason from the server, and edit and delete buttons.
                case -1:
                    goodStatus = "审核未通过";
                    mTvTransactionStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mTvTransactionStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4949));
                    mTvTransactionStatus.setOnClickListener(v -> onRuleClick(v));
                    mTvTransactionFailReason.setVisibility(View.VISIBLE);
                    mTvTransactionFailReason.setText(bean.getFail_reason());
                    mTvTransactionFailReason.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
                    mTvBtnAction1.setVisibility(View.VISIBLE);
                    mTvBtnAction1.setText("修改");
                    mTvBtnAction1.setOnClickListener(v -> onEditRejectedClick(bean, v));
                    mTvBtnAction2.setVisibility(View.VISIBLE);
                    mTvBtnAction2.setText("删除");
                    mTvBtnAction2.setOnClickListener(v -> onDeleteRejectedClick(bean, v));
                    GradientDrawable gradientDrawable10 = new GradientDrawable();
                    gradientDrawable10.setCornerRadius(32 * density);
                    gradientDrawable10.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    mTvBtnAction1.setBackground(gradientDrawable10);
                    mTvBtnAction1.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable gradientDrawable11 = new GradientDrawable();
                    gradientDrawable11.setCornerRadius(32 * density);
                    gradientDrawable11.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    mTvBtnAction2.setBackground(gradientDrawable11);
                    mTvBtnAction2.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                default:
                    break;
            }
            // Set last because the game-closed checks may replace the label chosen at the top of a
            // case.
            mTvTransactionStatus.setText(goodStatus);
        }

        /**
         * The row handlers only pick a fragment action, and several statuses share one: every
         * take-down goes to stopSelling except on-sale goods, which use stopSellingWithTips, and
         * every delete goes to deleteTradeGood except the buyer's in-trade row.
         */
        private void onEditClick(TradeGoodInfoBean bean, View v) {
            modifyGoodItem(bean.getGid());
        }

        private void onTakeDownClick(TradeGoodInfoBean bean, View v) {
            stopSelling(bean.getGid());
        }

        private void onTakeDownFromReviewClick(TradeGoodInfoBean bean, View v) {
            stopSelling(bean.getGid());
        }

        private void onChangePriceClick(TradeGoodInfoBean bean, View v) {
            changeGoodPrice(bean.getGid(), bean.getGoods_price(), bean.getGameid());
        }

        private void onTakeDownWithTipsClick(TradeGoodInfoBean bean, View v) {
            stopSellingWithTips(bean.getGid());
        }

        /**
         * Opens the buy screen with the good's fields; an OK result reloads the list and marks a
         * change.
         */
        private void onPayClick(TradeGoodInfoBean bean, View v) {
            String gid = bean.getGid();
            String goods_pic = bean.getGoods_pic();
            String goods_title = bean.getGoods_title();
            String gamename = bean.getGamename();
            String goods_price = bean.getGoods_price();
            String gameId = bean.getGameid();
            String gameType = bean.getGame_type();
            startForResult(TransactionBuyFragment.newInstance(gid, goods_pic, goods_title, gamename, goods_price, gameId,gameType, 1),action_buy_good);
        }

        /**
         * Unlike the other delete buttons, a buyer's in-trade record goes through cancelTradeGood.
         */
        private void onCancelGoodClick(TradeGoodInfoBean bean, View v) {
            cancelTradeGood(bean.getGid());
        }

        private void onTakeDownFromPayClick(TradeGoodInfoBean bean, View v) {
            stopSelling(bean.getGid());
        }

        private void onHowToUseClick(View v) {
            howToUseGoods();
        }

        private void onDeleteRecordClick(TradeGoodInfoBean bean, View v) {
            deleteTradeGood(bean.getGid());
        }

        private void onDeleteSoldClick(TradeGoodInfoBean bean, View v) {
            deleteTradeGood(bean.getGid());
        }

        private void onRuleClick(View v) {
            showTransactionRule();
        }

        private void onEditRejectedClick(TradeGoodInfoBean bean, View v) {
            modifyGoodItem(bean.getGid());
        }

        private void onDeleteRejectedClick(TradeGoodInfoBean bean, View v) {
            deleteTradeGood(bean.getGid());
        }

        private void onEditGoodItemClick(TradeGoodInfoBean bean, View v) {
            modifyGoodItem(bean.getGid());
        }

        private void onDeleteGoodClick(TradeGoodInfoBean bean, View v) {
            deleteTradeGood(bean.getGid());
        }


        /**
         * Looks the time view up from the row view the timer captured rather than using the holder
         * field.
         */
        private void updateCountDown(View view, long millisUntilFinished) {
            TextView mTvTransactionTime = (TextView) view.findViewById(R.id.tv_transaction_time);

            mTvTransactionTime.setText("（还剩" + formatCountDown(millisUntilFinished) + "）");
        }

        /**
         * Splits the remaining milliseconds into units but writes only minutes and seconds, each
         * padded to two digits; the day and hour parts are worked out only to be subtracted. For
         * example, 125000 ms gives minute 2 and second 5, so the text reads 02:05.
         */
        private String formatCountDown(Long millis) {
            Integer ss = 1000;
            Integer mi = ss * 60;
            Integer hh = mi * 60;
            Integer dd = hh * 24 * 2;

            Long day = millis / dd;
            Long hour = (millis - day * dd) / hh;
            Long minute = (millis - day * dd - hour * hh) / mi;
            Long second = (millis - day * dd - hour * hh - minute * mi) / ss;

            StringBuffer sb = new StringBuffer();

            if (minute < 10) {
                sb.append("0");
            }
            sb.append(String.valueOf(minute));
            sb.append(":");
            if (second < 10) {
                sb.append("0");
            }
            sb.append(String.valueOf(second));

            return sb.toString();
        }
    }


    /**
     * Opens the sell screen with the good's gid; an OK result reloads page 1 and marks a change.
     */
    public void modifyGoodItem(String gid) {
        startForResult(TransactionSellFragment.newInstance(gid),action_modify_good);
    }

    /**
     * The only way into the price dialog; gameId is carried along because the dialog needs it to
     * request a verification code.
     */
    public void changeGoodPrice(final String gid, String goods_price, final String gameId) {
        showChangePriceDialog(gid, goods_price, gameId);
    }

    /**
     * Confirms before taking a good down. The take-down sits on the negative button and the keep
     * choice on the positive one, the reverse of the delete dialogs. Button colours are set after
     * show because getButton returns null until the dialog is shown.
     */
    public void stopSelling(final String gid) {
        AlertDialog dlg = new AlertDialog.Builder(_mActivity).create();
        dlg.setTitle("提示");
        dlg.setMessage("确定下架商品吗？");
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "下架", (dialog, which) -> {
            dialog.dismiss();
            stopSellingAction(gid);
        });

        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "暂不下架", (dialog, which) -> dialog.dismiss());

        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        setDefaultSystemDialogTextSize(dlg);
    }

    /**
     * Same flow as stopSelling, with a warning that listing again means waiting 24 hours and a
     * pointer to the price change instead; used only for goods on sale.
     */
    public void stopSellingWithTips(final String gid) {
        AlertDialog dlg = new AlertDialog.Builder(_mActivity).create();
        dlg.setTitle("确定要下架商品吗？");
        dlg.setMessage("①下架商品后，再次提交出售需等待24小时,请慎重操作！\n" +
                "②若只需修改出售价格，可点击“改价”操作。");
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "下架", (dialog, which) -> {
            dialog.dismiss();
            stopSellingAction(gid);
        });

        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "暂不下架", (dialog, which) -> dialog.dismiss());

        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        setDefaultSystemDialogTextSize(dlg);
    }

    /**
     * On a state-OK response, reloads page 1 quietly and marks a change; any other state shows the
     * server message.
     */
    private void stopSellingAction(String gid) {
        ApiClient.getInstance().stopSellingGood(this, gid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {}.getType();

                final BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastUtils.show("下架成功");
                        initData(false);
                        isAnyDataChange = true;
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }
        });
    }

    public void howToUseGoods() {
        start(new TransactionInstructionsFragment());
    }

    /**
     * Asks for confirmation, with confirm on the positive button, then calls deleteGood; success
     * reloads page 1 quietly and marks a change.
     */
    public void deleteTradeGood(final String gid) {
        AlertDialog dlg = new AlertDialog.Builder(_mActivity).create();
        dlg.setTitle("提示");
        dlg.setMessage("删除后该记录无法恢复，是否确认删除？");
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            dialog.dismiss();
            ApiClient.getInstance().deleteGood(TransactionRecordFragment.this, gid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {}.getType();

                    final BaseBean baseBean = new Gson().fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            ToastUtils.show("删除成功");
                            initData(false);
                            isAnyDataChange = true;
                        } else {
                            ToastUtils.show(baseBean.getMsg());
                        }
                    }
                }
            });
        });

        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());

        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Same dialog text and success handling as deleteTradeGood, but calls cancelGood; used only by
     * a buyer's in-trade row.
     */
    public void cancelTradeGood(final String gid) {
        AlertDialog dlg = new AlertDialog.Builder(_mActivity).create();
        dlg.setTitle("提示");
        dlg.setMessage("删除后该记录无法恢复，是否确认删除？");
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            dialog.dismiss();
            ApiClient.getInstance().cancelGood(TransactionRecordFragment.this, gid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {}.getType();

                    final BaseBean baseBean = new Gson().fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            ToastUtils.show("删除成功");
                            initData(false);
                            isAnyDataChange = true;
                        } else {
                            ToastUtils.show(baseBean.getMsg());
                        }
                    }
                }
            });
        });

        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());

        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if(resultCode== _mActivity.RESULT_OK){
            switch (requestCode){
                case action_withdrawal:
                    getUserPtbBalance();
                    break;
                case action_modify_good:
                case action_buy_good:
                    initData();
                    isAnyDataChange=true;
                    break;
                case action_good_detail:
                    isAnyDataChange=true;
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * The dialog and its views are made once, together with the listeners that need no per-good
     * data: cancel, input checking and clearing on dismiss. The send-code and confirm listeners
     * are set again on every call because they capture this good's gid and gameId.
     */
    private void showChangePriceDialog(final String gid, String goods_price, String gameId) {
        if (changePriceDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(_mActivity);
            View view = inflater.inflate(R.layout.layout_dialog_change_price, null);
            changePriceDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mEtChangePrice = (EditText) changePriceDialog.findViewById(R.id.et_change_price);
            mTvGetPrice = (TextView) changePriceDialog.findViewById(R.id.tv_get_price);
            mBtnDialogCancel = (Button) changePriceDialog.findViewById(R.id.btn_dialog_cancel);
            mBtnDialogConfirm = (Button) changePriceDialog.findViewById(R.id.btn_dialog_confirm);
            mEtVerificationCode = (EditText) changePriceDialog.findViewById(R.id.et_verification_code);
            mTvSendCode = (TextView) changePriceDialog.findViewById(R.id.tv_send_code);

            // Cancel only dismisses; the dismiss listener then clears both inputs.
            mBtnDialogCancel.setOnClickListener(v -> {
                if (changePriceDialog != null && changePriceDialog.isShowing()) {
                    changePriceDialog.dismiss();
                }
            });

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(30 * TransactionRecordFragment.this.density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            mTvSendCode.setBackground(gradientDrawable);

            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setCornerRadius(32 * density);
            gradientDrawable1.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnDialogCancel.setBackground(gradientDrawable1);


            // Confirm starts disabled; the text watcher enables it once the price field holds
            // text.
            setBtnConfirmEnable(false);

            mEtChangePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty price enables confirm and shows what the seller would receive
                    // after the fee, never below 0; an empty field disables confirm and shows
                    // 0.00.
                    String price = mEtChangePrice.getText().toString().trim();
                    if (price.length() == 0) {
                        setBtnConfirmEnable(false);
                    } else {
                        setBtnConfirmEnable(true);
                    }
                    if (TextUtils.isEmpty(price)) {
                        mTvGetPrice.setText("0.00");
                    } else {
                        // The field is parsed as a whole number, and that int is widened to float
                        // for the fee arithmetic.
                        float goodPrice = Integer.parseInt(price);

                        // 手续费为售价的5%，最低5元
                        float fee = 0.05f * goodPrice;
                        // A price of 200 leaves 190; a price of 60 gives a fee of 3, so 5 is taken
                        // and 55 is left; a price of 3 would leave -2, which the next line clamps
                        // to 0.
                        float netAmount = goodPrice - (fee < 5 ? 5 : fee);
                        float clampedNetAmount = netAmount < 0 ? 0 : netAmount;
                        mTvGetPrice.setText(String.valueOf(DateUtil.formatPrice(clampedNetAmount, 2, 1)));
                    }
                }
            });

            changePriceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Emptying both fields on every dismiss means the next show starts from the
                    // good's current price with no leftover code.
                    mEtChangePrice.getText().clear();
                    mEtVerificationCode.getText().clear();
                }
            });
        }

        // Filling the price fires the text watcher, which enables confirm and updates the net
        // amount; selectAll then selects the whole price, so typing replaces it.
        if (goods_price != null) {
            mEtChangePrice.setText(goods_price);
            mEtChangePrice.setSelection(goods_price.length());
            mEtChangePrice.selectAll();
        }

        mTvSendCode.setOnClickListener(v -> getTradeCode(gameId));
        // The code is checked before the price. A price under 6 is refused here with a toast, so 5
        // stays in the dialog while 6 is sent to the server.
        mBtnDialogConfirm.setOnClickListener(v -> {
            String verifyCode = mEtVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                // The code field's own hint is used as the toast text.
                ToastUtils.show(mEtVerificationCode.getHint());
                return;
            }

            String price = mEtChangePrice.getText().toString().trim();
            int goodPrice = Integer.parseInt(price);

            if(goodPrice<6){
                ToastUtils.show("出售价不低于6元");
                return;
            }

            actionChangeGoodPrice(gid, goodPrice, verifyCode);
        });

        changePriceDialog.show();
        showSoftInput(mEtChangePrice);
    }

    /**
     * Sends the new whole-number price with the code. On success the list reloads quietly, a
     * change is marked and the dialog closes, which also clears its fields; a failure keeps the
     * dialog and its input for another try.
     */
    private void actionChangeGoodPrice(String gid, int salePrice, String verifyCode) {
        ApiClient.getInstance().updateGoodPrice(this, gid, salePrice, verifyCode, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>(){}.getType();
                final BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastUtils.show("修改成功");
                        initData(false);
                        isAnyDataChange = true;
                        if (changePriceDialog != null && changePriceDialog.isShowing()) {
                            changePriceDialog.dismiss();
                        }
                    }else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

    }

    /**
     * Swaps in a fresh rounded background, primary colour when enabled and grey when not, and sets
     * enabled to match, so look and clickability always agree.
     */
    private void setBtnConfirmEnable(boolean canSetEnable) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(32 * density);
        if (canSetEnable) {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        }

        mBtnDialogConfirm.setBackground(gradientDrawable);
        mBtnDialogConfirm.setEnabled(canSetEnable);
    }

    /**
     * An empty gameId returns at once with no request and no message. A state-OK response starts
     * the resend countdown; any other state shows the server message.
     */
    private void getTradeCode(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        ApiClient.getInstance().requestTradeCode(this, gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>(){}.getType();
                final BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        sendCode();
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onNoLogin() {
                super.onNoLogin();
            }
        });
    }

    /**
     * Greys the send-code button and runs a 60-second countdown, one tick a second, that keeps it
     * disabled and shows the seconds left, so 45000 ms remaining reads 重新发送45秒. When it ends, the
     * primary background, the original text and the enabled state come back.
     */
    private void sendCode() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(30 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        mTvSendCode.setBackground(gradientDrawable);

        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText("重新发送" + millisUntilFinished / 1000 + "秒");
            }

            public void onFinish() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(30 * TransactionRecordFragment.this.density);
                gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mTvSendCode.setBackground(gradientDrawable);
                mTvSendCode.setText("发送验证码");
                mTvSendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
        // Kept in countDownTimers so onDestroy stops it; each successful send adds another timer
        // to the list.
        countDownTimers.add(countDownTimer);
    }

}
