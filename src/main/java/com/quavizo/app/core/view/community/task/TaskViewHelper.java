/*
 * Provides stateless view helpers for the task center. setPackStatus greys the already signed days
 * of a seven-pack sign-in strip. showTryGames fills a LinearLayout with one clickable row per
 * trial game. Callers pass in the views on every call.
 */
package com.quavizo.app.core.view.community.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.utils.DensityUtil;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.app.core.view.tryplay.TryGameDetailFragment;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.utils.ResUtils;
import com.quavizo.btgame.R;

import java.util.List;

public class TaskViewHelper {
    /**
     * signDays is the number of signed days: the first signDays of the seven packs are greyed and
     * given the dismiss icon. For example, 3 greys pack_1 to pack_3. 0 or less greys none and 7 or
     * more greys all. This method only greys views and never restores them. view must contain
     * pack_1 to pack_7.
     */
    public static void setPackStatus(View view, int signDays) {
        TextView pack1, pack2, pack3, pack4, pack5, pack6, pack7;
        pack1 = view.findViewById(R.id.pack_1);
        pack2 = view.findViewById(R.id.pack_2);
        pack3 = view.findViewById(R.id.pack_3);
        pack4 = view.findViewById(R.id.pack_4);
        pack5 = view.findViewById(R.id.pack_5);
        pack6 = view.findViewById(R.id.pack_6);
        pack7 = view.findViewById(R.id.pack_7);
        // This one Drawable instance is given to every pack that gets greyed.
        Drawable drawable = ResUtils.getDrawable(R.mipmap.ic_reward_dismiss);
        // Pack n is greyed when signDays is greater than n minus 1, so each check adds one more
        // pack.
        if (signDays > 0) {
            pack1.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack1.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 1) {
            pack2.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack2.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 2) {
            pack3.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack3.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 3) {
            pack4.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack4.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 4) {
            pack5.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack5.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 5) {
            pack6.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack6.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        if (signDays > 6) {
            pack7.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack7.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
    }

    /**
     * Shows one row per item in tryGameLayout, replacing earlier rows; list must not be null.
     */
    public static void showTryGames(List<TryGameItemVo.DataBean> list, LinearLayout tryGameLayout, Activity activity){
        // Clearing first means repeated refreshes replace the rows instead of stacking them.
        tryGameLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            float density = DensityUtil.getDensity(activity);
            // Each row gets its own drawable, because every status label needs a separate
            // background with a 60dp radius, a 1dp stroke in color_ff8f19 and a transparent fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(60.0f*density);
            gradientDrawable.setStroke((int) density, ResUtils.getColor(R.color.color_ff8f19));
            gradientDrawable.setColor(ResUtils.getColor(R.color.transparent));
            TryGameItemVo.DataBean bean = list.get(i);
            // The row is inflated without a parent, so addView gives it the LinearLayout's default
            // layout params.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_task_try_game, null,false);
            ImageView iconView = itemView.findViewById(R.id.iv_try_game_icon);
            TextView tv_game_name = itemView.findViewById(R.id.tv_try_game_name);
            TextView tv_game_sub = itemView.findViewById(R.id.tv_try_game_reward);
            TextView status = itemView.findViewById(R.id.status);
            ImageLoader.loadIcon(activity,bean.getGameicon(),iconView);
            tv_game_name.setText("试玩《"+bean.getGamename()+"》");
            // str only measures how many digits total has, to find where the span ends. For a
            // total of 500 the length is 3, so the span runs from index 2 to 9.
            String str = String.valueOf(bean.getTotal());
            SpannableString spannableString = new SpannableString("最高奖励"+bean.getTotal()+"积分/每人");
            // highlights "奖励" + total + "积分"
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_ff0000)),
                    2, 4+str.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_game_sub.setText(spannableString);
            // Each row opens the trial detail for its own tid in a FragmentHolderActivity.
            itemView.setOnClickListener(v -> {
                FragmentHolderActivity.launch(activity, TryGameDetailFragment.newInstance(bean.getTid()));
            });
            tryGameLayout.addView(itemView);
            status.setBackground(gradientDrawable);
        }
    }
}
