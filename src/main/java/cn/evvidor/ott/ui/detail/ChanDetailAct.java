/*
 * Shows a video detail page on top of DetailBaseAct. onCreate reads the content id and chan_type,
 * initView wires six buttons and the synopsis button to this activity as focus and click listener,
 * and initData(vid) starts loading. When data arrives, updateUI picks series or single mode (more
 * than two episodes means series), fills the labels, coloured text, tags and poster, sets the play
 * button label and the episode position, then calls the base updateUI. onClick reads the state
 * updateUI leaves behind: datas, sid, updateSp, detail_type and the collect and approve flags. The
 * full-synopsis button and dialog appear only after layout finds a truncated two-line synopsis,
 * via mHandler message 6666.
 */
package cn.evvidor.ott.ui.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.ui.detail.adapter.VideoAdapter;
import cn.evvidor.ott.ui.detail.widgets.StoryplotDialog;
import cn.evvidor.ott.ui.widgets.AutoTextView;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.TimeUtils;

import com.bumptech.glide.Glide;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChanDetailAct extends DetailBaseAct implements View.OnClickListener,
		View.OnFocusChangeListener {
	private CFocusView fv;
	private CButton btn1, btn2, btn3, btn4, btn5, btn6;
	private CButton storyplot2;
	private CTextView tv_vname, tv_updatenum, tv_score, tv_issueyear_duration,
			tv_star, tv_director, storyplot_lineid;
	private CImageView img_poster;
	private AutoTextView tv_storyplot;
	private CLinearLayout tag_lay;
	private LinearLayoutManager layoutManager;
	/**
	 * 0 means the tag row is not yet measured; initTag waits for layout until it reports a
	 * positive width.
	 */
	private int tag_lay_width = 0;
	private String tag_lay_string = "";

	private CRecyclerView videoList;

	private VideoAdapter adapter;

	private VideoListBean v_datas;
	private String datas_json;
	private CRelativeLayout storyplot2_rl;

	private StoryplotDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chan_detail);
		action = "open_chan_detail_page";
		Bundle b = getIntent().getBundleExtra("activity_bundle_extra");
		vid = b.getLong("content_id");
		chan_type = b.getString("chan_type");

		initBackGround();
		initView();
		initData(vid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initView() {
		fv = (CFocusView) findViewById(R.id.detail_focus);
		fv.setImageResource(R.color.lucency);
		fv.setMax(2);
		fv.setMaxArea(165, 1903, -1, -1);

		detail_pb = (CProgressBar) findViewById(R.id.detail_pb);

		storyplot2 = (CButton) findViewById(R.id.storyplot2);
		storyplot2_rl = (CRelativeLayout) findViewById(R.id.storyplot2_rl);

		storyplot_lineid = (CTextView) findViewById(R.id.storyplot_lineid);

		videoList = (CRecyclerView) findViewById(R.id.video_list);
		// The adapter is attached at once, and related videos are appended later by
		// updateFragVideo.
		adapter = new VideoAdapter(this, fv, videoList, false);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		videoList.setLayoutManager(layoutManager);
		videoList.setAdapter(adapter);
		videoList.setOnFocusChangeListener(this);

		btn1 = (CButton) findViewById(R.id.detail_btn1);
		btn2 = (CButton) findViewById(R.id.detail_btn2);
		btn3 = (CButton) findViewById(R.id.detail_btn3);
		btn4 = (CButton) findViewById(R.id.detail_btn4);
		btn5 = (CButton) findViewById(R.id.detail_btn5);
		btn6 = (CButton) findViewById(R.id.detail_btn6);
		btn1.setOnFocusChangeListener(this);
		btn2.setOnFocusChangeListener(this);
		btn3.setOnFocusChangeListener(this);
		btn4.setOnFocusChangeListener(this);
		btn5.setOnFocusChangeListener(this);
		btn6.setOnFocusChangeListener(this);
		storyplot2.setOnFocusChangeListener(this);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		storyplot2.setOnClickListener(this);
		// play_btn, mark_btn and epis_btn hand these buttons to the base class. btn1 takes the
		// first focus.
		play_btn = btn1;
		btn1.requestFocus();

		tag_lay = (CLinearLayout) findViewById(R.id.detail_tag_lay);

		mark_btn = btn5;
		// Only covers detail_type's value before data arrives; updateUI sets it again from the
		// episode list.
		if (detail_type == 1) {
			btn6.setVisibility(View.VISIBLE);
			epis_btn = btn6;
		}

		tv_vname = (CTextView) findViewById(R.id.vname);
		tv_updatenum = (CTextView) findViewById(R.id.updatenum);
		tv_score = (CTextView) findViewById(R.id.score);
		tv_issueyear_duration = (CTextView) findViewById(R.id.issueyear_duration);
		tv_storyplot = (AutoTextView) findViewById(R.id.storyplot);
		tv_star = (CTextView) findViewById(R.id.star);
		tv_director = (CTextView) findViewById(R.id.director);
		img_poster = (CImageView) findViewById(R.id.poster_img);

		Glide.with(App.getInstance())
				.load(R.drawable.placeholder_10)
				.into(img_poster);
	}

	@Override
	protected void updateUI() {
		if (datas != null) {
			btn1.requestFocus();
			isScored = datas.getScoreflag();
			isCollected = datas.getCollectflag();
			isApproved = datas.getApproveFlag();

			if (isCollected == 1) {
				btn4.setText("已收藏");
			} else {
				btn4.setText("收藏");
			}
			if (isApproved == 1) {
				btn5.setText("已赞  (" + datas.getZan() + ")");
			} else {
				btn5.setText("赞  (" + datas.getZan() + ")");
			}
			if (datas.getVname() != null) {
				tv_vname.setText(datas.getVname());
			}
			// Example: an episode list of size 3 gives series mode, with btn6 as the episode
			// button and the episode dialog built. Sizes 0 to 2, or a null list, give single mode.
			if (datas.getEpisodelist() != null && datas.getEpisodelist().size() > 2) {
				detail_type = 1;
				epis_btn = btn6;
				initEpisodeTvDialog();
			}
			else {
				detail_type = 0;
			}
			if (detail_type == 1) {
				String year = "";
				if (datas.getYear() != null) {
					year = datas.getYear();
				}
				tv_issueyear_duration.setText(year + "  共"
						+ datas.getSeries() + "集");
				// The update label is shown only while fewer episodes are out than the series
				// total, for example 12 of 40 gives "更新至第12集".
				if (datas.getUpdatenum() < datas.getSeries()) {
					tv_updatenum.setText("更新至第" + datas.getUpdatenum() + "集");
					tv_updatenum.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (datas.getYear() != null) {
					// Single mode takes the duration from the episode at index 1, so it needs at
					// least two entries. A year of "0" shows as empty, and a zero duration is left
					// out.
					if (datas.getEpisodelist() != null && datas.getEpisodelist().size() > 1 && datas.getEpisodelist().get(1) != null) {
						String year = "";
						String dur = "";
						if (!datas.getYear().equals("0")) {
							year = datas.getYear();
						}
						if (datas.getEpisodelist().get(1).getDuration() != 0) {
							dur = TimeUtils.getCurTime2(datas.getEpisodelist().get(1).getDuration() * 1000);
						}
						tv_issueyear_duration.setText(year + "  " + dur);
					}
				}
			}
			if (datas.getSpecialcate() != null && !datas.getSpecialcate().equals("")) {
				tv_star.setText("类型：" + datas.getSpecialcate());
				SpannableStringBuilder builder = new SpannableStringBuilder(tv_star.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(0xCC7F3900);
				// 3 colours the first three characters, which are the two-character label plus the
				// full-width colon, for example "类型：".
				int en = 3;
				builder.setSpan(redSpan, 0, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_star.setText(builder);
			} else {
				tv_star.setVisibility(View.GONE);
			}
			if (datas.getSpecialdesc() != null && !datas.getSpecialdesc().equals("")) {
				tv_director.setText("特色：" + datas.getSpecialdesc());
				SpannableStringBuilder builder = new SpannableStringBuilder(tv_director.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(0xCC7F3900);
				int en = 3;
				builder.setSpan(redSpan, 0, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_director.setText(builder);
			} else {
				tv_director.setVisibility(View.GONE);
			}

			// Hidden on each update; only message 6666 shows it again.
			storyplot2_rl.setVisibility(View.GONE);

			if (datas.getStoryplot() != null) {

				// The character class removes ASCII spaces, '|' characters and full-width spaces.
				String storyplot = datas.getStoryplot().replaceAll("[ |　]", "").trim();
				tv_storyplot = (AutoTextView) findViewById(R.id.storyplot);
				// Once the two-line synopsis is laid out truncated, offer the full-synopsis button
				tv_storyplot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						// Clearing openLisener stops later layout passes from posting again. A
						// "..." in sizeStr marks the text as cut, and only then is 6666 sent.
						if (tv_storyplot.getLineCount() == 2
								&& tv_storyplot.sizeStr != null
									&& tv_storyplot.openLisener) {
							Lg.i("getLineCount()", "getLineCount()---->>" + tv_storyplot.getLineCount());
							tv_storyplot.openLisener = false;
							if (tv_storyplot.sizeStr.contains("...")) {
								mHandler.sendEmptyMessage(6666);
							}
						}
					}
				});

				// Tabs and line breaks are stripped before the "简介 :  " prefix is added.
				storyplot = storyplot.replaceAll("[\\t\\n\\r]", "");
				tv_storyplot.setAutoText("简介 :  " + storyplot);
			}
			if (datas.getPosterfid() == null) {
				Glide.with(App.getInstance())
						.load(R.drawable.placeholder_10)
						.into(img_poster);
			} else {
				ApolloUtils.getImageFetcher().loadImage(datas.getPosterfid(), img_poster,
					R.drawable.placeholder_10);
			}

			if (datas.getTag() != null && !datas.getTag().equals("")) {
				initTag(datas.getTag());
			}
			if (detail_type == 1) {
				btn6.setVisibility(View.VISIBLE);

				// sid comes from the play record. updateSp becomes the index of the last episode
				// whose sid matches, for example sid 5 found at index 4 gives "第5集" and updateSp
				// 4; with no match, updateSp keeps its previous value.
				if (datas.getVideoRecord() != null && datas.getVideoRecord().getSid() > 0) {
					btn1.setText("第" + datas.getVideoRecord().getSid() + "集");
					sid = datas.getVideoRecord().getSid();
					for (int i = 0; i < datas.getEpisodelist().size(); i++) {
						if (sid == datas.getEpisodelist().get(i).getSid()) {
							updateSp = i;
						}
					}
				} else {
					btn1.setText("第1集");
					sid = 1;
					updateSp = 1;
				}

			} else {
				btn6.setVisibility(View.GONE);
				btn1.setText("播放");
				sid = 1;
				updateSp = 1;
			}
		}
		// Called even when datas is null.
		super.updateUI();
	}

	@Override
	protected void updateFragVideo(VideoListBean datas) {
		adapter.addDatas(datas.getRelatedVideoList());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// storyplot2 switches between white and chan_detail11. For the other views, gaining focus
		// clears the focus view's image and turns btn1 to btn6 white, and losing focus turns them
		// back to 0xff7f3900; videoList changes only the focus view.
		if (v == storyplot2) {
			if (hasFocus) {
				storyplot2.setTextColor(getResources().getColor(R.color.white));
			} else {
				storyplot2.setTextColor(getResources()
						.getColor(R.color.chan_detail11));
			}
		} else {
			if (hasFocus) {
				fv.setImageResource(R.color.transparent);
				if (v == btn1) {
					btn1.setTextColor(0xffffffff);
				} else if (v == btn2) {
					btn2.setTextColor(0xffffffff);
				} else if (v == btn3) {
					btn3.setTextColor(0xffffffff);
				} else if (v == btn4) {
					btn4.setTextColor(0xffffffff);
				} else if (v == btn5) {
					btn5.setTextColor(0xffffffff);
				} else if (v == btn6) {
					btn6.setTextColor(0xffffffff);
				}
			} else {
				if (v == btn1) {
					btn1.setTextColor(0xff7f3900);
				} else if (v == btn2) {
					btn2.setTextColor(0xff7f3900);
				} else if (v == btn3) {
					btn3.setTextColor(0xff7f3900);
				} else if (v == btn4) {
					btn4.setTextColor(0xff7f3900);
				} else if (v == btn5) {
					btn5.setTextColor(0xff7f3900);
				} else if (v == btn6) {
					btn6.setTextColor(0xff7f3900);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn1) {
			// btn1 and btn2 both play the current sid.
			gotoPlayer(sid, true);
		} else if (v == btn2) {
			gotoPlayer(sid, true);
		} else if (v == btn3 && datas != null) { // 签约订购
			 Bundle bundle = new Bundle();
			bundle.putString("go_to_login", "goto_order_new");
			bundle.putLong("order_vid", vid);
			// This button does nothing until the detail is loaded.
			bundle.putString("order_vname", datas.getVname());
			startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE),
					bundle);
		} else if (v == btn4) { // 收藏
			collectMovie();
		} else if (v == btn5) {
			// A like can be given once, and only after the detail is loaded.
			if (isApproved == 1) {
				Toast.makeText(this, "您已点赞，不可多次点赞", Toast.LENGTH_SHORT).show();
			} else {
				if (datas != null) {
					setMarkState();
				}
			}
		} else if (v == btn6) { // 剧集
			// et_dialog exists only once series mode has built it. It receives updateSp, the
			// episode index worked out in updateUI.
			if (et_dialog != null) {
				et_dialog.updateSp = updateSp;
				et_dialog.show();
				btn2.setBackgroundResource(R.drawable.btn_detail3);
			}
		} else if (v == storyplot2) {
			// The dialog exists only after message 6666 has run initDialog.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	protected void collectMovie() {
		// The label follows the flag as it stands before super.collectMovie runs: 0 shows "已收藏".
		if (isCollected == 0) {
			btn4.setText("已收藏");
		} else {
			btn4.setText("收藏");
		}
		super.collectMovie();
	}

	private void initTag(final String st) {
		// The listener removes itself after one layout pass, stores the width and calls initTag
		// again only if the width is positive; a zero width leaves the row empty.
		if (tag_lay_width == 0) {
			ViewTreeObserver vto = tag_lay.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					tag_lay.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					tag_lay_width = tag_lay.getWidth();
					if (tag_lay_width > 0) {
						tag_lay_string = st;
						initTag(tag_lay_string);
					}
				}
			});
			return;
		}
		int zWidth = 0;
		tag_lay.removeAllViews();
		// At most five ';'-separated tags are drawn. Width is estimated as 30 per CJK character in
		// U+4E00–U+9FA5 and 15 for any other character, plus 40, scaled by getPxOnHDpi; for
		// example "喜剧" gives 100 and "HD" gives 70.
		final String[] tags = st.split(";");
		for (int i = 0; i < tags.length && i < 5; i++) {
			Button tag = new Button(this);
			char[] chars = tags[i].toCharArray();
			int width = 0;
			Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
			for (int x = 0; x < chars.length; x++) {
				Matcher matcher = pattern.matcher(chars[x] + "");
				if (matcher.matches()) {
					width += 30;
				} else {
					width += 15;
				}
			}
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtils.getPxOnHDpi(width + 40),
					LinearLayout.LayoutParams.MATCH_PARENT);
			mLayoutParams.setMargins(0, 0, DisplayUtils.getPxOnHDpi(18), 0);
			tag.setBackgroundResource(R.drawable.detail_tag_selector);
			tag.setText(tags[i]);
			tag.setTextColor(0xff7f3900);
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DisplayUtils.getPxOnHDpi(28));
			tag.setPadding(DisplayUtils.getPxOnHDpi(1),
					DisplayUtils.getPxOnHDpi(0),
					DisplayUtils.getPxOnHDpi(1), DisplayUtils.getPxOnHDpi(1));
			tag.setGravity(Gravity.CENTER);
			// Each tag adds its width plus an 18 margin. The method returns at the first tag that
			// would overflow, so later tags are skipped even if they are shorter.
			zWidth += mLayoutParams.width + DisplayUtils.getPxOnHDpi(18);
			if (zWidth > tag_lay_width) {
				return;
			}
			tag_lay.addView(tag, mLayoutParams);
			// The view tag holds the text that the click handler sends as tag_key, with tag_type
			// 0.
			tag.setTag(tags[i]);
			tag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putString("tag_key", (String) (v.getTag()));
					b.putInt("tag_type", 0);
					startActivity(Action.getActionName(Action.OPEN_TAG_DETAIL), b);
				}
			});
			tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						((Button) v).setTextColor(0xffffffff);
					} else {
						((Button) v).setTextColor(0xff7f3900);
					}
				}
			});
		}
	}

	/**
	 * Created during construction, so it is bound to the main thread's looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6666:
				storyplot2_rl.setVisibility(View.VISIBLE);
				initDialog();
				break;
			}
		}
	};

	/**
	 * The dialog is created once at full display width and display height plus 100. setDate
	 * refreshes it on each call with the name, the unstripped storyplot and the poster id.
	 */
	private void initDialog() {
		if (dialog == null) {
			dialog = new StoryplotDialog(this, R.style.dialog);
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.width = width;
			attributes.height = height + 100;
			dialog.getWindow().setAttributes(attributes);
		}
		dialog.setDate(datas.getVname(), datas.getStoryplot(), datas.getPosterfid());
	}
}
