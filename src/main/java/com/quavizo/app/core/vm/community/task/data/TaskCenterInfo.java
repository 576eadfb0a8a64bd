/*
 * Holds the task-center status reply and renders a charge task's state. Status 1 means done;
 * setView styles a button for it, and getString chooses the dialog text. The charge fields hold
 * these status values.
 */
package com.quavizo.app.core.vm.community.task.data;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.utils.ResUtils;
import com.quavizo.btgame.R;

import java.util.List;

/**
 * Task status of the user: charge tasks (1 = done today), newbie tasks, sign-in and try games.
 */
public class TaskCenterInfo {
    public String url;
    public int today_pay_status;
    public int today_pay_status_100;
    public int newbie_task_status;
    public int sign_days;
    public int sign_status;
    public int trial_count;
    public List<TryGameItemVo.DataBean> trial_list;

    /** Shows a charge task's state on its button: 已完成 in grey when done, else 去完成 in orange. */
    public void setView(TextView textView, int status, float radius, int stroke) {
        // Any status other than 1, including -1, gets the orange colour and the to-do text; the
        // same colour is used for the stroke and the text.
        int color = ResUtils.getColor(status == 1 ? R.color.color_9b9b9b : R.color.color_ff8f19);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setStroke(stroke, color);
        textView.setBackground(background);
        textView.setTextColor(color);
        textView.setText(status == 1 ? "已完成" : "去完成");
    }

    /** The charge dialog's text for a task state. */
    public String getString(int status) {
        if (status == 1) {
            return ResUtils.getString(R.string.task_charge_done);
        }
        // Three cases: 1 gives the done text, -1 the login text, and every other value, such as 0,
        // the to-do text.
        return ResUtils.getString(status == -1 ? R.string.task_charge_login : R.string.task_charge_todo);
    }
}
