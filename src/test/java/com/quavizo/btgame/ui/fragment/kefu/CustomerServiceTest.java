/*
 * Tests the customer-service screens, each hosted alone in a FragmentHolderActivity. open() asks
 * the app to start a fragment, then replays the intent the application recorded into a Robolectric
 * controller. It keeps that controller and its activity in fields, which top(), the tests and
 * close() all share. Clicks always idle the main looper for 100 ms afterwards, so fragment
 * transactions and toasts have landed before anything is asserted. The tests cover the help list
 * and its entries, the feedback form's checks in order, the service centre with consultant
 * grading, QQ and phone, and the VIP upgrade form and what it requires.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.FeedbackFragment;
import com.quavizo.btgame.ui.fragment.RegisterFragment;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerServiceTest extends AppTestBase {

    /**
     * Stays null when a test never calls open, which is why close checks it.
     */
    private ActivityController<FragmentHolderActivity> controller;
    private FragmentHolderActivity activity;

    @After
    public void close() {
        // Running the activity through the rest of its lifecycle ends it, so no live activity from
        // one test is left over when the next test starts.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The password is built as "auth-" plus the name. The reply arrives asynchronously, so the
     * wait blocks until the stored user makes isLogin true.
     */
    private static void login(String name) {
        ApiManager.getInstance().loginByAuth(name, "auth-" + name)
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    private static void idle() {
        // This advances the main looper's clock by 100 ms and runs every task due within that
        // span, including short postDelayed work.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Opens the fragment alone, the way the app does, and returns its view. */
    private View open(Fragment fragment) {
        // This only records a start intent on the application's shadow. The next statement builds
        // the activity from that same intent, so it gets the extras the app would give it; the
        // cast matches the parameter type the method takes.
        FragmentHolderActivity.startFragmentInActivity(AppApplication.getInstance(), (me.yokeyword.fragmentation.SupportFragment) fragment);
        controller = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup();
        activity = controller.get();
        idle();
        // The fragment just started is the only one in the activity, so the top fragment is the
        // one asked for.
        return top().getView();
    }

    private Fragment top() {
        // The manager's list is in the order fragments were added, so the last entry is the one
        // pushed most recently.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertToast(String text) {
        // Idling first lets a toast posted by the preceding click be shown before it is read.
        idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpListFromAssetsOpensItemsKefuCenterAndFeedback() {
        View root = open(new NewKefuFragment());
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition needs the row to be laid out; the activity's setup has
        // done that for the first rows.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("充值问题", text(row, R.id.tv_kefu_title_1));
        click(row, R.id.ll_kefu_item);
        assertTrue(top() instanceof KefuItemFragment);
        assertEquals("充值问题", text(top().getView(), R.id.tv_bar_title));
        // Back pops the item screen; the idle lets the pop finish before the help list's views are
        // clicked again.
        activity.onBackPressed();
        idle();

        // While logged out, the feedback entry starts the account screen as a separate activity
        // instead of pushing the form.
        click(root, R.id.tv_kefu_feedback);
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterFragment.class.getName(), account.getStringExtra("fragment_class"));
        login("player01");
        click(root, R.id.tv_kefu_feedback);
        assertTrue(top() instanceof FeedbackFragment);
        activity.onBackPressed();
        idle();
        click(root, R.id.tv_kefu_customer_service);
        assertTrue(top() instanceof KefuCenterFragment);
    }

    @Test
    public void feedbackChecksTheFormInOrderAndSendsIt() {
        login("player01");
        View root = open(new NewKefuFragment());
        click(root, R.id.tv_kefu_feedback);
        View form = top().getView();
        // With an empty form, the first check to fail is the feedback type; later submits walk
        // through content, then length, then the QQ number.
        click(form, R.id.btn_commit);
        assertToast("请选择反馈类型");
        // The click sits inside the condition, so every check taps the theme field again until the
        // latest dialog is an AlertDialog.
        waitFor(() -> {
            click(form, R.id.tv_feedback_theme);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("其他", types.getAdapter().getItem(2));
        // Choosing position 1 sets the theme text here, and it arrives at the server as cate_id
        // "2".
        types.performItemClick(null, 1, 1);
        assertEquals("充值问题", text(form, R.id.tv_feedback_theme));

        click(form, R.id.btn_commit);
        assertToast("请输入您要反馈的问题");
        EditText content = form.findViewById(R.id.et_feedback);
        // The text is not empty but is under the 15-character minimum, so the length message
        // replaces the empty-content one.
        content.setText("  太短了  ");
        click(form, R.id.btn_commit);
        assertToast("请详细描述您的问题，至少15字");
        content.setText("充值六元后游戏里一直没有到账，请帮忙查询");
        click(form, R.id.btn_commit);
        // The missing-QQ toast is expected to read exactly like the field's hint text.
        assertToast(((EditText) form.findViewById(R.id.et_user_qq_number)).getHint().toString());
        ((EditText) form.findViewById(R.id.et_user_qq_number)).setText("123456");
        click(form, R.id.btn_commit);
        waitFor(() -> "您的反馈已提交".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After the success toast the form closes, and the help list is on top again.
        assertTrue(top() instanceof NewKefuFragment);
        JsonArray sent = server.data().getAsJsonArray("feedbacks");
        assertEquals(1, sent.size());
        assertEquals("player01", sent.get(0).getAsJsonObject().get("username").getAsString());
        assertEquals("2", sent.get(0).getAsJsonObject().get("cate_id").getAsString());
    }

    @Test
    public void kefuCenterShowsInfoGradesConsultantsAndOpensQqAndPhone() {
        login("player02");
        View root = open(new KefuCenterFragment());
        // The service info loads asynchronously; once the email shows, the other fields are filled
        // as well.
        waitFor(() -> text(root, R.id.tv_email).equals("kefu@example.com"));
        assertEquals("400-000-0000", text(root, R.id.tv_telephone));
        assertEquals("玩家交流群 100000001", text(root, R.id.tv_qq_group));
        assertEquals("800000001(QQ公众号)", text(root, R.id.tv_fanli_qq));
        assertEquals(View.GONE, root.findViewById(R.id.tv_need_bind_phone).getVisibility());

        // the consultant grid is shown to a logged-in user and rates through its rows
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_grade_kefu).getVisibility());
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // The grid's children may not be laid out, so rowOf binds a fresh row and clicks it to
        // open the grading dialog; the dialog's android.R.id.content container is used as the root
        // for the click helper.
        rowOf(grid, 0).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.ll_grade_satisfaction);
        waitFor(() -> "感谢您对我们工作的肯定！".equals(ShadowToast.getTextOfLatestToast()));
        // Each poll binds the row again, so the graded mark appears once the adapter's data
        // changes after the server replies.
        waitFor(() -> rowOf(grid, 0).findViewById(R.id.tv_graded).getVisibility() == View.VISIBLE);
        rowOf(grid, 1).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.ll_grade_not_satisfaction);
        Dialog reason = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows a prompt; the dialog stays open for the
        // reason to be typed.
        reason.findViewById(R.id.tv_btn_confirm).performClick();
        assertToast("请输入内容");
        ((EditText) reason.findViewById(R.id.et_answer_commit)).setText("回复太慢");
        reason.findViewById(R.id.tv_btn_confirm).performClick();
        waitFor(() -> "我们将努力做的更好！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reason.isShowing());
        // Both the satisfied and the unsatisfied grade reach the server.
        assertEquals(2, server.data().getAsJsonArray("kefuGrades").size());

        click(root, R.id.btn_qq);
        Dialog qq = ShadowDialog.getLatestDialog();
        qq.findViewById(R.id.tv_contact).performClick();
        assertFalse(qq.isShowing());
        click(root, R.id.btn_game_qq_group);
        // %3D is the URL-encoded "=", so the group number arrives inside the intent's data string.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dk100000001"));

        click(root, R.id.btn_telephone);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // With no telephony feature on the device, the phone dialog's submit only shows a toast.
        assertToast("当前设备不支持通话");
        PackageManager pm = activity.getPackageManager();
        // Turning telephony on and registering a resolver for ACTION_DIAL with "tel:" lets the
        // screen's checks pass, so the dial intent is started with the service number.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), dialer);
        click(root, R.id.btn_telephone);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("tel:400-000-0000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The grid row at position, as the screen's adapter builds it. */
    private static View rowOf(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // View type 0 is the grid's row type; a new holder is bound on each call, so the row
        // reflects the adapter's current data.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void vipUpgradeSubmitsAndTheKefuScreenReloads() {
        server.data().remove("kefuInfo"); // the info request gets an empty reply each time
        login("player02");
        View root = open(new KefuCenterFragment());
        // With no info reply, the description shows the upgrade invitation rather than the VIP
        // text.
        waitFor(() -> text(root, R.id.tv_vip_description).equals("免排队VIP服务，邀您升级开通"));
        click(root, R.id.btn_kefu_vip);
        View form = top().getView();
        assertTrue(top() instanceof VipUpgradeServiceFragment);
        // player02 has the newcomer tasks done and real-name data set, so the form's status rows
        // read as complete.
        waitFor(() -> text(form, R.id.tv_task_new_status).equals("已完成"));
        assertEquals("已设置", text(form, R.id.tv_real_name_setting));
        assertEquals("player02", text(form, R.id.tv_username));
        click(form, R.id.btn_submit);
        // The QQ number is checked before the WeChat id.
        assertToast("请输入您的QQ号");
        ((EditText) form.findViewById(R.id.edit_qq_number)).setText("123456");
        click(form, R.id.btn_submit);
        assertToast("请输入您的微信号");
        ((EditText) form.findViewById(R.id.edit_wechat_id)).setText("wx123456");
        click(form, R.id.btn_submit);
        // A successful submit closes the form and reloads the service centre, whose description
        // then switches to the VIP text.
        waitFor(() -> text(root, R.id.tv_vip_description).equals("尊敬的VIP用户，有问题请联系"));
        assertTrue(top() instanceof KefuCenterFragment);
        assertEquals("成功升级VIP服务！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipFormNeedsNewcomerTasksAndCertification() {
        // player01 has neither requirement done, so submit stops at the general message before any
        // field is checked.
        login("player01");
        View form = open(new VipUpgradeServiceFragment());
        waitFor(() -> text(form, R.id.tv_task_new_status).equals("去完成"));
        assertEquals("去设置", text(form, R.id.tv_real_name_setting));
        click(form, R.id.btn_submit);
        assertToast("以上信息未完成，请完成后提交哦！");
        // Each unfinished row opens the screen where it can be completed.
        click(form, R.id.ll_task_new);
        assertTrue(top() instanceof TaskInfoFragment);
        activity.onBackPressed();
        idle();
        click(form, R.id.ll_task_real_name);
        assertTrue(top() instanceof CertificationFragment);
    }
}
