/*
 * Adds to AppTestBase the two steps that most screen tests need. login edits player01's record in
 * the server data and installs it as UserManager's user without a login request. open starts a
 * fragment through FragmentHolderActivity and returns the fragment that was placed in the
 * container. The controller from open is kept so closeScreen can take the activity down after each
 * test.
 */
package com.quavizo.btgame;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.yokeyword.fragmentation.SupportFragment;

import static org.robolectric.Shadows.shadowOf;

/** Logs player01 in against the stand-in and opens screens the way the app does: alone in FragmentHolderActivity. */
public abstract class ScreenTestBase extends AppTestBase {

    /**
     * The activity built by the latest open; tests find views in it.
     */
    protected FragmentHolderActivity activity;
    private ActivityController<FragmentHolderActivity> controller;

    /** Destroys the screen, so a fragment observing UserManager stops with its test. */
    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** player01 gets a session token (a bound phone, or none when mob is null) and becomes the app's user. */
    protected JsonObject login(String mob) {
        JsonObject user = null;
        // Scans every user and keeps the last one named player01. If there is none, user stays
        // null and the next line throws NullPointerException.
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals("player01")) user = e.getAsJsonObject();
        }
        // The token is written into the server's own JSON, so the server accepts it. The same
        // object then becomes the app's user.
        user.addProperty("token", "token-player01");
        if (mob != null) user.addProperty("mob", mob);
        else user.remove("mob");
        // Gson maps the edited record straight to UserInfoBean, so the app and the server agree on
        // token and phone.
        UserManager.getInstance().setUser(new Gson().fromJson(user, UserInfoBean.class));
        return user;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(SupportFragment fragment) {
        FragmentHolderActivity.startFragmentInActivity(AppApplication.getInstance(), fragment);
        // visible() also makes the window visible, so views are laid out and accept clicks as they
        // would on screen.
        controller = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().visible();
        activity = controller.get();
        // The cast is unchecked and trusts the caller's T; a wrong type fails at the caller's
        // assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
