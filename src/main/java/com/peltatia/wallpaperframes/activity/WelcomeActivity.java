/*
 * Shows a welcome screen where the user enters a name and then moves on to MenuActivity. onCreate
 * inflates the layout and wires the four image buttons and the policy link. It restores any name
 * saved under the "name" preference and shows a native banner ad. It then skins the buttons and
 * background from the welcome row whose id comes from the launching intent. The keyboard's Done
 * action and the enter button both go through done(), which saves the name and starts MenuActivity
 * with the same theme id only after the full-screen ad listener reports completion.
 */
package com.peltatia.wallpaperframes.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.WelcomeItems;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

public class WelcomeActivity extends SMProjectAppCompatActivity implements View.OnClickListener {
    private TextView pp;
    private EditText userName;
    private SharedPreferences.Editor editor;
    private ImageView layout, shareApp, rateUs, enterBtn, savedFile;
    private WelcomeActivity welcomeActivity;
    /**
     * Replaced in onCreate by the intent's "id" extra, or 7 when the extra is absent, and passed
     * on to MenuActivity under the same key.
     */
    private int themeId = 0;

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated welcome
     * layout; onCreate calls it in that order.
     */
    void initializeView() {
        layout = findViewById(R.id.welBg);
        shareApp = findViewById(R.id.shareApp);
        shareApp.setOnClickListener(this);
        rateUs = findViewById(R.id.rateUs);
        rateUs.setOnClickListener(this);
        enterBtn = findViewById(R.id.enterBtn);
        enterBtn.setOnClickListener(this);
        savedFile = findViewById(R.id.savedFile);
        savedFile.setOnClickListener(this);

        Spanned spanned;
        // The two-argument fromHtml exists only from API 24 (N), where the one-argument form is
        // deprecated; FROM_HTML_MODE_LEGACY keeps the older parsing on new devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(getString(R.string.pp_url), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(getString(R.string.pp_url));
        }
        pp = findViewById(R.id.pp);
        pp.setText(spanned);
        // Without a LinkMovementMethod, the link spans in the policy text are drawn but taps on
        // them do nothing.
        pp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);

        welcomeActivity = this;
        initializeView();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept as a field so done() can write the entered name later.
        editor = sharedPreferences.edit();
        // An empty default means no saved name, and the field then keeps its layout default.
        String s = sharedPreferences.getString("name", "");
        userName = findViewById(R.id.userName);
        if (!s.isEmpty()) userName.setText(s);

        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        themeId = getIntent().getIntExtra("id", 7);
        WelcomeItems item = DatabaseHelper.getInstance(this).getWelcomeItemById(themeId);
        // With no matching row, the images from the layout stay; when a row exists, each setImage
        // call is given a bundled drawable as its fallback.
        if (item != null) {
            UtilFunctions.setImage(rateUs, item.getRate_ic_url(), R.drawable.default_rate);
            UtilFunctions.setImage(savedFile, item.getSaved_ic_url(), R.drawable.default_view_file_ic);
            UtilFunctions.setImage(shareApp, item.getShare_ic_url(), R.drawable.default_share_app);
            UtilFunctions.setImage(enterBtn, item.getStart_ic_url(), R.drawable.default_enter_btn);
            UtilFunctions.setImage(layout, item.getBg_img_url(), R.drawable.default_splash_bg);
        }

        userName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void done() {
        String s = userName.getText().toString();
        editor.putString("name", s);
        // commit writes synchronously, so the name is stored before the next screen's pager
        // adapters read "name" in their view holders.
        editor.commit();
        final Intent intent = new Intent(WelcomeActivity.this, MenuActivity.class);
        intent.putExtra("id", themeId);
        // The navigation happens inside onComplete, so MenuActivity starts only when the ad
        // utility calls back; the intent is final so the callback can use it.
        AdUtils.INSTANCE.showFullAd(this, new AdUtils.AdListener() {
            @Override
            public void onComplete() {
                AdUtils.INSTANCE.changeActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks from views not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.shareApp:
                UtilFunctions.shareApp(view.getContext());
                break;
            case R.id.rateUs:
                UtilFunctions.rateUs(view.getContext());
                break;
            case R.id.enterBtn:
                done();
                break;

            case R.id.savedFile:
                UtilFunctions.openActivity(this, new Intent(view.getContext(), SavedImagesActivity.class));
                break;
        }
    }
}
