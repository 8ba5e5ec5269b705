/*
 * Builds, entirely in code, the full-screen views of a purchase flow inside one Activity: a start
 * screen, a direct-purchase screen, a phone-and-code sign-in form, a signed-in payment screen with
 * coupon and payment-method choices, a QR-code screen, a coupon picker and a result screen.
 * initCommonData must run first, because it creates the progress dialog, the shared size
 * parameters and the root topLayout that every other init method adds its screen to. Most buttons
 * only call abstract hooks such as onPayStart, onPayLogin or onPayLoginedDirect, which leave the
 * requests and the choice of the next screen to subclasses. State shared across screens lives in
 * fields: payInfo, the coupon list and applied coupon, mCouponId and mPayMetohd. For example, the
 * payment icon pressed on the signed-in screen decides which code initPayCodeUI shows if it runs
 * next. Sizes are written in 1920x1080 design units and multiplied by Constants.rateWidth or
 * rateHeight.
 */
package com.norveren.repack.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norveren.repack.sdk.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses must set payInfo before building any screen that prints the product or price, because
 * those screens read it without a null check.
 */
public abstract class UIActivity extends Activity {

  /**
   * Each init method builds a fresh layout and stores it here, so a field always refers to the
   * latest build of its screen.
   */
  protected LinearLayout payStartLayout;

  protected LinearLayout payDirectLayout;

  protected LinearLayout payLoginLayout;

  /**
   * A non-null value here is the test initCouponUI and its buttons use before clearing topLayout.
   */
  protected LinearLayout payLoginedLayout;

  protected LinearLayout payRegisterLayout;

  protected LinearLayout payDirectCodeLayout;

  /**
   * Shown by initPayStartUI and dismissed by initPayLoginedUI or initPayCodeUI, each of which
   * checks isShowing first so a second dismiss is skipped.
   */
  protected ProgressDialog mSpinner;

  /**
   * Underlined coupon summary on the signed-in screen; it is created only when a coupon is applied
   * there, and clicking it opens initCouponUI.
   */
  protected TextView mCouponLabel;

  /**
   * initPayLoginedUI treats coupons as available only with two or more entries, and initCouponUI
   * replaces this list with a tripled copy.
   */
  protected List<Coupon> mCoupons;
  
  /**
   * updatePayStrategyUI appends one button per entry to the signed-in screen; null adds none.
   */
  protected LinkedList<UserPayStrategy> mStrategies;

  /**
   * The applied coupon: set to the first entry by initPayLoginedUI while still null, or to the
   * tile chosen in initCouponUI; its amount is subtracted from the price.
   */
  protected Coupon mCoupon;

  /**
   * Supplies product name, amount and exchange rate as strings, parsed with Float.parseFloat
   * wherever arithmetic is needed.
   */
  protected TEAPayInfo payInfo;

  protected TEALogin unifylogin;

  /**
   * Closed only through dimissPopupWindow, which checks for null and visibility first.
   */
  protected PopupWindow popupWindow;

  protected String mPayLoginedBalance;

  /**
   * Kept in step with mCoupon whenever a coupon is applied; initCommonData resets it to "0" before
   * any choice.
   */
  protected String mCouponId;

  /**
   * initCommonData clears it; the direct screen's layout branch replaces it with the amount
   * divided by the exchange rate.
   */
  protected String mAmount;

  protected Runnable mQueryRunnable;

  protected TextView tvPayLoginedBalance;

  /**
   * A fixed pixel size of mWidth by mHeight rather than MATCH_PARENT, shared by every full-screen
   * layout.
   */
  private ViewGroup.LayoutParams matchParams;

  /**
   * Wrap-content params shared by many child views; the direct and result screens declare locals
   * of the same name and value.
   */
  private ViewGroup.LayoutParams wrapParams;

  /**
   * 支付方式 0无方式 1为微信 2为支付宝
   */
  private int mPayMetohd;

  /**
   * Root content view: each screen is added as its child, and views added without a prior
   * removeAllViews stack below earlier ones in this vertical layout.
   */
  private LinearLayout topLayout;

  /**
   * Screen width from the 1920-unit design width; rateWidth 0.5 gives 960 px.
   */
  private int mWidth;

  /**
   * Screen height from the 1080-unit design height; rateHeight 0.5 gives 540 px.
   */
  private int mHeight;

  /**
   * Must run before any other init method, since they all use mSpinner, matchParams and topLayout
   * created here.
   */
  protected void initCommonData() {
    // 初始化mSpinner
    mSpinner = new ProgressDialog(this);
    // Dialog window features must be requested before its content is set, which happens on first
    // show, so this comes right after construction.
    mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mWidth = (int) (Constants.rateWidth * 1920);
    mHeight = (int) (Constants.rateHeight * 1080);
    // Every full-screen layout gets these exact pixel dimensions, so a layout's size follows the
    // rates rather than the parent view.
    matchParams = new ViewGroup.LayoutParams(mWidth, mHeight);
    wrapParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    // No payment method yet; the signed-in screen's icons set 1 or 2 before calling
    // onPayLoginedDirect.
    mPayMetohd = 0;

    // 当前所使用的代金券
    mCouponId = "0";
    mAmount = "";
    topLayout = new LinearLayout(this);
    topLayout.setLayoutParams(matchParams);
    topLayout.setGravity(Gravity.CENTER);
    topLayout.setOrientation(LinearLayout.VERTICAL);
    topLayout.setBackgroundColor(Color.parseColor("#000000"));

    // From here on, screens appear by being added to topLayout, not through further setContentView
    // calls.
    setContentView(topLayout);
  }

  /**
   * Shows the spinner, creates payStartLayout and passes control to onPayStart; the spinner stays
   * up until a later screen dismisses it.
   */
  protected void initPayStartUI() {

    // Shown before the hook runs so the wait for its work is covered; initPayLoginedUI and
    // initPayCodeUI are the methods here that dismiss it.
    mSpinner.show();

    payStartLayout = new LinearLayout(this);
    if (payStartLayout != null) {
      onPayStart();
    } else {

      // This branch lays out the logo, product name and price from payInfo, then a row holding a
      // buy button that calls onPayStart and a top-up button that calls onPayStartLogin.
      payStartLayout.setOrientation(LinearLayout.VERTICAL);

      // 主机台版
      LinearLayout mContentLayout = new LinearLayout(this);
      LinearLayout.LayoutParams mContentLayoutParams =
          new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Design units are scaled to pixels; with rateHeight 0.5 this 50-unit top margin becomes 25
      // px.
      mContentLayoutParams.topMargin = (int) (50 * Constants.rateHeight);
      mContentLayout.setOrientation(LinearLayout.VERTICAL);
      mContentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

      // 主机台版
      LinearLayout mOPLayout = new LinearLayout(this);
      LinearLayout.LayoutParams mOPLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mOPLayout.setOverScrollMode(ListView.OVER_SCROLL_IF_CONTENT_SCROLLS);
      mOPLayoutParams.topMargin = (int) (50 * Constants.rateHeight);
      mOPLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

      // 设置布局
      payStartLayout.setLayoutParams(matchParams);
      payStartLayout.setBackgroundColor(Color.parseColor("#343434"));
      // The logo comes from the app's assets through Constants and is sized to 377 by 88 design
      // units below.
      Bitmap bitmap = Constants.getImageFromAssetsFile(this, "logo.png");
      ImageView mLogo = new ImageView(this);
      mLogo.setImageBitmap(bitmap);
      LinearLayout.LayoutParams mImageParams =
          new LinearLayout.LayoutParams((int) (Constants.rateWidth * 377), (int) (Constants.rateHeight * 88));
      mImageParams.leftMargin = (int) (Constants.rateWidth * 48);
      mImageParams.topMargin = (int) (Constants.rateHeight * 50);
      payStartLayout.addView(mLogo, mImageParams);

      TextView mTitle = new TextView(this);
      mTitle.setText("购买道具");
      mTitle.setTextColor(Color.parseColor("#f1f1f1"));
      // COMPLEX_UNIT_PX keeps text in raw pixels so it scales by the same rate as the layout
      // sizes.
      mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
      mContentLayout.addView(mTitle);

      TextView mProduct = new TextView(this);
      LinearLayout.LayoutParams mProductParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mProductParams.topMargin = (int) (30 * Constants.rateHeight);
      // Reads payInfo directly, so payInfo must be set before this screen is built.
      mProduct.setText("您将购买: " + payInfo.getProductName());
      mProduct.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * Constants.rateHeight));
      mContentLayout.addView(mProduct, mProductParams);

