/*
 * Runs a keyword-matching help chat screen. Text the user types is added to a shared message list,
 * lowercased, and checked by buildReply against an ordered chain of substring tests, and the
 * matching canned answer is added as a reply. The list view's adapter is notified after each add.
 * onCreate must bind the views before initMessageList and setListeners use them. The banner ad
 * loads either at once or from the ad SDK's initialization callback, and an EventBus subscription
 * held between onCreate and onDestroy lets an AdHideEvent remove it.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.zalvatra.anzenbokusu.utils.AdSwitchUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.LanguageUtils;
import com.zalvatra.anzenbokusu.utils.ClickUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatMessageAdapter;
import unnamed.LocaleWrapper;
import unnamed.Logger;
import unnamed.AdHideEvent;

public class ChatActivity extends AppCompatActivity {

    /**
     * The four view fields are set by ChatActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.iv_sendMsg)
    ImageView ivSendMsg;
    @BindView(R.id.et_msg)
    EditText etMsg;

    /**
     * Backing list shared by the adapter, sendMessage and addReplyMessage; every add must be
     * followed by notifyDataSetChanged, or the ListView keeps drawing the old count.
     */
    private List<MessageEntity> messages = new ArrayList<>();
    /**
     * Created only in initMessageList, so sendMessage and addReplyMessage depend on onCreate
     * having called it first.
     */
    private ChatMessageAdapter adapter;

    /**
     * Seeds the conversation and attaches the adapter, then positions the list at its end so the
     * newest message is in view.
     */
    private void initMessageList() {
        // The greeting is added only when the list is empty, so it appears once, as the first
        // entry.
        if (messages.size() == 0) {
            MessageEntity entity = new MessageEntity(0, 0);
            entity.setText("Hi, my name is nemo, I'm a robot. \nI can speak english. \nWhat can I do for you?");
            messages.add(entity);
        }
        adapter = new ChatMessageAdapter(this, messages);
        lvMessage.setAdapter(adapter);
        lvMessage.setSelection(adapter.getCount());
    }

    /**
     * Appends a bot answer, ignoring null, after forcing its time and type to 0, and then
     * refreshes the list.
     */
    private void addReplyMessage(MessageEntity msg) {
        if (msg == null) {
            return;
        }
        msg.setTime(0);
        msg.setType(0);
        messages.add(msg);
        adapter.notifyDataSetChanged();
    }

    /**
     * Expects lowercased input, which sendMessage supplies. Branches are tested top to bottom and
     * the first match wins, so order decides the answer. Matching is by plain substring, not whole
     * words: "spinning" contains "pin" and lands in the first branch. Tracing "i lost my phone":
     * it has none of the first branch's keys, but "lost" together with "phone" selects the
     * device-transfer answer. Tracing "hi there": it passes every earlier test and stops at the
     * greeting branch, giving "Hello!".
     */
    private String buildReply(String s) {
        String reply;
        if (s.contains("password") || s.contains("passport") || s.contains("pasw") || s.contains("pass")
                || s.contains("code") || s.contains("pin") || s.contains("pattern")

                || s.contains("olvidé") || s.contains("olvidó") || s.contains("contraseña")

                || s.contains("пароль") || s.contains("забыли")

                || s.contains("نسيت") || s.contains("كلمة المرور")

                || s.contains("şifre")

                || s.contains("密码")

                || s.contains("忘れ") || s.contains("パスワード")) {
            // Reached for password-related keywords in several languages and scripts; lowercasing
            // leaves the non-Latin keys unchanged.
            reply = "Long press the title of the \"Calculator\" to open.\n\n" +
                    "Please click the \"Forgot Password\" button below the unlock screen.";
        } else if (s.contains("new phone") || s.contains("new mobile") || s.contains("old phone")
                || (s.contains("phone") && s.contains("stolen")) || (s.contains("mobile") && s.contains("stolen"))
                || (s.contains("reset") && s.contains("phone")) || (s.contains("change") && s.contains("phone"))
                || (s.contains("change") && s.contains("mobile")) || (s.contains("reset") && s.contains("mobile"))
                || (s.contains("reset") && s.contains("device")) || (s.contains("lost") && s.contains("phone"))
                || (s.contains("lost") && s.contains("mobile")) || (s.contains("lost") && s.contains("device"))
                || s.contains("backup") || s.contains("old mobile") || s.contains("old device")
                || s.contains("new device")) {
            // Reached for device change, loss, reset or backup wording; several keys only count in
            // pairs, such as "reset" with "phone".
            reply = "Your files are stored only on your device, so please make sure to backup all your hidden files before transferring to new device or factory reset. \n\n" +

                    "Backup: \n" +
                    "Copy the .privacy_safe folder in the device root directory (The folder is a hidden folder, you need to open the show hidden file switch to view) to your computer or other storage media. \n" +

                    "Restore: \n" +
                    "1.If your new device has installed Sgallery, please restore or export all files to avoid losing. \n" +
                    "2.Copy the .privacy_safe folder to the root directory of your new device. \n" +
                    "3.After the operation is complete, please click to \"Clear Memory\" in the app settings, or restart the phone. \n\n" +

                    "\nIMPORTANT:\n" +
                    "Please make sure the unlock password is the same as before.\n\n" +
                    "If you sign up for an account, confirm that the login account is unique.\n\n" +
                    "Please do not clean the encrypted file related to the Sgallery when using a cleaning application.";
        } else if (s.contains("open") || s.contains("block")
                || (s.contains("locate") && s.contains("hid")) || (s.contains("where") && s.contains("photo"))
                || (s.contains("where") && s.contains("picture")) || (s.contains("where") && s.contains("video"))
                || (s.contains("where") && s.contains("image")) || (s.contains("where") && s.contains("file"))
                || (s.contains("where") && s.contains("document")) || s.contains("access") || s.contains("unlock")
                || s.contains("enter") || s.contains("t respond") || s.contains("lock") || s.contains("login")
                || s.contains("log in") || s.contains("get in") || s.contains("t work")) {
            // Broad keys such as "lock" also match "unlock" and "block", so "the app won't open"
            // or "it doesn't respond" ends here.
            reply = "Long press the word \"Calculator\" on the initial screen to open Sgallery.\n\n" +
                    "If you have turned on the setting to Prohibit Unlocking by Long Press Title, this will not work.\n" +
                    "If your unlock type is PIN, you can enter the PIN into Calculator and (long) press \"=\". \n" +
                    "If the fingerprint lock from Calculator is turned on, you can unlock it with your fingerprint.\n\n" +
                    "You can also use a system browser to access the website: http://htmlpreview.github.io/?https://github.com/nemo-dev/PrivacySafeDocs/blob/master/privacy_safe.html or dial the number by phone , After dialing \"*#*#1397#*#*\" (Galaxy is invalid) to start the Sgallery.";
        } else if ((s.contains("forg") || s.contains("where") || s.contains("when") || s.contains("what"))
                && (s.contains("question") || s.contains("birthday") || s.contains("answer"))) {
            // Needs both a question word (or "forg") and a security-question term; "what is my
            // answer" qualifies.
            reply = "The unlock password and security question answer are only saved on your phone.\n\n" +
                    "For the protection of your privacy, you can't access your app without security verification.\n" +
                    "Please understand.\nThanks.";
        } else if (s.contains("uninstall") || s.contains("photo back") || s.contains("photos back")
                || s.contains("picture back") || s.contains("video back")
                || (s.contains("app") && s.contains("delete")) || s.contains("pictures back")) {
            reply = "1.If you reinstall the app after uninstalling, make sure the unlock password is the same as before.\n" +
                    "2.If you sign up for an account, confirm that the login account is unique.\n" +
                    "3.Please do not clean the encrypted file related to the Sgallery when using a cleaning application.";
        } else if ((s.contains("recover") || s.contains("restore")) && s.contains("gallery")) {
            // Must come before the next branch, which takes any text containing "gallery".
            reply = "Long press on the encrypted file will enter the edit mode, you can restore it by using the restore button in the action bar.";
        } else if (s.contains("t hide") || s.contains("gallery")) {
            reply = "Some mobile phones have a system built-in cloud synchronization services, such as Huawei, Xiaomi and so on. " +
                    "When you add a photo or video to the Sgallery, the source file will be automatically deleted by the Sgallery. " +
                    "However, when cloud services are turned on and allow automatic synchronization, they are automatically recovered from the phone cloud. "
                    + "After adding photos or videos to the Sgallery, go to the system album and wait a few seconds, " +
                    "when the files are restored, manually delete them. Or turn off cloud sync.";
        } else if (((s.contains("lost") || s.contains("disappear"))
                && (s.contains("photo") || s.contains("video") || s.contains("file") || s.contains("picture")))
                || (s.contains("file") && s.contains("delete"))
                || (s.contains("image") && s.contains("delete")) || (s.contains("photo") && s.contains("delete"))
                || (s.contains("unable") && s.contains("photo")) || (s.contains("picture") && s.contains("delete"))
                || (s.contains("video") && s.contains("delete")) || s.contains("empty")
                || s.contains("missing") || s.contains("blank")) {
            // Covers lost, missing or deleted media, such as "photo" with "delete", or single
            // words like "empty" or "blank".
            reply = "Please confirm the following:\n1. If you reinstall the app after uninstalling, make sure the unlock password is the same as before.\n2. If you sign up for an account, confirm that the login account is unique.\n3. Confirm whether the fake password space was used.\n4. Confirm that the encrypted file has not been deleted. Please do not clean the encrypted file related to the Sgallery when using a cleaning application.\n\n\n" +

                    " If the encrypted file still exists, you can go to the application \"settings > Retrieve Lost Files\" to retrieve.\n\n" +

                    "\nThe storage path for the encrypted file is located in the .privacy_safe folder of your device's root directory (the folder is a hidden folder), do not delete any files under that folder.\n\n\n" +

                    "\nMore FAQ: https://github.com/nemo-dev/PrivacySafeDocs/blob/master/FAQ.md";
        } else if (s.contains("change") && (s.contains("pass") || s.contains("pattern")
                || s.contains("pin") || s.contains("code"))) {
            // Only reached when no earlier branch took the text, since "pass", "pin" and "code"
            // alone already select the first branch.
            reply = "Please go to the app's \"Settings 》 Safe 》 Lock Type\" to change the unlock password.";
        } else if (s.contains("hello") || s.contains("hey") || s.contains("hi")) {
            reply = "Hello!";
        } else if (s.contains("name") || s.contains("who")) {
            reply = "My name is nemo.";
        } else if (s.contains("thank")) {
            reply = "I am very happy to help you.";
        } else if (s.contains("old")) {
            reply = "This is a secret.";
        } else if (s.contains("language")) {
            reply = "I can only speak English.";
        } else if (s.contains("help")) {
            reply = "What can I do for you?";
        } else if (s.contains("robot") || s.contains("human")) {
            reply = "I'm a robot";
        } else if (s.contains("good") || s.contains("excellent") || s.contains("awesome")
                || s.contains("cool")) {
            reply = "Thank you for your compliment.";
        } else if (s.contains("problem") || s.contains("what") || s.contains("why")
                || s.contains("bad") || s.contains("where") || s.contains("when")) {
            // Generic question words are checked after the specific topics, so "why" on its own
            // gets this reworded-request answer.
            reply = "Can you reword your statement? I'm not understanding.";
        } else if (s.contains("bye") || s.contains("see you")) {
            reply = "Ok, see you later!";
        } else {
            // Fallback for input that matches no branch.
            reply = "I didn't get your meaning. Can you reword your statement? \nYou can also send us your question by clicking the button in the top right corner.";
        }
        // A reply is always assigned, so the result is never null.
        return reply;
    }

    /**
     * Starts the ad SDK with logging silenced; the banner is loaded only from the completion
     * callback, because loading needs an initialized SDK.
     */
    private void initAds() {
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(AdClickTracker.getInitAdUnitId())
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .build(), () -> {
            Logger.d("onInitializationFinished");
            loadBanner();
        });
    }

    /**
     * The send icon triggers sendMessage, and each scroll-state change goes to
     * ClickUtils.handleScroll; per-frame scroll updates are not handled.
     */
    private void setListeners() {
        ivSendMsg.setOnClickListener(v -> sendMessage());
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ClickUtils.handleScroll(view);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Set only inside loadBanner when ads are enabled and null otherwise, which is why onDestroy
     * and onEvent check it.
     */
    MoPubView bannerView;

    /**
     * Checks the ad switch again, since it is also reached from the SDK init callback and not only
     * from onCreate.
     */
    protected void loadBanner() {
        if (AdSwitchUtils.isAdEnabled()) {
            bannerView = findViewById(R.id.adview);
            bannerView.setAdUnitId(AdClickTracker.getAdUnitId());
            bannerView.loadAd();
            bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    Logger.i("onBannerLoaded");
                    // Skips view changes once the activity is finishing, because callbacks can
                    // arrive after it starts closing.
                    if (!isFinishing() && bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    Logger.e("onBannerFailed:" + errorCode.toString());
                    if (!isFinishing() && bannerView != null) {
                        // GONE rather than INVISIBLE, so a failed banner takes no layout space.
                        bannerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    Logger.d("onBannerClicked");
                    // Clicks are counted through AdClickTracker.
                    AdClickTracker.recordAdClick();
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                    Logger.d("onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                    Logger.d("onBannerCollapsed");
                }
            });
        }
    }

    /**
     * Public so the send-icon listener can call it. Text is trimmed first, so a whitespace-only
     * message is ignored and the field is left as it is. Otherwise the user entry is added, the
     * input is cleared, and the answer is built and added right away in the same call.
     */
    public void sendMessage() {
        String content = etMsg.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            MessageEntity entity = new MessageEntity(1, 0, content);
            messages.add(entity);
            adapter.notifyDataSetChanged();
            etMsg.setText("");
            MessageEntity msg = new MessageEntity();
            // Lowercasing lets "PASSWORD" or "Hello" match the lowercase keys in buildReply.
            msg.setText(buildReply(content.toLowerCase()));
            msg.setTime(System.currentTimeMillis());
            addReplyMessage(msg);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Apply the app's selected language to the base context
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LanguageUtils.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the activity's onEvent method is what makes it a
        // valid subscriber.
        EventBus.getDefault().register(this);
        FileUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        mToolbar.setTitle(R.string.feedback_for_calculator);
        mToolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        setSupportActionBar(mToolbar);

        initMessageList();
        setListeners();
        // If the SDK is already initialized, the banner loads directly; otherwise both ad SDKs are
        // initialized and the banner waits for the init callback.
        if (AdSwitchUtils.isAdEnabled()) {
            if (MoPub.isSdkInitialized()) {
                loadBanner();
            } else {
                // Any exception during ad setup is only logged, so the chat still opens without
                // ads.
                try {
                    MobileAds.initialize(ChatActivity.this, SplashActivity.getAdmobAppId());
                    MobileAds.setAppMuted(true);
                    initAds();
                } catch (Exception e) {
                    Logger.w(e.toString());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Destroys the banner and removes the EventBus subscription so the finished activity stops
     * receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the banner's view can be hidden and destroyed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHideEvent event) {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            bannerView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so menu selections are always reported as handled here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_email:
                CommonUtils.showSnackbar(this, mToolbar, "Feedback for Calculator" + RankLetterUtils.getVersionName());
                break;
            default:
                break;
        }
        return true;
    }
}
