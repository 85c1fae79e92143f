/*
 * Lets the user view three color themes, apply an owned one and buy the second or third with coins
 * kept in SharedPreferencesFile. onCreate loads the stored theme index and the coin price, wires
 * the buttons and registers a reward listener with the ad SDK. initViewElements finds the views
 * and calls setStyleApp, which paints backgrounds for the current index and sets each theme button
 * to hidden (current theme), "apply" (owned) or "get skin" (not owned). onClick opens an incentive
 * app wall, applies a theme or buys one, and changeSkin stores the index and reruns
 * initViewElements so the screen repaints. Coin rewards come back through revardListener on the UI
 * thread.
 */
package battery.saver.charger.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.analytics.AnalyticsHelper;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.CrashReportHandler;
import battery.saver.charger.utils.SharedPreferencesFile;

import com.telveza.ads.SDKManager;
import com.telveza.ads.appwall.utils.AppwallRewardListener;
import com.telveza.ads.tracking.ModernTracker;

public class SkinActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout header;
    private Button buttouOneSkin;
    private Button buttouTwoSkin;
    private Button buttouThreeSkin;
    /**
     * Coins needed to buy theme two or three, parsed from a string resource in onCreate; the same
     * price applies to both.
     */
    private int themeCost ;
    /**
     * Snapshot of the stored coin balance, refreshed on every setStyleApp pass; onClick checks
     * affordability against it but deducts from the stored value.
     */
    private int coinCount;
    private CoordinatorLayout skinLayout;
    private ImageView iconSkinTwo;
    private ImageView iconSkinThree;
    private ImageView iconSkinOne;
    private LayoutInflater inflater;
    private ScrollView skrollView;
    private Toolbar toolbar;
    private TextView totalCoinsCount;
    private LinearLayout skinTwoCost;
    private LinearLayout skinThreeCost;
    private Button buttonGetCoin;
    /**
     * Theme index at the time the screen opened; onPause compares numberTheme against it so the
     * choice event is sent only when the theme changed.
     */
    private int numberSkin;
    /**
     * Selected theme index (0, 1 or 2); it indexes the Constants color arrays and is what
     * changeSkin stores and returns as the result code.
     */
    private int numberTheme;

    /**
     * Receives payouts from the app wall; the body runs on the UI thread because it shows a Toast
     * and repaints views through changeSkin.
     */
    private AppwallRewardListener revardListener = new AppwallRewardListener() {
        @Override
        public void onInstallOffer(final int payout) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared when button_add_coins is tapped and set here, so within
                    // this class only the first payout after each tap is credited and later ones
                    // are ignored.
                    if (!SharedPreferencesFile.getIsCoinsAdded()) {
                        String shareResultText = String.format(getString(R.string.added_coins), payout);
                        Toast.makeText(getApplicationContext(), shareResultText, Toast.LENGTH_SHORT).show();
                        // Adds to the stored balance, e.g. 50 stored coins and a payout of 20
                        // gives 70.
                        SharedPreferencesFile.setCoinCount(SharedPreferencesFile.getCoinCount() + payout);
                        SharedPreferencesFile.setIsCoinsAdded(true);
                        // numberTheme is unchanged here, so changeSkin only re-stores the same
                        // index and repaints, which rereads the balance for the coin label.
                        changeSkin();
                        ModernTracker.getInstance(getApplicationContext()).sendEvent("GET_FREE_COINS", AnalyticsHelper.constructParams(getApplicationContext()));
                    }
                }
            });

        }
    };

    /**
     * Nothing extra is saved; onCreate reloads the theme index from preferences instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);

        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        themeCost = Integer.parseInt(getString(R.string.coins_count_buy));

        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // Keeps the starting index so onPause can tell whether the user switched themes.
        numberSkin = numberTheme;

        CrashReportHandler.attach(this);

        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.skins));

        SharedPreferencesFile.initSharedReferences(this);
        passParamsToAppwall();

        // Must run before the listener calls below, since it assigns the button fields they use.
        initViewElements();
        buttouOneSkin.setOnClickListener(this);
        buttouTwoSkin.setOnClickListener(this);
        buttouThreeSkin.setOnClickListener(this);
        buttonGetCoin.setOnClickListener(this);
        buttonGetCoin.setVisibility(View.VISIBLE);
        // Registers the reward listener. onDestroy removes it.
        SDKManager.addRewardListener(revardListener);
    }

    /**
     * Also called from changeSkin, so every purchase, apply or reward repaints the whole screen
     * through setStyleApp.
     */
    private void initViewElements() {
        buttonGetCoin = (Button) findViewById(R.id.button_add_coins);

        iconSkinOne = (ImageView) findViewById(R.id.icon_skin_1);
        buttouOneSkin = (Button) findViewById(R.id.button_theme_one);

        iconSkinTwo = (ImageView) findViewById(R.id.icon_skin_2);
        buttouTwoSkin = (Button) findViewById(R.id.button_theme_two);

        iconSkinThree = (ImageView) findViewById(R.id.icon_skin_3);
        buttouThreeSkin = (Button) findViewById(R.id.button_theme_three);

        header = (LinearLayout) findViewById(R.id.header);
        skinLayout = (CoordinatorLayout) findViewById(R.id.skin_layout);
        skrollView = (ScrollView) findViewById(R.id.scrollViewSkins);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        totalCoinsCount = (TextView) findViewById(R.id.count_coins);

        skinTwoCost = (LinearLayout) findViewById(R.id.skin_two_cost);
        skinThreeCost = (LinearLayout) findViewById(R.id.skin_three_cost);
        setStyleApp();
    }

    /**
     * numberTheme indexes the Constants arrays, so it must be within their bounds or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void setStyleApp() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        header.setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]);
        skinLayout.setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]);
        findViewById(R.id.root).setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]);
        toolbar.setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]);

        // Refreshing the snapshot here keeps onClick's affordability check in step with the
        // balance after each purchase or reward.
        coinCount = SharedPreferencesFile.getCoinCount();
        String shareResultText = String.format(getString(R.string.current_coins_count), coinCount);
        totalCoinsCount.setText(shareResultText);
        // setStateListAnimator exists only from API 21; clearing it removes the default pressed
        // elevation animation on these buttons.
        if (Build.VERSION.SDK_INT >= 21) {
            buttouOneSkin.setStateListAnimator(null);
            buttouTwoSkin.setStateListAnimator(null);
            buttouThreeSkin.setStateListAnimator(null);
        }
        // One rounded drawable instance is shared by buttons two and three as their "get skin"
        // background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(7);
        drawable.setColor(getResources().getColor(R.color.skins_buttons_collor));
            // setBackground was added in API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT<16) {
                buttouTwoSkin.setBackgroundDrawable(drawable);
                buttouThreeSkin.setBackgroundDrawable(drawable);
            }
            else {
                buttouTwoSkin.setBackground(drawable);
                buttouThreeSkin.setBackground(drawable);
            }
        // In each theme branch the current theme's button is hidden and its icon shown; owned
        // themes get a white "apply" button and hide their cost row, unowned ones keep the rounded
        // drawable and "get skin". Nothing in this method sets a cost row back to VISIBLE.
        if (numberTheme == 0) {
            buttouOneSkin.setVisibility(View.GONE);
            buttouOneSkin.setClickable(false);
            iconSkinOne.setVisibility(View.VISIBLE);

            if (SharedPreferencesFile.getIsThemeTwoBought()) {
                buttouTwoSkin.setBackgroundColor(getResources().getColor(R.color.white));
                buttouTwoSkin.setText(R.string.apply);
                buttouTwoSkin.setClickable(true);
                buttouTwoSkin.setVisibility(View.VISIBLE);

                skinTwoCost.setVisibility(View.GONE);

                iconSkinTwo.setVisibility(View.GONE);

                buttouTwoSkin.setTextColor(getResources().getColor(R.color.apply_button_color));
            } else {
                if (Build.VERSION.SDK_INT<16)
                    buttouTwoSkin.setBackgroundDrawable(drawable);
                else
                    buttouTwoSkin.setBackground(drawable);
                buttouTwoSkin.setText(R.string.get_skin);
                buttouTwoSkin.setClickable(true);
                buttouTwoSkin.setVisibility(View.VISIBLE);

                iconSkinTwo.setVisibility(View.GONE);
                buttouTwoSkin.setTextColor(getResources().getColor(R.color.white));

            }

            if (SharedPreferencesFile.getIsThemeThreeBought()) {
                buttouThreeSkin.setBackgroundColor(getResources().getColor(R.color.white));
                buttouThreeSkin.setTextColor(getResources().getColor(R.color.apply_button_color));
                buttouThreeSkin.setText(R.string.apply);

                skinThreeCost.setVisibility(View.GONE);

                buttouThreeSkin.setClickable(true);
                buttouThreeSkin.setVisibility(View.VISIBLE);
                iconSkinThree.setVisibility(View.GONE);
            } else {
                if (Build.VERSION.SDK_INT<16)
                    buttouThreeSkin.setBackgroundDrawable(drawable);
                else
                    buttouThreeSkin.setBackground(drawable);
                buttouThreeSkin.setText(R.string.get_skin);
                buttouThreeSkin.setClickable(true);
                buttouThreeSkin.setVisibility(View.VISIBLE);

                iconSkinThree.setVisibility(View.GONE);
                buttouThreeSkin.setTextColor(getResources().getColor(R.color.white));
            }
        }
        // Theme one is free, so with theme two active its button always shows "apply"; only theme
        // three depends on purchase state.
        if (numberTheme == 1) {
            buttouTwoSkin.setVisibility(View.GONE);
            buttouTwoSkin.setClickable(false);
            iconSkinTwo.setVisibility(View.VISIBLE);

            skinTwoCost.setVisibility(View.GONE);

            buttouOneSkin.setBackgroundColor(getResources().getColor(R.color.white));
            buttouOneSkin.setText(R.string.apply);
            buttouOneSkin.setClickable(true);
            buttouOneSkin.setVisibility(View.VISIBLE);

            iconSkinOne.setVisibility(View.GONE);
            buttouOneSkin.setTextColor(getResources().getColor(R.color.apply_button_color));

            if (SharedPreferencesFile.getIsThemeThreeBought()) {
                buttouThreeSkin.setBackgroundColor(getResources().getColor(R.color.white));
                buttouThreeSkin.setTextColor(getResources().getColor(R.color.apply_button_color));
                buttouThreeSkin.setText(R.string.apply);

                buttouThreeSkin.setClickable(true);
                buttouThreeSkin.setVisibility(View.VISIBLE);
                skinThreeCost.setVisibility(View.GONE);
                iconSkinThree.setVisibility(View.GONE);
            } else {
                if (Build.VERSION.SDK_INT<16)
                    buttouThreeSkin.setBackgroundDrawable(drawable);
                else
                    buttouThreeSkin.setBackground(drawable);
                buttouThreeSkin.setText(R.string.get_skin);
                buttouThreeSkin.setClickable(true);
                buttouThreeSkin.setVisibility(View.VISIBLE);

                iconSkinThree.setVisibility(View.GONE);
                buttouThreeSkin.setTextColor(getResources().getColor(R.color.white));

            }

        }
        // Same pattern for theme three active: theme one shows "apply" and theme two depends on
        // whether it was bought.
        if (numberTheme == 2) {
            buttouThreeSkin.setVisibility(View.GONE);
            buttouThreeSkin.setClickable(false);
            iconSkinThree.setVisibility(View.VISIBLE);

            buttouOneSkin.setVisibility(View.VISIBLE);

            skinThreeCost.setVisibility(View.GONE);

            buttouOneSkin.setBackgroundColor(getResources().getColor(R.color.white));
            buttouOneSkin.setText(R.string.apply);
            buttouOneSkin.setClickable(true);
            iconSkinOne.setVisibility(View.GONE);
            buttouOneSkin.setTextColor(getResources().getColor(R.color.apply_button_color));

            if (SharedPreferencesFile.getIsThemeTwoBought()) {
                buttouTwoSkin.setBackgroundColor(getResources().getColor(R.color.white));
                buttouTwoSkin.setTextColor(getResources().getColor(R.color.apply_button_color));
                buttouTwoSkin.setText(R.string.apply);
                buttouTwoSkin.setVisibility(View.VISIBLE);

                skinTwoCost.setVisibility(View.GONE);

                buttouTwoSkin.setClickable(true);
                iconSkinTwo.setVisibility(View.GONE);
            } else {
                if (Build.VERSION.SDK_INT<16)
                    buttouTwoSkin.setBackgroundDrawable(drawable);
                else
                    buttouTwoSkin.setBackground(drawable);
                buttouTwoSkin.setText(R.string.get_skin);
                buttouTwoSkin.setClickable(true);
                buttouTwoSkin.setVisibility(View.VISIBLE);

                iconSkinTwo.setVisibility(View.GONE);
                buttouTwoSkin.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each theme button either buys or applies; buying does not switch the theme, so after a
        // purchase the button repaints as "apply" and a second tap applies it.
        switch (v.getId()) {
            case R.id.button_add_coins:
                // Clears the reward flag so the next payout from this app wall is credited by
                // revardListener.
                SharedPreferencesFile.setIsCoinsAdded(false);
                SDKManager.showIncentAppWall(this, false, getString(R.string.skins), false, getString(R.string.coin), 1);
                break;
            // Theme one needs no purchase and is applied directly.
            case R.id.button_theme_one:
                numberTheme = 0;
                changeSkin();
                break;
            case R.id.button_theme_two:
                if (!SharedPreferencesFile.getIsThemeTwoBought()) {
                    // Worked example: with themeCost 100 and coinCount 150 the purchase passes and
                    // the stored balance drops to 50; with coinCount 80 only the "not enough
                    // coins" Toast appears.
                    if (coinCount >= themeCost) {
                        SharedPreferencesFile.setIsThemeTwoBought(true);
                        ModernTracker.getInstance(getApplicationContext()).sendEvent("BOUGHT_BLUE_SKIN", AnalyticsHelper.constructParams(getApplicationContext()));
                        // When the snapshot equals the price the balance is written as 0 directly;
                        // otherwise the price is subtracted from the value read back from
                        // preferences.
                        if (coinCount == themeCost) {
                            SharedPreferencesFile.setCoinCount(0);
                        } else {
                            SharedPreferencesFile.setCoinCount(SharedPreferencesFile.getCoinCount() - themeCost);
                        }
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.theme_two_bought), Toast.LENGTH_LONG)
                                .show();
                        // numberTheme is not changed here, so changeSkin repaints with the same
                        // active theme and the refreshed balance.
                        changeSkin();
                    } else  Toast.makeText(getApplicationContext(),
                            getString(R.string.not_enough_coins), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Already owned, so the tap applies theme two (index 1).
                    numberTheme = 1;
                    changeSkin();
                }

                break;
            case R.id.button_theme_three:
                // Mirrors the theme two case with theme three's own flag, event name and index 2.
                if (!SharedPreferencesFile.getIsThemeThreeBought()) {
                    if (coinCount >= themeCost) {
                        SharedPreferencesFile.setIsThemeThreeBought(true);
                        ModernTracker.getInstance(getApplicationContext()).sendEvent("BOUGHT_GREY_SKIN", AnalyticsHelper.constructParams(getApplicationContext()));
                        if (coinCount == themeCost) {
                            SharedPreferencesFile.setCoinCount(0);
                        } else {
                            SharedPreferencesFile.setCoinCount(SharedPreferencesFile.getCoinCount() - themeCost);
                        }
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.theme_three_bought), Toast.LENGTH_LONG)
                                .show();
                        changeSkin();
                    } else  Toast.makeText(getApplicationContext(),
                            getString(R.string.not_enough_coins), Toast.LENGTH_LONG)
                            .show();
                } else {
                    numberTheme = 2;
                    changeSkin();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Writes a fixed value under "share_result_text" in the private "APPWALL_PREFS" file; commit
     * writes synchronously before returning.
     */
    private void passParamsToAppwall() {
        SharedPreferences sharedPreferences = getSharedPreferences("APPWALL_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String shareResultText = "";
        editor.putString("share_result_text", shareResultText);
        editor.commit();
    }

    /**
     * Marks that the theme changed, stores the index with negatives clamped to 0, repaints, and
     * sets the index as the result code for the caller.
     */
    private void changeSkin() {
        SharedPreferencesFile.setChangeTheme(true);
        SharedPreferencesFile.setNumberThemeApp(numberTheme < 0 ? 0 : numberTheme);
        initViewElements();
        // The caller receives 0, 1 or 2 as the result code; 0 is the same value as
        // RESULT_CANCELED.
        this.setResult(numberTheme);
    }

    /**
     * Overrides the superclass hook with no action on dialog dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Sets the result code again so it holds the last chosen index when the screen is left.
        setResult(numberTheme);
        super.onPause();
        // Sends an event whose name ends with the index, e.g. switching from theme 0 to 2 sends
        // "CHOSEN_THEME_NUMBER2"; nothing is sent if the theme is unchanged.
        if (numberTheme != numberSkin)
        ModernTracker.getInstance(getApplicationContext()).sendEvent("CHOSEN_THEME_NUMBER"+String.valueOf(numberTheme), AnalyticsHelper.constructParams(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        // Only requests a collection; the VM may ignore it.
        System.gc();
        super.onDestroy();
        // Unregisters the listener added in onCreate so the SDK no longer calls into this
        // destroyed activity.
        SDKManager.removeRewardListener(revardListener);
    }

}
