/*
 * Binds one coupon record to a list row. init looks up every child view once and keeps it in a
 * field; setDatas then reads the record at the given position and styles the card from its status
 * and coupon type before filling in the texts. Status 0 gets normal colors, a red or yellow card
 * and no stamp. Any other status grays the card, with a stamp only for statuses 1 and 2. setDatas
 * uses the fields that init assigns, so init has to run before any binding.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.CouponsBean;
import com.quavizo.btgame.utils.Utils;

import java.util.List;

import yyydjk.com.library.CouponView;

public class CouponsHolder extends BaseHolder<CouponsBean.CouponsInfoBean> {


    private CouponView mCouponViewLeft;
    private LinearLayout mLlPrice;
    private TextView mTvPrice;
    private TextView mTvPriceDes;
    private CouponView mCouponViewRight;
    private TextView mTvCouponTitle;
    private View mViewDot1;
    private TextView mTvValidityPeriod;
    private TextView mTvValidityPeriodDate;
    private View mViewDot2;
    private TextView mTvCouponDes;
    private TextView mTvCouponUsage;
    private ImageView mIvFunnyCoupon;
    private ImageView mIvFunnyCouponStatus;
    CouponsBean.CouponsInfoBean couponsInfoBean;

    public CouponsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        super.init();
        mCouponViewLeft = (CouponView) mView.findViewById(R.id.couponViewLeft);
        mLlPrice = (LinearLayout) mView.findViewById(R.id.ll_price);
        mTvPrice = (TextView) mView.findViewById(R.id.tv_price);
        mTvPriceDes = (TextView) mView.findViewById(R.id.tv_price_des);
        mCouponViewRight = (CouponView) mView.findViewById(R.id.couponViewRight);
        mTvCouponTitle = (TextView) mView.findViewById(R.id.tv_coupon_title);
        mViewDot1 = mView.findViewById(R.id.view_dot_1);
        mTvValidityPeriod = (TextView) mView.findViewById(R.id.tv_validity_period);
        mTvValidityPeriodDate = (TextView) mView.findViewById(R.id.tv_validity_period_date);
        mViewDot2 = mView.findViewById(R.id.view_dot_2);
        mTvCouponDes = (TextView) mView.findViewById(R.id.tv_coupon_des);
        mTvCouponUsage = (TextView) mView.findViewById(R.id.tv_coupon_usage);
        mIvFunnyCoupon = (ImageView) mView.findViewById(R.id.iv_funny_coupon);
        mIvFunnyCouponStatus = (ImageView) mView.findViewById(R.id.iv_funny_coupon_status);
    }

    @Override
    public void setDatas(List<CouponsBean.CouponsInfoBean> mDatas, int position) {
        super.setDatas(mDatas, position);

        // position must be a valid index into mDatas, otherwise get throws.
        couponsInfoBean = mDatas.get(position);



        // Both branches style the same set of views: title, validity texts, description, usage,
        // both dots, coupon image, left background and stamp visibility. A recycled row therefore
        // keeps none of the previous coupon's styling.
        if(couponsInfoBean.getStatus() == 0){
            mTvCouponTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));
            mTvValidityPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            mTvValidityPeriodDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            mTvCouponDes.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            mTvCouponUsage.setTextColor(ContextCompat.getColor(mContext, R.color.color_28b9fe));
            mViewDot1.setBackgroundResource(R.drawable.dot_gray_999999);
            mViewDot2.setBackgroundResource(R.drawable.dot_gray_999999);
            // Only coupon type 0 gets the red card; every other type falls through to yellow.
            if(couponsInfoBean.getCoupon_type() == 0){
                mIvFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_red);
                mCouponViewLeft.setBackgroundResource(R.drawable.shape_coupons_red_radius_right);
            }else {
                mIvFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_yellow);
                mCouponViewLeft.setBackgroundResource(R.drawable.shape_coupons_yellow_radius_right);
            }

            mIvFunnyCouponStatus.setVisibility(View.GONE);

        }else {

            mCouponViewLeft.setBackgroundResource(R.drawable.shape_coupons_gary_radius_right);
            mTvCouponTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_dcdcdc));
            mTvValidityPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.color_dcdcdc));
            mTvValidityPeriodDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_dcdcdc));
            mTvCouponDes.setTextColor(ContextCompat.getColor(mContext, R.color.color_dcdcdc));
            mTvCouponUsage.setTextColor(ContextCompat.getColor(mContext, R.color.color_dcdcdc));
            mViewDot1.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
            mViewDot2.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
            mIvFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_gray);

            mIvFunnyCouponStatus.setVisibility(View.VISIBLE);

            // The stamp was made visible just above, so statuses other than 1 and 2 must hide it
            // again here. For example, status 5 gets a gray card with no stamp.
            if(couponsInfoBean.getStatus() == 1){
                //已使用
                mIvFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_used);
            }else if(couponsInfoBean.getStatus() == 2){
                //已过期
                mIvFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_past_due);
            }else {
                mIvFunnyCouponStatus.setVisibility(View.GONE);
            }


        }



        // The title set here is replaced at the end of the method by getTitle, so the row shows
        // the title field. getName ends up only in the price description.
        mTvCouponTitle.setText(couponsInfoBean.getName());
        mTvPrice.setText(couponsInfoBean.getAmount());

        // Any exception from the conversion or formatting is printed and swallowed. In that case
        // the date view keeps whatever text it had.
        try {
            // The expiry is in seconds and is scaled to milliseconds. The long literal keeps the
            // product from overflowing int: 1,700,000,000 s × 1000 = 1.7e12 ms, far above the int
            // maximum of about 2.1e9.
            long expiryMillis = couponsInfoBean.getExpiry() * 1000L;
            mTvValidityPeriodDate.setText(Utils.formatTimeStamp(expiryMillis,"yyyy-MM-dd HH:mm:ss过期"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvPriceDes.setText(couponsInfoBean.getName());
        mTvCouponTitle.setText(couponsInfoBean.getTitle());
        mTvCouponDes.setText(couponsInfoBean.getName2());

    }

}
