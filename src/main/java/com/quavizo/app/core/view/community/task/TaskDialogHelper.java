/*
 * Builds every task-center dialog through one private show method, which chooses buttons by
 * whether an action is given. The sign-rule and charge dialogs get a single OK button. The
 * ranking, Q&A and coupon dialogs get an action button that runs the given Runnable, plus a close
 * button. Titles and fixed texts are read from the given Activity's string resources.
 */
package com.quavizo.app.core.view.community.task;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.quavizo.btgame.R;

/**
 * The task center's dialogs: sign rule, the two charge tasks, ranking, Q&A and the sign-in coupon.
 * The dialogs with an action run it from their positive button.
 */
public class TaskDialogHelper {

    public static void showSignRuleDialog(Activity activity) {
        show(activity, activity.getString(R.string.task_sign_rule_title), activity.getString(R.string.task_sign_rule), null, null);
    }

    public static void showChargeDialog(Activity activity, String text) {
        show(activity, activity.getString(R.string.task_charge_title), text, null, null);
    }

    public static void showCharge100Dialog(Activity activity, String text) {
        show(activity, activity.getString(R.string.task_charge_100_title), text, null, null);
    }

    public static void showGameRankingDialog(Activity activity, Runnable onGo) {
        show(activity, activity.getString(R.string.task_ranking_title), activity.getString(R.string.task_ranking), activity.getString(R.string.task_go_look), onGo);
    }

    public static void showUserQaDialog(Activity activity, Runnable onGo) {
        show(activity, activity.getString(R.string.task_qa_title), activity.getString(R.string.task_qa), activity.getString(R.string.task_go_answer), onGo);
    }

    public static void showSignTicketDialog(String couponName, String timeText, Activity activity, Runnable onGo) {
        // The message has two lines, the coupon name and then timeText, such as the validity text
        // SignInfo.getString builds.
        show(activity, activity.getString(R.string.task_ticket_title), couponName + "\n" + timeText, activity.getString(R.string.task_go_look), onGo);
    }

    /**
     * A null onAction gives one OK button and ignores action. Otherwise action labels a positive
     * button that runs onAction when clicked, and the close button only dismisses.
     */
    private static void show(Activity activity, String title, String message, String action, Runnable onAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (onAction != null) {
            builder.setPositiveButton(action, (dialog, which) -> onAction.run())
                    .setNegativeButton(R.string.task_close, null);
        } else {
            builder.setPositiveButton(R.string.task_ok, null);
        }
        builder.show();
    }
}