      TextView mPay = new TextView(this);
      LinearLayout.LayoutParams mPayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mPayParams.topMargin = (int) (20 * Constants.rateHeight);
      mPay.setText("支付金额: " + payInfo.getMoneyAmount() + "元");
      mPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * Constants.rateHeight));
      mContentLayout.addView(mPay, mPayParams);


      // 设置布局
      final TextView mBuy = new TextView(this);
      mBuy.setText("购买");
      mBuy.setBackgroundColor(Color.parseColor("#434343"));
      mBuy.setGravity(Gravity.CENTER);
      mBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
      LinearLayout.LayoutParams mBuyParams =
          new LinearLayout.LayoutParams((int) (366 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
      // mOPLayout is horizontal by default, so buy and top-up sit side by side.
      mOPLayout.addView(mBuy, mBuyParams);
      mBuy.setFocusable(true);
      mBuy.setFocusableInTouchMode(true);
      mBuy.setClickable(true);
      // Focus drives the highlight, one color while focused and another otherwise, so the button
      // reads as selected under key navigation; the other flat buttons here repeat this with their
      // own colors.
      mBuy.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            mBuy.setBackgroundColor(Color.parseColor("#189f00"));
          } else {
            mBuy.setBackgroundColor(Color.parseColor("#434343"));
          }
        }
      });
      mBuy.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayStart();
        }
      });

      payStartLayout.addView(mContentLayout, mContentLayoutParams);

      final TextView mChongzhi = new TextView(this);
      mChongzhi.setText("充值");
      mChongzhi.setGravity(Gravity.CENTER);
      mChongzhi.setBackgroundColor(Color.parseColor("#434343"));
      mChongzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
      LinearLayout.LayoutParams mChongzhiParams =
          new LinearLayout.LayoutParams((int) (366 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
      // This scaled left margin spaces the top-up button away from buy in the same row.
      mChongzhiParams.leftMargin = (int) (Constants.rateWidth * 138);
      mOPLayout.addView(mChongzhi, mChongzhiParams);
      mChongzhi.setFocusable(true);
      mChongzhi.setFocusableInTouchMode(true);
      mChongzhi.setClickable(true);
      mChongzhi.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            mChongzhi.setBackgroundColor(Color.parseColor("#189f00"));
          } else {
            mChongzhi.setBackgroundColor(Color.parseColor("#434343"));
          }
        }
      });
      mChongzhi.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayStartLogin();
        }
      });

      payStartLayout.addView(mOPLayout, mOPLayoutParams);
      topLayout.addView(payStartLayout);
    }
  }

  /**
   * Adds a fresh payDirectLayout to topLayout and then calls onPayDirect, so the hook runs with
   * the layout already attached.
   */
  protected void initPayDirectUI() {
    payDirectLayout = new LinearLayout(this);
    if (payDirectLayout != null) {
      topLayout.addView(payDirectLayout);
      onPayDirect();
    } else {
      payDirectLayout.setLayoutParams(matchParams);
      payDirectLayout.setGravity(Gravity.CENTER);
      payDirectLayout.setOrientation(LinearLayout.VERTICAL);
      payDirectLayout.setBackgroundColor(Color.parseColor("#000000"));

      // 设置布局
      ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      TableLayout desLayout = new TableLayout(this);
      desLayout.setLayoutParams(wrapParams);
      // These paddings are raw pixels, not scaled by the rate fields like the sizes elsewhere.
      desLayout.setPadding(0, 10, 0, 10);
      desLayout.setGravity(Gravity.LEFT);
      desLayout.setOrientation(LinearLayout.VERTICAL);

      LinearLayout desLayout1 = new LinearLayout(this);
      desLayout1.setLayoutParams(wrapParams);
      desLayout1.setGravity(Gravity.LEFT);

      LinearLayout desLayout2 = new LinearLayout(this);
      desLayout2.setLayoutParams(wrapParams);
      desLayout2.setGravity(Gravity.LEFT);


      // 标题
      TextView titleLabel = new TextView(this);
      titleLabel.setText("道具购买");
      titleLabel.setPadding(100, 0, 0, 10);
      titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * Constants.rateHeight));
      titleLabel.setTextColor(Color.parseColor("#f1f1f1"));

      TextView productTitleLabel = new TextView(this);
      productTitleLabel.setText("您将购买:");
      // Without a unit argument setTextSize reads the value as scaled pixels, unlike the px sizes
      // used by the title and buttons.
      productTitleLabel.setTextSize((int) (39 * Constants.rateHeight));
      productTitleLabel.setPadding(30, 30, 5, 0);

      TextView productTv = new TextView(this);
      productTv.setTextSize((int) (39 * Constants.rateHeight));
      productTv.setPadding(5, 30, 30, 0);

      TextView costTitleLabel = new TextView(this);
      costTitleLabel.setText("支付金额:");
      costTitleLabel.setTextSize((int) (39 * Constants.rateHeight));
      costTitleLabel.setPadding(30, 30, 5, 30);

      TextView costTv = new TextView(this);
      costTv.setTextSize((int) (39 * Constants.rateHeight));
      costTv.setPadding(5, 30, 30, 30);

      payDirectLayout.addView(titleLabel);

      desLayout1.addView(productTitleLabel);
      desLayout1.addView(productTv);

      desLayout2.addView(costTitleLabel);
      desLayout2.addView(costTv);

      desLayout.addView(desLayout1);
      desLayout.addView(desLayout2);

      // 设置内容布局
      payDirectLayout.addView(desLayout);


      // 设置按钮
      LinearLayout payLayout = new LinearLayout(this);
      payLayout.setLayoutParams(wrapParams);
      payLayout.setGravity(Gravity.CENTER);
      payLayout.setOrientation(LinearLayout.HORIZONTAL);
      payLayout.setGravity(Gravity.CENTER);
      // The purchase button calls onPayDirect on click and uses the same focus highlight as the
      // other flat buttons.
      final TextView tvPay = new TextView(this);
      tvPay.setText("购买");
      tvPay.setBackgroundColor(Color.parseColor("#434343"));
      tvPay.setGravity(Gravity.CENTER);
      tvPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
      LinearLayout.LayoutParams mPayParams =
          new LinearLayout.LayoutParams((int) (366 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
      tvPay.setLayoutParams(mPayParams);
      tvPay.setFocusable(true);
      tvPay.setFocusableInTouchMode(true);
      tvPay.setClickable(true);
      tvPay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayDirect();
        }
      });
      tvPay.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            tvPay.setBackgroundColor(Color.parseColor("#189f00"));
          } else {
            tvPay.setBackgroundColor(Color.parseColor("#434343"));
          }
        }
      });

      // 设置内容布局
      payLayout.addView(tvPay);
      payDirectLayout.addView(payLayout);

      productTv.setText(payInfo.getProductName());
      mAmount = payInfo.getMoneyAmount();
      // The shown price is the amount divided by payInfo's exchange rate, which defaults to 1 when
      // the rate string is empty. For example, amount "600" with rate "100" gives 6.0, shown with
      // the currency suffix, and mAmount becomes "6.0". A non-numeric string makes
      // Float.parseFloat throw NumberFormatException.
      if (!TextUtils.isEmpty(mAmount)) {
        String rateString = payInfo.getExchangeRate();
        float rate = 1;
        if (!TextUtils.isEmpty(rateString)) {
          rate = Float.parseFloat(rateString);
        }
        float value = Float.parseFloat(mAmount) / rate;
        costTv.setText(value + "元");
        mAmount = value + "";
      }

      topLayout.addView(payDirectLayout);
    }
  }

  /**
   * Builds the sign-in form: a phone field, a row with a get-code button and a code field, and a
   * row with login and quick-register buttons. Field texts are read at click time and passed
   * unchecked, possibly empty, to onPayLoginGetVerifyCode, onPayLogin or onPayLoginRegister. The
   * form is appended to topLayout without clearing it.
   */
  protected void initPayLoginUI() {
    payLoginLayout = new LinearLayout(this);
    payLoginLayout.setLayoutParams(matchParams);
    payLoginLayout.setBackgroundColor(Color.parseColor("#343434"));
    payLoginLayout.setOrientation(LinearLayout.VERTICAL);

    // 主机台版
    LinearLayout mContentLayout = new LinearLayout(this);
    LinearLayout.LayoutParams mContentLayoutParams =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // A 150-unit top margin pushes the phone field well below the logo; with rateHeight 0.5 that
    // is 75 px.
    mContentLayoutParams.topMargin = (int) (150 * Constants.rateHeight);
    mContentLayout.setOrientation(LinearLayout.VERTICAL);
    mContentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

    // 主机台版
    LinearLayout mCodeLayout = new LinearLayout(this);
    LinearLayout.LayoutParams mCodeLayoutParams =
        new LinearLayout.LayoutParams((int) (875 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    mCodeLayoutParams.topMargin = (int) (50 * Constants.rateHeight);
    mCodeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    mCodeLayout.setOrientation(LinearLayout.HORIZONTAL);

    // 主机台版
    LinearLayout mOPLayout = new LinearLayout(this);
    LinearLayout.LayoutParams mOPLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mOPLayout.setOverScrollMode(ListView.OVER_SCROLL_IF_CONTENT_SCROLLS);
    mOPLayoutParams.topMargin = (int) (50 * Constants.rateHeight);
    mOPLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

    Bitmap bitmap = Constants.getImageFromAssetsFile(this, "logo.png");
    ImageView mLogo = new ImageView(this);
    mLogo.setImageBitmap(bitmap);
    LinearLayout.LayoutParams mImageParams =
        new LinearLayout.LayoutParams((int) (Constants.rateWidth * 377), (int) (Constants.rateHeight * 88));
    mImageParams.leftMargin = (int) (Constants.rateWidth * 48);
    mImageParams.topMargin = (int) (Constants.rateHeight * 50);
    payLoginLayout.addView(mLogo, mImageParams);

    LinearLayout.LayoutParams mLoginEditParams =
        new LinearLayout.LayoutParams((int) (875 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    final EditText mLoginEdit = new EditText(this);
    mLoginEdit.setHint("请输入手机号");
    mLoginEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * Constants.rateHeight));
    mLoginEdit.setHintTextColor(Color.parseColor("#999999"));
    // The person icon is rescaled by getBitmap(Bitmap) so it grows or shrinks with the screen
    // before becoming the field's left drawable.
    Bitmap bitmap1 = Constants.getImageFromAssetsFile(this, "renwu.png");
    BitmapDrawable bitmapDrawable = new BitmapDrawable(getBitmap(bitmap1));
    mLoginEdit.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
    mLoginEdit.setCompoundDrawablePadding(10);
    mContentLayout.addView(mLoginEdit, mLoginEditParams);
    mLoginEdit.setFocusable(true);
    mLoginEdit.setFocusableInTouchMode(true);
    mLoginEdit.setClickable(true);
    mLoginEdit.setLines(1);
    // TYPE_CLASS_NUMBER asks the input method for a numeric keypad; no length limit is set on the
    // field.
    mLoginEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
    mLoginEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          // toggleSoftInput flips the keyboard state each time the field gains focus, so focus
          // opens a hidden keyboard but closes one already shown.
          InputMethodManager imm = (InputMethodManager) UIActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });

    payLoginLayout.addView(mContentLayout, mContentLayoutParams);

    // 设置验证码布局
    LinearLayout.LayoutParams mCodeTitleParams =
        new LinearLayout.LayoutParams((int) (386 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    final TextView mCodeTitle = new TextView(this);
    mCodeTitle.setText("获取验证码");
    mCodeTitle.setBackgroundColor(Color.parseColor("#434343"));
    mCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * Constants.rateHeight));
    mCodeTitle.setGravity(Gravity.CENTER);
    mCodeTitle.setFocusable(true);
    mCodeTitle.setFocusableInTouchMode(true);
    mCodeTitle.setClickable(true);
    mCodeTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          // The get-code button uses its own, darker focus color than the other buttons.
          mCodeTitle.setBackgroundColor(Color.parseColor("#097D25"));
        } else {
          mCodeTitle.setBackgroundColor(Color.parseColor("#434343"));
        }
      }
    });

    mCodeTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The phone text is read when clicked, so whatever is typed at that moment, even nothing,
        // is sent.
        onPayLoginGetVerifyCode(mLoginEdit.getText().toString());
      }
    });
    // Both children of the code row have weight 1, so any width left over or lacking in the
    // 875-unit row after their fixed widths and margin is split between them.
    mCodeTitleParams.weight = 1;
    mCodeLayout.addView(mCodeTitle, mCodeTitleParams);

    LinearLayout.LayoutParams mCodeEditParams =
        new LinearLayout.LayoutParams((int) (476 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    // This margin is 20 raw pixels, not scaled.
    mCodeEditParams.leftMargin = 20;
    final EditText mCodeEdit = new EditText(this);
    mCodeEdit.setHint("请输入验证码");
    mCodeEdit.setHintTextColor(Color.parseColor("#999999"));
    mCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * Constants.rateHeight));
    mCodeEditParams.weight = 1;
    mCodeLayout.addView(mCodeEdit, mCodeEditParams);
    mCodeEdit.setLines(1);
    mCodeEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
    mCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          InputMethodManager imm = (InputMethodManager) UIActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });

    payLoginLayout.addView(mCodeLayout, mCodeLayoutParams);

    final TextView mLogin = new TextView(this);
    LinearLayout.LayoutParams mLoginParams =
        new LinearLayout.LayoutParams((int) (366 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    // Login sits first in mOPLayout and register is added after it with a left margin, so they
    // share one horizontal row.
    mLogin.setText("立即登陆");
    mLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
    mLogin.setBackgroundColor(Color.parseColor("#434343"));
    mLogin.setFocusable(true);
    mLogin.setGravity(Gravity.CENTER);
    mLogin.setFocusableInTouchMode(true);
    mLogin.setClickable(true);
    mLogin.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          mLogin.setBackgroundColor(Color.parseColor("#189f00"));
        } else {
          mLogin.setBackgroundColor(Color.parseColor("#434343"));
        }
      }
    });
    mLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Both fields are read at click time and passed in phone, code order.
        onPayLogin(mLoginEdit.getText().toString(), mCodeEdit.getText().toString());
      }
    });
    mOPLayout.addView(mLogin, mLoginParams);

    payLoginLayout.addView(mOPLayout, mOPLayoutParams);

    // 设置快速注册布局
    final TextView mRegister = new TextView(this);
    mRegister.setText("快速注册");
    mRegister.setBackgroundColor(Color.parseColor("#434343"));
    mRegister.setGravity(Gravity.CENTER);
    mRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * Constants.rateHeight));
    LinearLayout.LayoutParams mRegisterParams =
        new LinearLayout.LayoutParams((int) (366 * Constants.rateWidth), (int) (100 * Constants.rateHeight));
    // The scaled 138-unit margin keeps the register button apart from the login button.
    mRegisterParams.leftMargin = (int) (138 * Constants.rateWidth);
    mOPLayout.addView(mRegister, mRegisterParams);
    mRegister.setFocusable(true);
    mRegister.setFocusableInTouchMode(true);
    mRegister.setClickable(true);
    mRegister.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          mRegister.setBackgroundColor(Color.parseColor("#189f00"));
        } else {
          mRegister.setBackgroundColor(Color.parseColor("#434343"));
        }
      }
    });
    mRegister.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Quick register sends the same two fields as login, so one form serves both hooks.
        onPayLoginRegister(mLoginEdit.getText().toString(), mCodeEdit.getText().toString());
      }
    });



    topLayout.addView(payLoginLayout);
  }

  /**
   * Builds the signed-in payment screen: applies a default coupon, subtracts its amount from the
   * price, then offers three payment icons or, when nothing is left to pay, a confirm button. It
   * can run repeatedly; initCouponUI clears topLayout and calls it again after a coupon is chosen
   * or on back.
   */
  protected void initPayLoginedUI() {

    // Ends any wait begun by initPayStartUI; isShowing guards against dismissing a dialog that is
    // not up.
    if (mSpinner.isShowing()) {
      mSpinner.dismiss();
    }

    payLoginedLayout = new LinearLayout(this);
    payLoginedLayout.setLayoutParams(matchParams);
    payLoginedLayout.setBackgroundColor(Color.parseColor("#000000"));
    payLoginedLayout.setOrientation(LinearLayout.VERTICAL);

    // getTopLogo returns a new view each time, which is needed because a view can belong to only
    // one parent.
    payLoginedLayout.addView(getTopLogo());

    // 设置标题
    TextView titleLabel = new TextView(this);
    titleLabel.setText("支付");
    titleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (100 * Constants.rateHeight), 0, 0);
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * Constants.rateHeight));
    payLoginedLayout.addView(titleLabel);



    // 设置内容布局
    LinearLayout mContentLayout = new LinearLayout(this);
    mContentLayout.setLayoutParams(wrapParams);
    mContentLayout.setPadding((int) (100 * Constants.rateHeight), (int) (39 * Constants.rateHeight), 0, 0);
    mContentLayout.setOrientation(LinearLayout.HORIZONTAL);

    // 设置代金券布局
    LinearLayout mContentLeft = new LinearLayout(this);
    mContentLeft.setLayoutParams(wrapParams);
    mContentLeft.setOrientation(LinearLayout.VERTICAL);

    TextView subTitleLabel = new TextView(this);
    subTitleLabel.setText("使用代金券");
    subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
    mContentLeft.addView(subTitleLabel);

    // A coupon counts as available only with two or more entries; the first is applied unless an
    // earlier pick left mCoupon set. For example, with three coupons and no pick, mCoupon becomes
    // entry 0 and mCouponId its id.
    boolean hasmCoupon = false;
    // 是否有代金券
    if (mCoupons != null && mCoupons.size() > 1) {
      if (mCoupon == null) {
        mCoupon = mCoupons.get(0);
        mCouponId = mCoupon.getCoupid();
      }
      hasmCoupon = true;
    }

    if (hasmCoupon) {
      mCouponLabel = new TextView(this);
      // Shows the applied coupon's name and expiry; clicking opens the coupon picker.
      mCouponLabel.setText(mCoupon.getCoupname() + "      " + mCoupon.getOvertime() + "前有效");
      mCouponLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      mCouponLabel.setPadding(0, (int) (39 * Constants.rateHeight), 0, 0);
      mCouponLabel.setFocusable(true);
      mCouponLabel.setFocusableInTouchMode(true);
      mCouponLabel.setClickable(true);
      mCouponLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
      mCouponLabel.getPaint().setAntiAlias(true);//抗锯齿
      // Alpha marks focus on this text link: 0.8 while unfocused, 1.0 while focused; the payment
      // icons below do the same.
      mCouponLabel.setAlpha((float) 0.8);
      mCouponLabel.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            mCouponLabel.setAlpha((float) 1.0);
          } else {
            mCouponLabel.setAlpha((float) 0.8);
          }
        }
      });
      mCouponLabel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          initCouponUI();
        }
      });

      mContentLeft.addView(mCouponLabel);
    }

    mContentLayout.addView(mContentLeft);

    // 支付布局
    LinearLayout mContentRight = new LinearLayout(this);
    mContentRight.setLayoutParams(wrapParams);
    mContentRight.setPadding((int) (80 * Constants.rateHeight), 0, 0, 0);
    mContentRight.setOrientation(LinearLayout.VERTICAL);

    // 计算代金券
    float money = Float.parseFloat(payInfo.getMoneyAmount());
    if (hasmCoupon) {
      float camount = Float.parseFloat(mCoupon.getCamount());
      money -= camount;
    }

    TextView moneyLabel = new TextView(this);
    moneyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
    mContentRight.addView(moneyLabel);

    // Only a positive remainder needs a payment method; zero or less goes to the coupon-only path.
    if (money > 0) {
      moneyLabel.setText("还需要支付" + money + "元，请选择支付方式");

      // 支付选择
      LinearLayout payLayout = new LinearLayout(this);
      payLayout.setLayoutParams(wrapParams);
      payLayout.setPadding(0, (int) (22 * Constants.rateWidth), 0, 0);
      payLayout.setOrientation(LinearLayout.HORIZONTAL);
      // This second setPadding replaces the one two lines above, so the top padding follows
      // rateHeight.
      payLayout.setPadding(0, (int) (22 * Constants.rateHeight), 0, 0);

      // 微信支付布局
      LinearLayout layoutWx = new LinearLayout(this);
      layoutWx.setLayoutParams(wrapParams);
      layoutWx.setOrientation(LinearLayout.VERTICAL);

      TextView tvWx = new TextView(this);
      tvWx.setText("微信支付");
      tvWx.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      layoutWx.addView(tvWx);

      final ImageView ivWx = new ImageView(this);
      ivWx.setLayoutParams(new LinearLayout.LayoutParams((int) (208 * Constants.rateWidth), (int) (208 * Constants.rateHeight)));
      ivWx.setPadding(0, (int) (6 * Constants.rateWidth), 0, 0);
      ivWx.setImageBitmap(Constants.getImageFromAssetsFile(this, "wx.jpg"));
      ivWx.setFocusable(true);
      ivWx.setFocusableInTouchMode(true);
      ivWx.setClickable(true);
      ivWx.setAlpha((float) 0.8);
      ivWx.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            ivWx.setAlpha((float) 1.0);
          } else {
            ivWx.setAlpha((float) 0.8);
          }
        }
      });
      ivWx.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Storing 1 before calling the hook lets initPayCodeUI show only this method's code if
          // it runs next.
          mPayMetohd = 1;
          onPayLoginedDirect();
        }
      });
      // The first icon takes initial focus, so key navigation starts on a payment choice.
      ivWx.requestFocus();
      layoutWx.addView(ivWx);

      // 支付宝支付布局
      LinearLayout layoutTb = new LinearLayout(this);
      layoutTb.setLayoutParams(wrapParams);
      layoutTb.setOrientation(LinearLayout.VERTICAL);

      TextView tvTb = new TextView(this);
      tvTb.setText("支付宝钱包支付");
      tvTb.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      layoutTb.addView(tvTb);

      final ImageView ivTb = new ImageView(this);
      ivTb.setLayoutParams(new LinearLayout.LayoutParams((int) (208 * Constants.rateWidth), (int) (208 * Constants.rateHeight)));
      ivTb.setPadding((int) (6 * Constants.rateWidth), (int) (6 * Constants.rateWidth), 0, 0);
      ivTb.setImageBitmap(Constants.getImageFromAssetsFile(this, "zfb.jpg"));
      ivTb.setFocusable(true);
      ivTb.setFocusableInTouchMode(true);
      ivTb.setClickable(true);
      ivTb.setAlpha((float) 0.8);
      ivTb.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            ivTb.setAlpha((float) 1.0);
          } else {
            ivTb.setAlpha((float) 0.8);
          }
        }
      });
      ivTb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Storing 2 picks the other single-code branch in initPayCodeUI.
          mPayMetohd = 2;
          onPayLoginedDirect();
        }
      });
      layoutTb.addView(ivTb);

      // 钱包支付布局
      LinearLayout layoutQb = new LinearLayout(this);
      layoutQb.setLayoutParams(wrapParams);
      layoutQb.setOrientation(LinearLayout.VERTICAL);

      TextView tvQb = new TextView(this);
      tvQb.setText("钱包余额支付");
      tvQb.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      layoutQb.addView(tvQb);

      final ImageView ivQb = new ImageView(this);
      ivQb.setLayoutParams(new LinearLayout.LayoutParams((int) (208 * Constants.rateWidth), (int) (208 * Constants.rateHeight)));
      ivQb.setPadding((int) (6 * Constants.rateWidth), (int) (6 * Constants.rateWidth), 0, 0);
      ivQb.setImageBitmap(Constants.getImageFromAssetsFile(this, "qb.jpg"));
      ivQb.setFocusable(true);
      ivQb.setFocusableInTouchMode(true);
      ivQb.setClickable(true);
      ivQb.setAlpha((float) 0.8);
      ivQb.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            ivQb.setAlpha((float) 1.0);
          } else {
            ivQb.setAlpha((float) 0.8);
          }
        }
      });
      ivQb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The wallet icon leaves mPayMetohd as it was and goes through its own hook.
          onPayLoginedWalletPay();
        }
      });

      layoutQb.addView(ivQb);

      payLayout.addView(layoutWx);
      payLayout.addView(layoutTb);
      payLayout.addView(layoutQb);

      // 设置内容布局
      mContentRight.addView(payLayout);
    } else {
      moneyLabel.setText("代金券金额足够");
    }

    mContentLayout.addView(mContentRight);
    payLoginedLayout.addView(mContentLayout);

    // 按钮区域
    LinearLayout btnLayout = new LinearLayout(this);
    btnLayout.setLayoutParams(wrapParams);
    btnLayout.setOrientation(LinearLayout.HORIZONTAL);
    btnLayout.setPadding((int) (100 * Constants.rateWidth), (int) (70 * Constants.rateWidth), 0, 0);

    // 是否显示确认支付
    if (money <= 0) {

      // 确认支付
      final TextView tvPay = new TextView(this);
      tvPay.setText("确认支付");
      tvPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      tvPay.setLayoutParams(new LinearLayout.LayoutParams((int) (178 * Constants.rateWidth), (int) (76 * Constants.rateHeight)));
      tvPay.setPadding((int) (16 * Constants.rateWidth), (int) (39 * Constants.rateHeight), 0, 0);
      tvPay.setFocusable(true);
      tvPay.setFocusableInTouchMode(true);
      tvPay.setClickable(true);
      tvPay.setBackgroundColor(Color.parseColor("#333333"));
      tvPay.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            tvPay.setBackgroundColor(Color.parseColor("#808080"));
          } else {
            tvPay.setBackgroundColor(Color.parseColor("#333333"));
          }
        }
      });
      tvPay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayLoginedCoupon();
        }
      });
      btnLayout.addView(tvPay);
      tvPay.requestFocus();
    }

    // 取消支付
    final TextView tvCancel = new TextView(this);
    tvCancel.setText("取消支付");
    tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
    LinearLayout.LayoutParams mCancelParam =
        new LinearLayout.LayoutParams((int) (178 * Constants.rateWidth), (int) (76 * Constants.rateHeight));
    // The cancel button follows the optional confirm button in the same row; the 10-unit margin
    // separates them.
    mCancelParam.leftMargin = (int) (10 * Constants.rateWidth);
    tvCancel.setLayoutParams(mCancelParam);
    tvCancel.setPadding((int) (16 * Constants.rateWidth), (int) (39 * Constants.rateHeight), 0, 0);
    tvCancel.setFocusable(true);
    tvCancel.setFocusableInTouchMode(true);
    tvCancel.setClickable(true);
    tvCancel.setBackgroundColor(Color.parseColor("#333333"));
    tvCancel.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          tvCancel.setBackgroundColor(Color.parseColor("#808080"));
        } else {
          tvCancel.setBackgroundColor(Color.parseColor("#333333"));
        }
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cancel ends the whole Activity rather than going back one screen.
        finish();
      }
    });
    btnLayout.addView(tvCancel);

    // 设置按钮布局
    payLoginedLayout.addView(btnLayout);

    // 增加布局
    topLayout.addView(payLoginedLayout);
  }

  /**
   * Builds one focusable button per strategy on the signed-in pay page. i and id always move
   * together, so each view id equals its list index.
   */
  protected void updatePayStrategyUI() {
    // Null strategies add nothing. Buttons are appended to payLoginedLayout, so initPayLoginedUI
    // must have run first or a non-null list fails with NullPointerException.
    if (mStrategies != null) {
      for (int i = 0, id = 0; i < mStrategies.size(); i++, id++) {

        UserPayStrategy payStrategy = mStrategies.get(i);
        final TextView textView = new TextView(this);
        textView.setText(payStrategy.mStrategyName);
        textView.setBackgroundColor(Color.parseColor("#434343"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * Constants.rateHeight));
        LinearLayout.LayoutParams textViewMoneyParams =
            new LinearLayout.LayoutParams((int) (210 * Constants.rateWidth), (int) (150 * Constants.rateHeight));
        textViewMoneyParams.setMargins(5, 5, 5, 5);
        // In the vertical payLoginedLayout, weight 1 on each button spreads any spare height
        // evenly among them.
        textViewMoneyParams.weight = 1;
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setClickable(true);
        textView.setOnFocusChangeListener(new OnFocusChangeListener() {

          @Override
          public void onFocusChange(View view, boolean isFocused) {
            if (isFocused) {
              textView.setBackgroundColor(Color.parseColor("#189f00"));
            } else {
              textView.setBackgroundColor(Color.parseColor("#434343"));
            }
          }
        });

        // 设置按钮监听OnClickListener事件
        UserPayStrategy mStrategie = mStrategies.get(id);
        textView.setId(id);
        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onPayLoginedChargeStrategy(mStrategie);
          }
        });
        payLoginedLayout.addView(textView, textViewMoneyParams);
      }
    }
  }

  /**
   * Shows payment QR codes decoded from Base64 images in reply. The first element of reply is
   * skipped and the rest is read as name-then-image pairs. With mPayMetohd 0 every pair becomes a
   * labeled code, side by side; with 1 or 2 one pair is shown with scanning instructions. The
   * spinner is dismissed once the screen is added.
   */
  protected void initPayCodeUI(LinkedList<String> reply) {
    payDirectCodeLayout = new LinearLayout(this);
    payDirectCodeLayout.setLayoutParams(matchParams);
    payDirectCodeLayout.setOrientation(LinearLayout.VERTICAL);
    payDirectCodeLayout.setBackgroundColor(Color.parseColor("#000000"));


    LinearLayout payLayout;

    payDirectCodeLayout.addView(getTopLogo());

    // 设置标题
    TextView titleLabel = new TextView(this);
    titleLabel.setText("支付");
    titleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (0 * Constants.rateHeight), 0, 0);
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * Constants.rateHeight));
    payDirectCodeLayout.addView(titleLabel);

    payLayout = new LinearLayout(this);

    // 微信、支付宝二维码
    if (mPayMetohd == 0) {
      // 副标题
      TextView subTitleLabel = new TextView(this);
      // Prints payInfo's amount as stored, without the exchange-rate division used on the direct
      // screen.
      subTitleLabel.setText("还需要支付" + payInfo.getMoneyAmount() + "元，选择支付方式");
      subTitleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (22 * Constants.rateHeight), 0, 0);
      subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
      payDirectCodeLayout.addView(subTitleLabel);

      payLayout.setLayoutParams(wrapParams);
      payLayout.setOrientation(LinearLayout.HORIZONTAL);
      payLayout.setPadding((int) (100 * Constants.rateWidth), (int) (26 * Constants.rateHeight), 0, 0);

      // After the skipped first element each loop pass consumes two elements, so an odd number of
      // remaining elements makes the second next() throw NoSuchElementException.
      Iterator<String> it = reply.iterator();
      it.next();

      int index = 0;
      while (it.hasNext()) {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(wrapParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 文本
        int left = 160;
        if (index == 0) {
          left = 0;
        }
        String name = it.next();
        Log.d("TEA", name);
        TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
        tv.setPadding((int) (left * Constants.rateWidth), 0, 0, 0);

        // 二维码
        LinearLayout ivLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams((int) (510 * Constants.rateWidth), (int) (510 * Constants.rateHeight));
        lp.setMargins((int) (left * Constants.rateHeight), (int) (16 * Constants.rateHeight), 0, 0);
        ivLayout.setLayoutParams(lp);
        ivLayout.setGravity(Gravity.CENTER);
        ivLayout.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));

        ImageView iv = new ImageView(this);
        iv.setLayoutParams(
            new LinearLayout.LayoutParams((int) (500 * Constants.rateWidth), (int) (500 * Constants.rateHeight)));
        // If the string is not valid Base64 or not an image, getBitmap returns null and the view
        // shows no picture.
        iv.setImageBitmap(getBitmap(it.next()));
        ivLayout.addView(iv);

        layout.addView(tv);
        layout.addView(ivLayout);
        payLayout.addView(layout);

        index++;
      }
    } else {
      String tmp = "";
      String image = "";

      Iterator<String> it = reply.iterator();
      it.next();
      // Method 1 skips the first pair and reads the second, while method 2 reads the first, so
      // reply must carry method 2's pair before method 1's. For example, with reply [header,
      // nameA, imageA, nameB, imageB], method 2 shows imageA and method 1 shows imageB.
      switch (mPayMetohd) {
        case 1:
          tmp = "微信";
          it.next();
          it.next();
          String s = it.next();
          image = it.next();
          break;
        case 2:
          tmp = "支付宝钱包";

          s = it.next();
          image = it.next();
          break;
      }

      // A new row takes the place of the one created before the branch, with its own top padding.
      payLayout = new LinearLayout(this);
      payLayout.setLayoutParams(wrapParams);
      payLayout.setOrientation(LinearLayout.HORIZONTAL);
      payLayout.setPadding((int) (100 * Constants.rateWidth), (int) (33 * Constants.rateHeight), 0, 0);

      LinearLayout subTitleLayout = new LinearLayout(this);
      subTitleLayout.setLayoutParams(wrapParams);
      subTitleLayout.setOrientation(LinearLayout.VERTICAL);

      // 副标题
      TextView subTitleLabel = new TextView(this);
      subTitleLabel.setText("扫描二维码");
      subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
      subTitleLayout.addView(subTitleLabel);

      // 副标题
      TextView subTitleLabelM = new TextView(this);
      // The instruction text names the app chosen by mPayMetohd, set in the switch above.
      subTitleLabelM.setText("使用" + tmp + "手机APP二维码扫描工具\n扫描二维码进行支付");
      subTitleLabelM.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
      subTitleLayout.addView(subTitleLabelM);

      payLayout.addView(subTitleLayout);

      // 二维码
      LinearLayout ivLayout = new LinearLayout(this);
      LinearLayout.LayoutParams lp =
          new LinearLayout.LayoutParams((int) (510 * Constants.rateWidth), (int) (510 * Constants.rateHeight));
      lp.setMargins((int) (39 * Constants.rateHeight), 0, 0, 0);
      ivLayout.setLayoutParams(lp);
      ivLayout.setGravity(Gravity.CENTER);
      ivLayout.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));

      ImageView iv = new ImageView(this);
      iv.setLayoutParams(
          new LinearLayout.LayoutParams((int) (500 * Constants.rateWidth), (int) (500 * Constants.rateHeight)));
      iv.setImageBitmap(getBitmap(image));
      ivLayout.addView(iv);

      payLayout.addView(ivLayout);
    }
    payDirectCodeLayout.addView(payLayout);

    // 取消支付
    final TextView tvCancel = new TextView(this);
    // The cancel button is built and added hidden; its click would end the Activity.
    tvCancel.setVisibility(View.INVISIBLE);
    tvCancel.setText("取消支付");
    tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
    LinearLayout.LayoutParams mCancelParam =
        new LinearLayout.LayoutParams((int) (178 * Constants.rateWidth), (int) (76 * Constants.rateHeight));
    mCancelParam.leftMargin = (int) (100 * Constants.rateWidth);
    mCancelParam.topMargin = (int) (70 * Constants.rateHeight);
    tvCancel.setLayoutParams(mCancelParam);
    tvCancel.setPadding((int) (16 * Constants.rateWidth), (int) (39 * Constants.rateHeight), 0, 0);
    tvCancel.setFocusable(true);
    tvCancel.setFocusableInTouchMode(true);
    tvCancel.setClickable(true);
    tvCancel.setBackgroundColor(Color.parseColor("#333333"));
    tvCancel.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          tvCancel.setBackgroundColor(Color.parseColor("#808080"));
        } else {
          tvCancel.setBackgroundColor(Color.parseColor("#333333"));
        }
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    tvCancel.requestFocus();
    payDirectCodeLayout.addView(tvCancel);

    // 添加布局
    topLayout.addView(payDirectCodeLayout);

    // 停止旋转
    if (mSpinner.isShowing()) {
      mSpinner.dismiss();
    }
  }

  /**
   * Shows a result screen with a title chosen by code and message lines split on '|'. Only codes
   * -1, 0 and 1 set the title text; any other code leaves it blank. Code 0 replaces message with a
   * fixed hint to wait for feedback or call support.
   */
  protected void initResultTipUI(int code, String title, String message) {

    LinearLayout tipayout = new LinearLayout(this);
    tipayout.setLayoutParams(matchParams);
    tipayout.setOrientation(LinearLayout.VERTICAL);
    tipayout.setBackgroundColor(Color.parseColor("#000000"));

    // 设置logo
    tipayout.addView(getTopLogo());

    // 设置标题
    TextView titleLabel = new TextView(this);
    titleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (160 * Constants.rateHeight), 0, 0);
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * Constants.rateHeight));

    switch (code) {
      // 错误状态
      case -1:
        titleLabel.setText(title);
        break;
      // 支付中的状态
      case 0:
        titleLabel.setText(title);
        message = "如您已支付成功，请等待反馈。\n或者拨打客服电话400 000 0000。";
        break;
      case 1:
        titleLabel.setText(title);
        break;
    }
    tipayout.addView(titleLabel);

    // TextUtils.isEmpty is true for both null and empty, so neither adds a detail block.
    if (!TextUtils.isEmpty(message)) {
      TableLayout desLayout = new TableLayout(this);
      ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      desLayout.setLayoutParams(wrapParams);
      desLayout.setPadding((int) (100 * Constants.rateWidth), (int) (22 * Constants.rateHeight), 0, 0);
      desLayout.setGravity(Gravity.LEFT);
      desLayout.setOrientation(LinearLayout.VERTICAL);

      // split takes a regex, so the pipe is escaped; "Paid|Order 12" yields two labels, one per
      // line.
      String[] messageArr = message.split("\\|");
      for (String msg : messageArr) {
        TextView label = new TextView(this);
        label.setText(msg);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
        label.setPadding(0, (int) (22 * Constants.rateHeight), 0, 0);
        desLayout.addView(label);
      }

      tipayout.addView(desLayout);
    }

    final TextView tvBac = new TextView(this);
    tvBac.setText("返回游戏");
    tvBac.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
    LinearLayout.LayoutParams mCancelParam =
        new LinearLayout.LayoutParams((int) (178 * Constants.rateWidth), (int) (76 * Constants.rateHeight));
    mCancelParam.leftMargin = (int) (100 * Constants.rateWidth);
    // A 500-unit top margin places the back button low on the screen; with rateHeight 0.5 that is
    // 250 px.
    mCancelParam.topMargin = (int) (500 * Constants.rateHeight);
    tvBac.setLayoutParams(mCancelParam);
    tvBac.setPadding((int) (16 * Constants.rateWidth), (int) (39 * Constants.rateHeight), 0, 0);
    tvBac.setFocusable(true);
    tvBac.setFocusableInTouchMode(true);
    tvBac.setClickable(true);
    tvBac.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Delegates to onBackPressed, so the Activity's own back handling decides what happens.
        onBackPressed();
      }
    });
    tvBac.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          tvBac.setBackgroundColor(Color.parseColor("#808080"));
        } else {
          tvBac.setBackgroundColor(Color.parseColor("#333333"));
        }
      }
    });
    tipayout.addView(tvBac);

    topLayout.addView(tipayout);
  }

  /**
   * Called from initPayStartUI after the spinner is shown, and from the start screen's buy button.
   */
  protected abstract void onPayStart();

  /**
   * Called from initPayDirectUI once payDirectLayout is attached, and from the direct screen's
   * purchase button.
   */
  protected abstract void onPayDirect();

  /**
   * Receives the phone and code field texts from the login button, unchecked and possibly empty.
   */
  protected abstract void onPayLogin(String userName, String randNo);

  /**
   * Receives the same two field texts as onPayLogin, from the quick-register button.
   */
  protected abstract void onPayLoginRegister(String userName, String randNo);

  /**
   * Receives the phone field text when the get-code button is clicked.
   */
  protected abstract void onPayLoginGetVerifyCode(String userName);

  /**
   * Receives the strategy captured by the button clicked in updatePayStrategyUI.
   */
  protected abstract void onPayLoginedChargeStrategy(UserPayStrategy strategy);

  /**
   * Called right after a payment icon sets mPayMetohd to 1 or 2, so implementations can read the
   * chosen method.
   */
  protected abstract void onPayLoginedDirect();

  /**
   * Called from the wallet icon; mPayMetohd keeps its previous value.
   */
  protected abstract void onPayLoginedWalletPay();

  /**
   * Called from the start screen's top-up button.
   */
  protected abstract void onPayStartLogin();

  protected abstract void onQueryCouponList();

  /**
   * Called from the confirm button, shown only when the applied coupon covers the whole price.
   */
  protected abstract void onPayLoginedCoupon();

  protected abstract void initPayLoginedQueryRunnable();

  /**
   * Decodes a Base64 image string: invalid Base64 throws IllegalArgumentException, which is caught
   * and printed, and undecodable bytes make decodeByteArray return null, so callers get null in
   * both cases.
   */
  private Bitmap getBitmap(String imgBase64Str) {
    Bitmap bitmap = null;
    try {
      byte[] bitmapArray = Base64.decode(imgBase64Str, Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Dismisses only a popup that exists and is showing, so it can be called at any time.
   */
  protected void dimissPopupWindow() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  /**
   * 重新绘制Bitmap
   */
  private Bitmap getBitmap(Bitmap bm) {
    // 获得图片的宽高
    int width = bm.getWidth();
    // The target size truncates to whole pixels and the scale is recomputed from it; a 100-pixel
    // width at rateWidth 0.667 gives newWidth 66 and scaleWidth 0.66.
    int height = bm.getHeight();
    // 设置想要的大小
    int newWidth = (int) (Constants.rateWidth * width);
    int newHeight = (int) (Constants.rateHeight * height);
    // 计算缩放比例
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    // 取得想要缩放的matrix参数
    Matrix matrix = new Matrix();
    // postScale on a new identity matrix sets exactly these x and y factors; createBitmap with
    // filtering on smooths the resampled image.
    matrix.postScale(scaleWidth, scaleHeight);
    // 得到新的图片
    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
  }

  /**
   * Builds a new 58-unit logo for each screen, 1761 units from the left and 50 from the top, so it
   * sits near the right edge of the 1920-unit width; 1761 plus 58 ends at 1819.
   */
  private ImageView getTopLogo() {
    ImageView mLogo = new ImageView(this);
    mLogo.setImageBitmap(Constants.getImageFromAssetsFile(this, "logo_right.png"));
    LinearLayout.LayoutParams mImageParams =
        new LinearLayout.LayoutParams((int) (Constants.rateWidth * 58), (int) (Constants.rateHeight * 58));
    mImageParams.leftMargin = (int) (Constants.rateWidth * 1761);
    mImageParams.topMargin = (int) (Constants.rateHeight * 50);
    mLogo.setLayoutParams(mImageParams);

    return mLogo;
  }

  /**
   * Builds a new 26-unit icon for each coupon tile's amount row, since one view cannot be shared
   * across tiles; the 10-unit top margin lowers it beside the amount text.
   */
  private ImageView getTbi() {
    ImageView mLogo = new ImageView(this);
    mLogo.setImageBitmap(Constants.getImageFromAssetsFile(this, "tbi.png"));
    LinearLayout.LayoutParams mImageParams =
        new LinearLayout.LayoutParams((int) (Constants.rateWidth * 26), (int) (Constants.rateHeight * 26));
    mImageParams.topMargin = (int) (Constants.rateHeight * 10);
    mLogo.setLayoutParams(mImageParams);

    return mLogo;
  }

  /**
   * Replaces the signed-in screen with a horizontally scrolling two-row grid of coupon tiles.
   * Picking a tile applies that coupon and rebuilds the signed-in screen; the back button rebuilds
   * it unchanged. mCoupons must be non-null, which holds whenever the coupon link on the signed-in
   * screen exists.
   */
  protected void initCouponUI() {
    // 每张代金券重复加入三次
    List<Coupon> tmp = new ArrayList<Coupon>();
    for (Coupon coupon : mCoupons) {
      tmp.add(coupon);
    }
    for (Coupon coupon : mCoupons) {
      tmp.add(coupon);
    }
    for (Coupon coupon : mCoupons) {
      tmp.add(coupon);
    }
    // The field now holds the tripled list, and later reads of mCoupons see it.
    mCoupons = tmp;

    // 删除列表
    if (payLoginedLayout != null) {
      topLayout.removeAllViews();
    }

    LinearLayout couponLayout = new LinearLayout(this);
    couponLayout = new LinearLayout(this);
    couponLayout.setLayoutParams(matchParams);
    couponLayout.setBackgroundColor(Color.parseColor("#000000"));
    couponLayout.setOrientation(LinearLayout.VERTICAL);

    couponLayout.addView(getTopLogo());

    // 设置标题
    TextView titleLabel = new TextView(this);
    titleLabel.setText("代金券");
    titleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (0 * Constants.rateHeight), 0, 0);
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * Constants.rateHeight));
    couponLayout.addView(titleLabel);

    // 设置副标题
    TextView subTitleLabel = new TextView(this);
    subTitleLabel.setText("选择代金券");
    subTitleLabel.setPadding((int) (100 * Constants.rateWidth), (int) (22 * Constants.rateHeight), 0, 0);
    subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
    couponLayout.addView(subTitleLabel);

    // HorizontalScrollView
    HorizontalScrollView mScrollView = new HorizontalScrollView(this);
    // The scroll view fills the parent's width, and its height is 250 units scaled by rateWidth.
    mScrollView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, (int) (250 * Constants.rateWidth)));
    mScrollView.setPadding((int) (100 * Constants.rateWidth), (int) (22 * Constants.rateWidth), 0, 0);

    GridLayout mGridLayout = new GridLayout(this);
    mGridLayout.setLayoutParams(wrapParams);


    // Tiles fill column by column in two rows: index i goes to column i / 2 and row i % 2, so with
    // six tiles index 5 lands in column 2, row 1.
    int totalRow = 2;
    for (int i = 0; i < mCoupons.size(); i++) {

      final Coupon coupon = mCoupons.get(i);
      int moduleCol = i / totalRow;
      int moduleRow = i % totalRow;

      GridLayout.Spec rowSpec = GridLayout.spec(moduleRow, 1);
      GridLayout.Spec columnSpec = GridLayout.spec(moduleCol, 1);
      GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
      params.setMargins((int) (8 * Constants.rateWidth), (int) (8 * Constants.rateWidth), (int) (8 * Constants.rateWidth),
          (int) (8 * Constants.rateWidth));

      final LinearLayout item = new LinearLayout(this);
      item.setOrientation(LinearLayout.VERTICAL);
      item.setFocusable(true);
      item.setFocusableInTouchMode(true);
      item.setClickable(true);
      item.setBackgroundColor(Color.parseColor("#333333"));
      item.setOnFocusChangeListener(new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
          if (isFocused) {
            item.setBackgroundColor(Color.parseColor("#808080"));
          } else {
            item.setBackgroundColor(Color.parseColor("#333333"));
          }
        }
      });
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Setting both mCoupon and mCouponId before the rebuild makes initPayLoginedUI keep this
          // choice instead of defaulting to the first entry.
          mCoupon = coupon;
          mCouponId = coupon.getCoupid();
          if (payLoginedLayout != null) {
            topLayout.removeAllViews();
          }
          initPayLoginedUI();
        }
      });

      LinearLayout amountLayout = new LinearLayout(this);
      amountLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (278 * Constants.rateWidth), (int) (50 * Constants.rateHeight)));
      amountLayout.setOrientation(LinearLayout.HORIZONTAL);
      // The 159-unit left padding pushes the icon and amount toward the tile's right side.
      amountLayout.setPadding((int) (159 * Constants.rateWidth), (int) (10 * Constants.rateWidth), 0, 0);

      TextView amountLabel = new TextView(this);
      amountLabel.setText(coupon.getCamount());
      amountLabel.setPadding((int) (10 * Constants.rateWidth), (int) (10 * Constants.rateWidth), 0, 0);
      amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * Constants.rateHeight));
      amountLayout.addView(getTbi());
      amountLayout.addView(amountLabel);

      item.addView(amountLayout);

      TextView overtimeLabel = new TextView(this);
      // Each tile's second line shows the coupon's expiry as given by getOvertime.
      overtimeLabel.setText(coupon.getOvertime() + "到期");
      overtimeLabel.setPadding((int) (16 * Constants.rateWidth), (int) (10 * Constants.rateWidth), 0, (int) (16 * Constants.rateWidth));
      overtimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
      item.addView(overtimeLabel);

      mGridLayout.addView(item, params);
    }
    mScrollView.addView(mGridLayout);
    couponLayout.addView(mScrollView);

    final TextView tvBac = new TextView(this);
    tvBac.setText("返回游戏");
    tvBac.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * Constants.rateHeight));
    LinearLayout.LayoutParams mCancelParam =
        new LinearLayout.LayoutParams((int) (178 * Constants.rateWidth), (int) (76 * Constants.rateHeight));
    mCancelParam.leftMargin = (int) (100 * Constants.rateWidth);
    mCancelParam.topMargin = (int) (70 * Constants.rateHeight);
    tvBac.setLayoutParams(mCancelParam);
    tvBac.setPadding((int) (16 * Constants.rateWidth), (int) (39 * Constants.rateHeight), 0, 0);
    tvBac.setFocusable(true);
    tvBac.setFocusableInTouchMode(true);
    tvBac.setClickable(true);
    tvBac.setBackgroundColor(Color.parseColor("#333333"));
    // Back returns to the signed-in screen with mCoupon unchanged, after the same conditional
    // clear as tile clicks.
    tvBac.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (payLoginedLayout != null) {
          topLayout.removeAllViews();
        }
        initPayLoginedUI();
      }
    });
    tvBac.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
          tvBac.setBackgroundColor(Color.parseColor("#808080"));
        } else {
          tvBac.setBackgroundColor(Color.parseColor("#333333"));
        }
      }
    });
    couponLayout.addView(tvBac);

    // The picker is added after the clear above, so with the signed-in screen present it is the
    // only child of topLayout.
    topLayout.addView(couponLayout);
  }

}
