/*
 * Runs the app's account screen: it logs in with stored or typed credentials, registers typed
 * accounts, and creates one-tap accounts with random digit credentials. Button clicks validate the
 * input, then start worker threads that sign the request and hand it to OkHttpManager. The OkHttp
 * callbacks turn each server reply into a tagged EventBus post, and the @Subscriber methods below
 * update the UI: they dismiss the wait dialog, show toasts and switch panels. The current label
 * text of each button holds the mode, so the click handlers choose their action by comparing
 * labels. The first account stored in DbUserManager drives both the auto-login countdown and the
 * back-to-login prefill, and login and registration results overwrite it.
 */
package com.quamevik.txxxdjb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quamevik.txxxdjb.Uils.CommonUtil;
import com.quamevik.txxxdjb.Uils.GlobalUtil;
import com.quamevik.txxxdjb.Uils.OkHttpManager;
import com.quamevik.txxxdjb.Uils.T;
import com.quamevik.txxxdjb.Uils.WaitDialog;
import com.quamevik.txxxdjb.dao.DbUserManager;
import com.reyun.tracking.sdk.Tracking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.quamevik.txxxdjb.Uils.CommonUtil.getSecondTimestamp;
import static com.quamevik.txxxdjb.Uils.CommonUtil.signInfo;

/**
 * Must stay registered with EventBus for its whole lifetime, because network results reach the UI
 * only through tagged posts to its subscriber methods; onCreate registers and onDestroy
 * unregisters.
 */
