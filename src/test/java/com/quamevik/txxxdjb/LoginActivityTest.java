/*
 * Robolectric tests of the login screen against a local GameServer. setUp empties both the
 * server's account map and the local USER table. Each test then drives LoginActivity's fields and
 * buttons, runs the main looper, and checks toasts, view visibility, saved accounts and the next
 * started activity. Server replies arrive off the main thread, so checks that depend on them poll
 * through waitFor. The cases cover login, a wrong password, input limits, normal and one-click
 * registration, a stopped server, the welcome dialog for a saved account, the password eye, and
 * switching back to the login form.
 */
package com.quamevik.txxxdjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import com.quamevik.txxxdjb.Uils.GlobalUtil;
import com.quamevik.txxxdjb.dao.DbUserManager;

import example.game.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    /**
     * Kept so tearDown can destroy the activity each test started, which closes its windows and
     * dialogs before the next test.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted by default; the screenshot check relies on this,
        // and one test overrides it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // GameServer.start runs before every test, and the account map is static, so clearing it
        // removes accounts left behind by earlier tests.
        GameServer.start();
        GameServer.accounts.clear();
        // A leftover local row would make LoginActivity open the welcome dialog and log in by
        // itself, so the table starts empty too.
        DbUserManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllNote();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private LoginActivity start() {
        // setup runs the activity through create, start, resume and visible, so the form is laid
        // out and clickable when this returns.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds in all, and idles the main looper each
     * round so callbacks posted from network threads can run. The final assert fails the test if
     * the condition never becomes true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void click(View view) {
        // Idling after the click runs whatever the click handler posted to the main looper before
        // the test inspects results.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInOpensGameAndSavesAccount() throws Exception {
        // The server-side account the login is checked against.
        GameServer.accounts.put("player01", "secret01");
        LoginActivity activity = start();
        activity.login_username.setText("player01");
        activity.login_password.setText("secret01");
        click(activity.login_comfirm);
        // Goes through startedActivity, which polls, because the login reply comes back
        // asynchronously.
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        DbUserManager db = DbUserManager.getInstance(activity);
        // The account may be written after the game screen starts, so the test polls until exactly
        // one row exists.
        waitFor(() -> db.loadAllNote().size() == 1);
        assertEquals("player01", db.loadAllNote().get(0).getUsername());
    }

    private static void saveUser(String username, String password) {
        // The id is left null so insert assigns a new key, just like an account remembered from an
        // earlier run.
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        DbUserManager.getInstance(RuntimeEnvironment.getApplication()).saveNote(user);
    }

    private static String startedActivity(LoginActivity activity) throws InterruptedException {
        // peek leaves the intent queued; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutExternalStorageAccountIsKeptInAppStorage() throws Exception {
        // the database is opened once per process: forget it, so that it opens again with no storage mounted
        for (Field field : new Field[]{APPAplication.class.getDeclaredField("daoMaster"),
                APPAplication.class.getDeclaredField("daoSession"), DbUserManager.class.getDeclaredField("instance")}) {
            // DbUserManager.instance is reset as well, because it holds the UserDao from the old
            // session.
            field.setAccessible(true);
            field.set(null, null);
        }
        // Unmounted before the rerun, so the reopened database cannot use external storage, yet
        // the same login must still save the account.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Runs the full login test body; setUp has already emptied the server and the table.
        logInOpensGameAndSavesAccount();
    }

    @Test
    public void wrongPasswordSaysSoAndAllowsAnotherTry() throws Exception {
        GameServer.accounts.put("player01", "secret01");
        LoginActivity activity = start();
        activity.login_username.setText("player01");
        activity.login_password.setText("wrong000");
        click(activity.login_comfirm);
        // After a refused password the confirm button must be enabled again, and no activity may
        // be started.
        waitFor(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.login_comfirm.isEnabled());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() throws Exception {
        LoginActivity activity = start();
        // Each row holds username, password and expected toast. Both fields must be 6 to 16
        // characters, so "abcde" (5) and "abcdefghijklmnopq" (17) both fail. The second row shows
        // the username is checked before the empty password.
        String[][] cases = {
                {"", "secret01", "用户名不能为空"},
                {"abcde", "", "用户名必须是6-16位"},
                {"abcdefghijklmnopq", "secret01", "用户名必须是6-16位"},
                {"player01", "", "密码不能为空"},
                {"player01", "12345", "密码必须是6-16位"},
                {"player01", "12345678901234567", "密码必须是6-16位"}};
        for (String[] c : cases) {
            activity.login_username.setText(c[0]);
            activity.login_password.setText(c[1]);
            click(activity.login_comfirm);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The button is still enabled after every rejection.
        assertTrue(activity.login_comfirm.isEnabled());
    }

    @Test
    public void registerShowsCredentialsSavesScreenshotThenLogsIn() throws Exception {
        LoginActivity activity = start();
        // rightSide switches the form into registration mode, which the new confirm label shows.
        click(activity.rightSide);
        assertEquals("账号注册", activity.login_comfirm.getText().toString());
        activity.login_username.setText("newplayer");
        activity.login_password.setText("newpass1");
        click(activity.login_comfirm);
        // On success the registration panel replaces the login panel and shows the chosen
        // credentials; the start button text begins with the prefix checked below.
        waitFor(() -> activity.rl_speedreg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rl_login.getVisibility());
        assertEquals("newplayer", activity.reg_username.getText().toString());
        assertEquals("newpass1", activity.reg_password.getText().toString());
        assertTrue(activity.reg_comfirm.getText().toString().startsWith("开始游戏("));
        // The server must now hold the new account with its password.
        assertEquals("newpass1", GameServer.accounts.get("newplayer"));
        // reg_comfirm is never clicked here, so the game screen must open by itself within
        // waitFor's limit.
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertEquals("newplayer", DbUserManager.getInstance(activity).loadAllNote().get(0).getUsername());
        // Exactly one screenshot file must exist in the named folder on external storage.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Boohee").listFiles();
        assertEquals(1, shots.length);
    }

    @Test
    public void oneClickRegisterThenStartGameAtOnce() throws Exception {
        LoginActivity activity = start();
        // leftSide registers in one click, and the app generates the account itself.
        click(activity.leftSide);
        waitFor(() -> activity.rl_speedreg.getVisibility() == View.VISIBLE);
        // The map was emptied in setUp, so its only entry is the generated account.
        Map.Entry<String, String> account = GameServer.accounts.entrySet().iterator().next();
        // The generated account is a 12-digit username with a 6-digit password, and both must
        // appear in the registration panel.
        assertTrue(account.getKey().matches("[0-9]{12}"));
        assertTrue(account.getValue().matches("[0-9]{6}"));
        assertEquals(account.getKey(), activity.reg_username.getText().toString());
        assertEquals(account.getValue(), activity.reg_password.getText().toString());
        click(activity.reg_comfirm);
        // The start button must be disabled immediately after its click.
        assertFalse(activity.reg_comfirm.isEnabled());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void registeringAnExistingUserIsRefused() throws Exception {
        GameServer.accounts.put("player01", "secret01");
        LoginActivity activity = start();
        click(activity.rightSide);
        activity.login_username.setText("player01");
        activity.login_password.setText("other001");
        click(activity.login_comfirm);
        // A duplicate username gives the refusal toast, keeps the registration panel hidden and
        // enables the confirm button again.
        waitFor(() -> "用户已存在,请更换用户名重新注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.rl_speedreg.getVisibility());
        assertTrue(activity.login_comfirm.isEnabled());
        // any other code (here 403, a bad sign) is a failure too
        activity.checkRegster("0", GlobalUtil.agent, "player02", "secret02", "badsign");
        // A non-success reply gives the same toast the test with the server stopped expects for a
        // failed registration.
        waitFor(() -> "注册失败,请查看网络！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutServerLoginAndRegisterFail() throws Exception {
        // The server is stopped before the activity starts, so both requests fail, and each button
        // must be usable again afterwards.
        GameServer.stop();
        LoginActivity activity = start();
        activity.login_username.setText("player01");
        activity.login_password.setText("secret01");
        click(activity.login_comfirm);
        waitFor(() -> "登陆失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.login_comfirm.isEnabled());
        click(activity.leftSide);
        waitFor(() -> "注册失败,请查看网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.leftSide.isEnabled());
    }

    @Test
    public void returningUserIsWelcomedAndLoggedIn() throws Exception {
        GameServer.accounts.put("player01", "secret01");
        saveUser("player01", "secret01");
        LoginActivity activity = start();
        // A saved account opens the welcome dialog at once with the username in its greeting,
        // while the form stays INVISIBLE, so it is still laid out.
        assertTrue(activity.welcomeDialog.isShowing());
        assertEquals("欢迎回来，player01", activity.welcomeDialog.userTest.getText().toString());
        assertEquals(View.INVISIBLE, activity.rootLayout.getVisibility());
        // The login then completes without input, and the dialog is dismissed.
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertFalse(activity.welcomeDialog.isShowing());
    }

    @Test
    public void welcomeButtonStopsAutoLoginAndShowsForm() throws Exception {
        GameServer.accounts.put("player01", "secret01");
        saveUser("player01", "secret01");
        LoginActivity activity = start();
        // Pressing ok closes the dialog and shows the form with the saved username filled in.
        click(activity.welcomeDialog.ok);
        assertFalse(activity.welcomeDialog.isShowing());
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertEquals("player01", activity.login_username.getText().toString());
        // Waits 2.5 s on the real clock and idles, so any delayed login would have run; no
        // activity may start.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void eyeTogglesPasswordVisibility() {
        LoginActivity activity = start();
        // The first click switches to a hidden password with the closed-eye image, and the second
        // switches back. Comparing ConstantState checks for the same drawable resource rather than
        // the same object.
        click(activity.img_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                activity.login_password.getInputType());
        assertEquals(activity.getDrawable(R.mipmap.eyeclosed).getConstantState(),
                activity.img_eye.getDrawable().getConstantState());
        click(activity.img_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                activity.login_password.getInputType());
        assertEquals(activity.getDrawable(R.mipmap.eye).getConstantState(),
                activity.img_eye.getDrawable().getConstantState());
    }

    @Test
    public void backToLoginRestoresTheForm() {
        LoginActivity activity = start();
        click(activity.rightSide);
        // In registration mode rightSide offers the way back; clicking it again restores all three
        // labels.
        assertEquals("返回登录", activity.rightSide.getText().toString());
        click(activity.rightSide);
        assertEquals("登录", activity.login_comfirm.getText().toString());
        assertEquals("注册账号", activity.rightSide.getText().toString());
        assertEquals("一键注册", activity.leftSide.getText().toString());
    }

    @Test
    public void backToLoginWithSavedAccountRefillsIt() {
        // No server account is needed, because the test presses ok before any automatic login
        // could finish.
        saveUser("player01", "secret01");
        LoginActivity activity = start();
        click(activity.welcomeDialog.ok);
        // With a saved account, registration mode hides rightSide, clears the username and moves
        // the way back to leftSide; going back refills the saved username.
        click(activity.rightSide);
        assertEquals(View.INVISIBLE, activity.rightSide.getVisibility());
        assertEquals("", activity.login_username.getText().toString());
        assertEquals("返回登录", activity.leftSide.getText().toString());
        click(activity.leftSide);
        assertEquals("登录", activity.login_comfirm.getText().toString());
        assertEquals("player01", activity.login_username.getText().toString());
        assertEquals(View.VISIBLE, activity.rightSide.getVisibility());
    }
}