public class LoginActivity extends Activity {
    @BindView(R.id.rightSide)
    TextView rightSide;
    @BindView(R.id.rightImg)
    ImageView rightImg;
    @BindView(R.id.leftImg)
    ImageView leftImg;
    //登录页输入文本
    @BindView(R.id.login_username)
    EditText login_username;
    @BindView(R.id.login_password)
    EditText login_password;
    //登录 注册按钮
    @BindView(R.id.login_comfirm)
    Button login_comfirm;
    //是否隐藏密码
    @BindView(R.id.img_eye)
    ImageView img_eye;
    @BindView(R.id.leftSide)
    TextView leftSide;
    //隐藏界面
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    /**
     * True while the password field shows plain text; it is static, so every instance of this
     * activity shares it, and onCreate resets it to true to match the visible input type it sets.
     */
    static boolean isEyed;
    /**
     * Created only when a stored account exists; its ok button cancels the automatic login
     * countdown.
     */
    WelcomeDialog welcomeDialog;
    //登录界面与极速注册界面
    @BindView(R.id.rl_login)
    RelativeLayout rl_login;
    @BindView(R.id.rl_speedreg)
    RelativeLayout rl_speedreg;
    @BindView(R.id.reg_username)
    EditText reg_username;
    @BindView(R.id.reg_password)
    EditText reg_password;
    @BindView(R.id.reg_comfirm)
    Button reg_comfirm;
    @BindView(R.id.reg_info)
    TextView reg_info;
    /**
     * Local account store; the remembered account is always read as the first entry of
     * loadAllNote.
     */
    DbUserManager dbUserManager;
    /**
     * Last wait dialog shown; each request path overwrites it, and dismissWaitDialog closes it
     * when a result event arrives.
     */
    private CommProgressDialog mWaitDialog;
    /**
     * Holds the post-registration countdown so reg_comfirm and onDestroy can cancel it.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Holds the welcome auto-login countdown; clearing it before it completes prevents the
     * automatic login.
     */
    CompositeDisposable mCompositeDisposableWel = new CompositeDisposable();
    /**
     * Null until the post-registration countdown completes; reg_comfirm checks it, so a manual
     * start works only before the automatic screenshot-and-login has begun.
     */
    Thread saveThead;
    //网络请求类
    private OkHttpManager manager = OkHttpManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can start, so no tagged result is posted while nothing
        // listens.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because ButterKnife looks up the @BindView ids in the
        // inflated layout; until then the view fields are null.
        ButterKnife.bind(this);
        dbUserManager = DbUserManager.getInstance(this);
        //登录页默认显示密码
        login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        img_eye.setImageResource(R.mipmap.eye);
        isEyed = true;
        //注册按钮点击标记设置为假
        GlobalUtil.isRegOnclik = false;
        // On a first run the list is empty, so the plain login form appears with no dialog or
        // countdown.
        List<User> list = dbUserManager.loadAllNote();
        //判断数据库是否有账号密码
        if (list.size() > 0) {
            User user = list.get(0);
            // Keeps the form hidden behind the welcome dialog; it is revealed only if the user
            // taps ok and stops the automatic login.
            rootLayout.setVisibility(View.INVISIBLE);
            login_username.setText(user.getUsername());
            login_password.setText(user.getPassword());
            // One-tap registration is hidden because an account is already remembered.
            leftSide.setVisibility(View.INVISIBLE);
            leftImg.setVisibility(View.INVISIBLE);
            welcomeDialog = new WelcomeDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ok:
                            // Clearing the countdown before dismissing means onComplete never
                            // fires, so no automatic login starts.
                            mCompositeDisposableWel.clear();
                            welcomeDialog.dismiss();
                            rootLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
            welcomeDialog.show();
            welcomeDialog.userTest.setText("欢迎回来，" + user.getUsername());
            //2秒倒计时自动登录
            mCompositeDisposableWel.add(countDown(2).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {

                }
            }).subscribeWith(new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer integer) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Disables ok first, so a late tap cannot reveal the form after the login has
                    // started.
                    welcomeDialog.ok.setEnabled(false);
                    welcomeDialog.dismiss();
                    mWaitDialog = WaitDialog.getInstance().show(LoginActivity.this);
                    // Signing and the request run off the UI thread; the answer comes back as a
                    // loginSuccess, loginFail or loginFail502 event.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String signTime = String.valueOf(getSecondTimestamp(new Date()));
                            String sign = signInfo(login_username.getText().toString()
                                    , login_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
                            checkLogin(signTime, GlobalUtil.agent, login_username.getText().toString()
                                    , login_password.getText().toString(), sign);
                        }
                    }).start();
                }
            }));
        }
        // These labels set the starting mode: the confirm button logs in, the right link opens
        // account registration, and the left link does one-tap registration.
        login_comfirm.setText("登录");
        rightSide.setText("注册账号");
        leftSide.setText("一键注册");
        // Stays hidden until regSuccess reports where the credentials were saved.
        reg_info.setVisibility(View.INVISIBLE);
    }

    /**
     * With the "注册账号" label, switches the form to account registration: it clears the fields and
     * relabels the confirm button so login_comfirm registers instead of logging in. If an account
     * is stored, the right link is hidden and the left link becomes the way back; otherwise the
     * right link itself becomes the back link.
     */
    @OnClick(R.id.rightSide)
    public void clickrightSide() {
        if (rightSide.getText().equals("注册账号")) {
            leftSide.setVisibility(View.VISIBLE);
            leftImg.setVisibility(View.VISIBLE);
            login_username.setText("");
            login_password.setText("");
            login_comfirm.setText("账号注册");
            List<User> list = dbUserManager.loadAllNote();
            if (list.size() > 0) {
                rightSide.setVisibility(View.INVISIBLE);
                rightImg.setVisibility(View.INVISIBLE);
                leftSide.setText("返回登录");
            } else {
                rightSide.setText("返回登录");
            }
        } else if (rightSide.getText().equals("一键注册")) {
            // Stays disabled until regFail or regFail504 re-enables it, so repeated taps cannot
            // start several registrations.
            rightSide.setEnabled(false);
            mWaitDialog = WaitDialog.getInstance().show(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Produces 12 random digits and 6 random digits, for example "482019573610"
                    // and "305718". Both lengths fall within the 6-16 limits that login_comfirm
                    // enforces, so the account can later be typed into the form.
                    String username = getRandomUsername(12);
                    String password = getRandomPassword(6);
                    String signTime = String.valueOf(getSecondTimestamp(new Date()));
                    String sign = CommonUtil.signInfo(username, password, GlobalUtil.agent, signTime, GlobalUtil.key);
                    checkRegster(signTime, GlobalUtil.agent, username, password, sign);
                }
            }).start();
        } else if (rightSide.getText().equals("返回登录")) {
            // With a stored account the left link served as the back link, so it is simply hidden
            // here; without one, the original labels are restored.
            List<User> list = dbUserManager.loadAllNote();
            if (list.size() > 0) {
                leftSide.setVisibility(View.INVISIBLE);
                leftImg.setVisibility(View.INVISIBLE);
            } else {
                leftSide.setText("一键注册");
                rightSide.setText("注册账号");
            }
            login_comfirm.setText("登录");
        }
    }

    /**
     * Mirrors clickrightSide for the left link: "一键注册" registers a generated account, and "返回登录"
     * restores the login form.
     */
    @OnClick(R.id.leftSide)
    public void clickleftSide() {
        if (leftSide.getText().equals("一键注册")) {
            // Re-enabled only by regFail or regFail504.
            leftSide.setEnabled(false);
            mWaitDialog = WaitDialog.getInstance().show(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String username = getRandomUsername(12);
                    String password = getRandomPassword(6);
                    String signTime = String.valueOf(getSecondTimestamp(new Date()));
                    String sign = CommonUtil.signInfo(username, password, GlobalUtil.agent, signTime, GlobalUtil.key);
                    checkRegster(signTime, GlobalUtil.agent, username, password, sign);
                }
            }).start();
        } else if (leftSide.getText().equals("返回登录")) {
            // Refills the form with the remembered account and shows the right link again, since
            // clickrightSide hides it when an account exists.
            List<User> list = dbUserManager.loadAllNote();
            if (list.size() > 0) {
                User user = list.get(0);
                login_username.setText(user.getUsername());
                login_password.setText(user.getPassword());
                leftSide.setVisibility(View.INVISIBLE);
                leftImg.setVisibility(View.INVISIBLE);
                rightSide.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);
            }
            // All three labels are reset whether or not an account is stored, returning to the
            // onCreate starting state.
            login_comfirm.setText("登录");
            rightSide.setText("注册账号");
            leftSide.setText("一键注册");
        }
    }

    //倒计时方法
    public Observable<Integer> countDown(int time) {
        // Negative input is clamped, so take receives at least 1; countDown(-3) therefore emits a
        // single 0 and completes.
        if (time < 0) time = 0;
        final int countTime = time;
        // interval emits 0 at once, then 1, 2 and so on each second. Mapping each tick to
        // countTime minus the tick and taking time + 1 items counts from countTime down to 0.
        // observeOn delivers the values on the main thread so subscribers can touch views.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return countTime - aLong.intValue();
                    }
                }).take(time + 1);
    }

    @Override
    protected void onDestroy() {
        // Clearing both countdowns keeps their callbacks from touching views or starting logins
        // after destruction; unregistering stops late network events from reaching this instance.
        mCompositeDisposable.clear();
        mCompositeDisposableWel.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //登录按钮触发方法
    @OnClick(R.id.login_comfirm)
    public void login_comfirm() {
        // Checks run in order and stop at the first failure; the bounds are inclusive, so 6 and 16
        // characters pass while 5 or 17 show the range toast.
        if (login_username.getText().length() == 0) {
            T.showDefultToast(this, "用户名不能为空");
            return;
        }
        if (login_username.getText().length() < 6 || login_username.getText().length() > 16) {
            T.showDefultToast(this, "用户名必须是6-16位");
            return;
        }
        if (login_password.getText().length() == 0) {
            T.showDefultToast(this, "密码不能为空");
            return;
        }
        if (login_password.getText().length() < 6 || login_password.getText().length() > 16) {
            T.showDefultToast(this, "密码必须是6-16位");
            return;
        }
        // The confirm button's label selects the request; clickrightSide and clickleftSide switch
        // it between the login and account-registration labels.
        if (login_comfirm.getText().equals("登录")) {
            mWaitDialog = WaitDialog.getInstance().show(this);
            // Stays disabled until a failure event re-enables it; on success the activity finishes
            // instead.
            login_comfirm.setEnabled(false);
            // The worker reads the fields, signs the username, password, agent, second timestamp
            // and key with signInfo, and sends the same timestamp along with the signature.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String signTime = String.valueOf(getSecondTimestamp(new Date()));
                    String sign = signInfo(login_username.getText().toString()
                            , login_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
                    checkLogin(signTime, GlobalUtil.agent, login_username.getText().toString()
                            , login_password.getText().toString(), sign);
                }
            }).start();
        } else if (login_comfirm.getText().equals("账号注册")) {
            // Same signed flow as login, but through checkRegster, answered by regSuccess, regFail
            // or regFail504.
            mWaitDialog = WaitDialog.getInstance().show(this);
            login_comfirm.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String signTime = String.valueOf(getSecondTimestamp(new Date()));
                    String sign = signInfo(login_username.getText().toString()
                            , login_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
                    checkRegster(signTime, GlobalUtil.agent, login_username.getText().toString()
                            , login_password.getText().toString(), sign);
                }
            }).start();
        }
    }

    //登录网络请求方法
    public void checkLogin(String signTime, String agent, String username, String password, String sign) {
        // Every outcome is posted with a User holding the submitted credentials, so the handlers
        // can save or display them. Code "200" posts loginSuccess and "502" posts loginFail502.
        // Any other code, a transport failure or an unparsable body posts loginFail.
        manager.postCheckLogin("https://api.game.example/Oauth/ag_login", signTime, agent, username, password, sign,
                new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                User user = new User();
                user.setUsername(username);
                user.setPassword(password);
                EventBus.getDefault().post(user, "loginFail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                User user = new User();
                user.setUsername(username);
                user.setPassword(password);
                // Reads the whole body as a string; JSONObject.getString throws JSONException when
                // "code" is absent, and the catch below turns that into loginFail.
                String jsonData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("code") != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            EventBus.getDefault().post(user, "loginSuccess");
                        } else if (code.equals("502")) {
                            EventBus.getDefault().post(user, "loginFail502");
                        } else {
                            EventBus.getDefault().post(user, "loginFail");
                        }
                    } else {
                        EventBus.getDefault().post(user, "loginFail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(user, "loginFail");
                }
            }
        });
    }

    //注册网络请求方法
    public void checkRegster(String signTime, String agent, String username, String password, String sign) {
        // Only code "200" builds a User, posted as regSuccess; "504" posts regFail504, and any
        // other code, transport error or parse error posts regFail. Failures carry an empty string
        // because their handlers ignore the payload.
        manager.postCheckReg("https://api.game.example/Oauth/ag_reg", signTime, agent, username, password, sign,
                new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post("", "regFail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("code") != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            User user = new User();
                            user.setUsername(username);
                            user.setPassword(password);
                            EventBus.getDefault().post(user, "regSuccess");
                        } else if (code.equals("504")) {
                            EventBus.getDefault().post("", "regFail504");
                        } else {
                            EventBus.getDefault().post("", "regFail");
                        }
                    } else {
                        EventBus.getDefault().post("", "regFail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post("", "regFail");
                }
            }
        });
    }

    /**
     * Replaces the stored account on a worker thread, then opens MainActivity and finishes this
     * activity, so Back does not return to the form.
     */
    @Subscriber(tag = "loginSuccess")
    public void loginSuccess(User user) {
        //启动新线程保存数据库
        new Thread(new LoginRunnable(user)).start();
        dismissWaitDialog();
        T.showDefultToast(this, "登录成功");
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Even a failed login replaces the stored account with the submitted credentials, so the next
     * launch prefills them and tries them automatically.
     */
    @Subscriber(tag = "loginFail")
    public void loginFail(User user) {
        login_comfirm.setEnabled(true);
        dbUserManager.deleteAllNote();
        dbUserManager.saveNote(user);
        dismissWaitDialog();
        T.showDefultToast(this, "登陆失败！");
    }

    /**
     * Code 502 leaves the stored account untouched and shows the wrong-password toast; only the
     * button is re-enabled.
     */
    @Subscriber(tag = "loginFail502")
    public void loginFail502(User user) {
        login_comfirm.setEnabled(true);
        dismissWaitDialog();
        T.showDefultToast(this, "密码错误！");
    }

    /**
     * Toggles visibility from isEyed: when it is true the text is visible, so a tap masks it and
     * shows the closed icon, and the next tap reverses this.
     */
    @OnClick(R.id.img_eye)
    public void img_eye() {
        login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (!isEyed) {
            login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            img_eye.setImageResource(R.mipmap.eye);
            isEyed = true;
        } else {
            login_password.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            img_eye.setImageResource(R.mipmap.eyeclosed);
            isEyed = false;
        }
    }

    //截屏方法
    private Bitmap getScreenShot(View view) {
        // Captures the whole activity window from its decor view; the drawing cache must be
        // enabled and built before getDrawingCache returns the bitmap.
        View screenView = this.getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        //获取屏幕整张图片
        return screenView.getDrawingCache();
    }

    /**
     * Runs the post-registration sequence. It reports activation to the tracking SDK, saves the
     * new account, and swaps to the speed-registration panel showing the generated credentials. It
     * then counts down, saves a screenshot of that panel, and logs in.
     */
    @Subscriber(tag = "regSuccess")
    public void regSuccess(User user) {
        reg_info.setVisibility(View.VISIBLE);
        reg_info.setText("您的账号信息已经保存至手机相册");
        Log.i("user", user.getUsername());
        dismissWaitDialog();
        T.showDefultToast(this, "注册成功！");
        // The tracking SDK is initialized with the configured key and a default channel only after
        // a successful registration.
        Tracking.initWithKeyAndChannelId(this, GlobalUtil.ryKey, "_default_");
        Log.i("Tracking", "热云激活" + GlobalUtil.ryKey);
        //启动新线程保存数据库
        new Thread(new RegisterRunnable(user)).start();
        rl_login.setVisibility(View.GONE);
        rl_speedreg.setVisibility(View.VISIBLE);
        reg_username.setText(user.getUsername());
        reg_password.setText(user.getPassword());
        GlobalUtil.isRegOne = true;
        // The label shows tick + 1, so countDown(2)'s 2, 1, 0 read as 3 s, 2 s, 1 s; doOnSubscribe
        // sets 3 s before the first tick arrives.
        mCompositeDisposable.add(countDown(2).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                reg_comfirm.setText("开始游戏(3s)");
            }
        }).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                reg_comfirm.setText("开始游戏(" + (integer + 1) + "s)");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // Disabling the button and assigning saveThead here make reg_comfirm do nothing
                // from now on.
                reg_comfirm.setEnabled(false);
                saveThead = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // saveImageToGallery1 prints file errors instead of throwing, so
                            // saveSuccess is posted even when writing fails. Only unchecked
                            // exceptions, such as a null bitmap, reach the catch, which then logs
                            // in directly without the saved toast.
                            saveImageToGallery1(LoginActivity.this, getScreenShot(LoginActivity.this.getWindow()
                                    .getDecorView()));
                            EventBus.getDefault().post("", "saveSuccess");
                        } catch (Exception e) {
                            //截图保存失败也自动登录
                            String signTime = String.valueOf(getSecondTimestamp(new Date()));
                            String sign = signInfo(reg_username.getText().toString()
                                    , reg_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
                            checkLogin(signTime, GlobalUtil.agent, reg_username.getText().toString()
                                    , reg_password.getText().toString(), sign);
                        }

                    }
                });
                saveThead.start();
            }
        }));
    }

    /**
     * Re-enables all three triggers, because any one of them may have started the failed
     * registration.
     */
    @Subscriber(tag = "regFail")
    public void regFail(String s) {
        login_comfirm.setEnabled(true);
        leftSide.setEnabled(true);
        rightSide.setEnabled(true);
        dismissWaitDialog();
        T.showDefultToast(this, "注册失败,请查看网络！");
    }

    /**
     * Same recovery as regFail, with the name-taken toast for code 504.
     */
    @Subscriber(tag = "regFail504")
    public void regFail504(String s) {
        login_comfirm.setEnabled(true);
        leftSide.setEnabled(true);
        rightSide.setEnabled(true);
        dismissWaitDialog();
        T.showDefultToast(this, "用户已存在,请更换用户名重新注册！");
    }

    /**
     * Runs after the screenshot is saved: it shows a centered long toast, then logs in with the
     * credentials shown on the speed-registration panel, which ends in loginSuccess or a failure
     * event.
     */
    @Subscriber(tag = "saveSuccess")
    public void saveSuccess(String s) {
        Toast toast = Toast.makeText(this, "账号密码已保存到相册！", Toast.LENGTH_LONG);
        //设置toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        //让toast显示出来
        toast.show();
        mWaitDialog = WaitDialog.getInstance().show(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String signTime = String.valueOf(getSecondTimestamp(new Date()));
                String sign = signInfo(reg_username.getText().toString()
                        , reg_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
                checkLogin(signTime, GlobalUtil.agent, reg_username.getText().toString()
                        , reg_password.getText().toString(), sign);
            }
        }).start();
    }

    //随机数方法
    public static String getRandom(int length) {
        // Builds length characters drawn uniformly from the 52 ASCII letters with SecureRandom; a
        // length of 0 gives an empty string.
        Random random = new SecureRandom();

        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM";
        int len = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(len));
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Returns length decimal digits. Leading zeros are kept because the result is a string; length
     * 12 may give "004718293651".
     */
    public static String getRandomUsername(int length) {
        Random random = new SecureRandom();

        StringBuffer sb = new StringBuffer();
        String str = "0123456789";
        int len = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(len));
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Same digit-only generator as getRandomUsername; the one-tap flows pass 6, the minimum that
     * login_comfirm accepts.
     */
    public static String getRandomPassword(int length) {
        Random random = new SecureRandom();

        StringBuffer sb = new StringBuffer();
        String str = "0123456789";
        int len = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(len));
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Like getRandom, but its 62-character pool adds the ten digits.
     */
    public static String getRandomString(int length) {
        Random random = new SecureRandom();

        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM0123456789";
        int len = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(len));
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Lets the user start before the countdown ends; once onComplete has set saveThead, this does
     * nothing.
     */
    @OnClick(R.id.reg_comfirm)
    public void reg_comfirm() {
        if (saveThead == null) {
            reg_comfirm.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The screenshot is saved in the background with errors ignored, and the
                        // login below neither waits for it nor posts saveSuccess.
                        saveImageToGallery1(LoginActivity.this, getScreenShot(LoginActivity.this.getWindow()
                                .getDecorView()));
                    } catch (Exception e) {
                    }
                }
            }).start();
            // Clearing the countdown stops its onComplete, so the automatic screenshot-and-login
            // path does not start a second login.
            mCompositeDisposable.clear();
            mWaitDialog = WaitDialog.getInstance().show(this);
            String signTime = String.valueOf(getSecondTimestamp(new Date()));
            String sign = signInfo(reg_username.getText().toString()
                    , reg_password.getText().toString(), GlobalUtil.agent, signTime, GlobalUtil.key);
            checkLogin(signTime, GlobalUtil.agent, reg_username.getText().toString()
                    , reg_password.getText().toString(), sign);
        }
    }

    //保存到相册方法
    public static void saveImageToGallery(Activity context, Bitmap bmp) {
        String savePath;
        File filePic;
        // 首先保存图片
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imageok";
        filePic = new File(savePath);
        if (!filePic.exists()) {
            filePic.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        filePic = new File(savePath, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //然后通知相册更新
        try {
            // insertImage adds a copy of the written file to MediaStore; a FileNotFoundException
            // here is only printed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    filePic.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        // Requests a media scan of the external storage root.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * Saves like saveImageToGallery, but into a different fixed folder with a .jpg name. Its scan
     * broadcast targets the written file itself rather than the storage root.
     */
    public static void saveImageToGallery1(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //然后通知相册更新
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
        context.sendBroadcast(intent);
    }

    /**
     * Guarded so every result handler can call it whether or not a dialog is still open.
     */
    private void dismissWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 子线程(向数据库更新信息)
     */
    class LoginRunnable implements Runnable {
        private User user;

        public LoginRunnable(User user) {
            this.user = user;
        }

        /**
         * Deletes before saving so this user replaces the previously remembered account; it runs
         * on its own thread to keep database work off the UI thread.
         */
        @Override
        public void run() {
            // 用户名和密码保存到数据库
            dbUserManager.deleteAllNote();
            dbUserManager.saveNote(user);
        }
    }

    /**
     * 子线程 (向数据库更新信息)
     */
    class RegisterRunnable implements Runnable {
        private User user;

        public RegisterRunnable(User user) {
            this.user = user;
        }

        /**
         * Same replacement as LoginRunnable, used for newly registered accounts.
         */
        @Override
        public void run() {
            // 用户名和密码保存到数据库
            dbUserManager.deleteAllNote();
            dbUserManager.saveNote(user);
        }
    }
}
