/*
 * Builds the rows of a list of road-condition posts taken from activity.roadInfo.topItems. Each
 * row shows the poster's name, comment and thanks counts, a map image, and a bubble of wrapped
 * white text. getView wraps each item's text into lines with AppUtils.wrapText and adds one
 * TextView per line to the recycled holder's centerLayout. It picks a pinbox background by the
 * number of lines shown. When the item has a photo or voice URL, the bubble also gets 95 or 63
 * pixel media boxes with click listeners. The text is then rewrapped into a narrower column beside
 * those boxes. Paddings, wrap widths and box sizes all switch on whether the activity reports
 * exactly a 720x1280 screen.
 */
package com.nordetia.me.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 路况信息适配类
 */
final class MapTopAdapter extends BaseAdapter {
	/**
	 * Shared state read on every bind: screenWidth, screenHeight, displayWidth, maxVolume and
	 * roadInfo.topItems all come from this activity.
	 */
	final MainActivity activity;
	Context context;
	/**
	 * Horizontal text paddings in pixels, applied to every line view. The constructor raises them
	 * to 40 and 30 on a 720x1280 screen.
	 */
	private int paddingLeft = 25;
	private int paddingRight = 15;
	ImageLoader imageLoader; // 处理图片的缓存
	FileCache fileCache;

	/**
	 * Creates the image loader and file cache used by getView and openCachedFile, then picks
	 * paddings for the screen size.
	 */
	public MapTopAdapter(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		try {
			imageLoader = new ImageLoader(context);
			fileCache = new FileCache(context);
		} catch (Exception e) {
			// A failure in either constructor is printed and swallowed, so the field that failed
			// stays null while the adapter is still built.
			e.printStackTrace();
		}
		// Only the exact 720x1280 pair matches. Any other size, including 1280x720, keeps the
		// 25/15 defaults.
		if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
			paddingLeft = 40;
			paddingRight = 30;
		}
	}

	// 打开条目对应的缓存文件
	static void openCachedFile(MapTopAdapter adapter, MapTopItem item, String suffix) {
		// Looks up the cache file for the item's photoCacheKey with the given suffix and passes
		// its absolute path to AppUtils.openImage.
		AppUtils.openImage(adapter.fileCache.getFile(item.photoCacheKey, suffix).getAbsolutePath(), adapter.context);
	}

	/**
	 * Adds the first three lines by chaining addSecondLine and then addFirstLine, so lines must
	 * hold at least three entries. A bottom padding of 6 goes only on the line whose number equals
	 * lineNum. For example, with lineNum 4 this third line gets no bottom gap, and the caller adds
	 * line four below it.
	 */
	private void addThirdLine(RoadViewHolder holder, TextView text, ArrayList<String> lines, int lineNum) {
		addSecondLine(holder, text, lines, lineNum);
		TextView text3 = new TextView(context);
		if (lineNum == 3) {
			text3.setPadding(paddingLeft, 0, paddingRight, 6);
		} else {
			text3.setPadding(paddingLeft, 0, paddingRight, 0);
		}
		text3.setText(lines.get(2));
		text3.setTextColor(Color.WHITE);
		holder.centerLayout.addView(text3);
	}

	/**
	 * Returns true when the measured pixel width of text is greater than width. For example, width
	 * 300 and a text measuring 310 gives true. Callers use a true result to cut one more character
	 * before the ellipsis.
	 */
	private static boolean fitsInWidth(Paint paint, String text, int width) {
		return width < paint.measureText(text);
	}

	/**
	 * Adds lines one and two. Line two gets a bottom padding of 6 only when lineNum is 2, meaning
	 * it is the last line shown.
	 */
	private void addSecondLine(RoadViewHolder holder, TextView text, ArrayList<String> lines, int lineNum) {
		addFirstLine(holder, text, lines, lineNum);
		TextView text2 = new TextView(context);
		if (lineNum == 2) {
			text2.setPadding(paddingLeft, 0, paddingRight, 6);
		} else {
			text2.setPadding(paddingLeft, 0, paddingRight, 0);
		}
		text2.setText(lines.get(1));
		text2.setTextColor(Color.WHITE);
		holder.centerLayout.addView(text2);
	}

	/**
	 * Reuses the caller's TextView, whose text colour the caller has already set. It gets a top
	 * padding of 4, and a bottom padding of 6 only when it is the only line.
	 */
	private void addFirstLine(RoadViewHolder holder, TextView text, ArrayList<String> lines, int lineNum) {
		if (lineNum == 1) {
			text.setPadding(paddingLeft, 4, paddingRight, 6);
		} else {
			text.setPadding(paddingLeft, 4, paddingRight, 0);
		}
		text.setText(lines.get(0));
		holder.centerLayout.addView(text);
	}

	/**
	 * Reads topItems without a null check, so the list must exist before the adapter is attached
	 * or refreshed.
	 */
	@Override
	public final int getCount() {
		return activity.roadInfo.topItems.size();
	}

	/**
	 * Returns null when the item list is null.
	 */
	@Override
	public final Object getItem(int position) {
		return (activity.roadInfo.topItems == null) ? null : (MapTopItem) activity.roadInfo.topItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow list order and not item identity.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one post. A recycled row keeps its holder in the view tag, and every bind rebuilds the
	 * text and media views inside centerLayout.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		MapTopItem mapTopItem = (MapTopItem) activity.roadInfo.topItems.get(position);
		RoadViewHolder roadViewHolder;
		if (convertView == null) {
			roadViewHolder = new RoadViewHolder(this);
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.map_top_layout, null);
			roadViewHolder.mapImageView = ((MyImageView) convertView.findViewById(R.id.map_top_image));
			roadViewHolder.titleText = ((TextView) convertView.findViewById(R.id.map_top_name));
			roadViewHolder.closeButton = ((ImageView) convertView.findViewById(R.id.map_top_ibtn_close));
			roadViewHolder.thanksButton = ((ImageView) convertView.findViewById(R.id.map_top_ibtn_thks));
			roadViewHolder.centerLayout = ((LinearLayout) convertView.findViewById(R.id.map_top_layout_center));
			roadViewHolder.bubbleLayout = ((LinearLayout) convertView.findViewById(R.id.main_layout_gallery));
			roadViewHolder.commentCountText = ((TextView) convertView.findViewById(R.id.tv_map_top_layout_msg_nums));
			roadViewHolder.thanksCountText = ((TextView) convertView.findViewById(R.id.tv_map_top_layout_thks_nums));
			convertView.setTag(roadViewHolder);
		} else {
			roadViewHolder = (RoadViewHolder) convertView.getTag();
		}
		// Stores the current item on the title view, so each rebind replaces it with the item at
		// this position.
		roadViewHolder.titleText.setTag(mapTopItem);
		imageLoader.displayImage(mapTopItem.photo, roadViewHolder.mapImageView);
		// A recycled row still holds the line and media views of its previous item, so they are
		// cleared before new ones are added.
		if (roadViewHolder.centerLayout.getChildCount() > 0) {
			roadViewHolder.centerLayout.removeAllViews();
		}
		// Text-only case: neither a photo nor a voice URL, so the full width goes to text.
		if (TextUtils.isEmpty(mapTopItem.photoUrl) && TextUtils.isEmpty(mapTopItem.voiceUrl)) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.WHITE);
			ArrayList<String> lines; // 真实要显示的详情
			int linesCount = 0; // 总行数
			int showLines = 0; // 控制显示行数,0-4
			boolean shouldCollapse = false;// 是否超过4行,若超过则折叠
			roadViewHolder.centerLayout.setOrientation(LinearLayout.VERTICAL);
			if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
				// Example of the wrap width: displayWidth 720 with paddings 40 and 30 and a
				// maxVolume of 100 gives 720 - 40 - 30 - 100 - 60 = 490 pixels per line.
				lines = AppUtils.wrapText(textView.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 60, mapTopItem.text);
				linesCount = lines.size();
				// At most four lines are shown. Six wrapped lines give showLines 4 and
				// shouldCollapse true, and lines five and six are dropped.
				if (linesCount <= 4) {
					showLines = linesCount;
				} else {
					showLines = 4;
					shouldCollapse = true;
				}
				// An empty wrap result gives showLines 0, which matches no case, so the bubble
				// gets no text and keeps its previous background.
				switch (showLines) {
				case 1:
					// 第一行
					if (linesCount == 1) {
						// On this screen the last line gets a bottom padding of 14 instead of the
						// helpers' 6.
						textView.setPadding(paddingLeft, 5, paddingRight, 14);
					} else {
						textView.setPadding(paddingLeft, 5, paddingRight, 0);
					}
					textView.setText(lines.get(0));
					roadViewHolder.centerLayout.addView(textView);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_1);
					break;
				case 2:
					this.addFirstLine(roadViewHolder, textView, lines, showLines);
					// 第二行
					TextView text2 = new TextView(this.context);
					// Line two is built here rather than through addSecondLine so that its bottom
					// padding can be 14.
					if (showLines == 2) {
						text2.setPadding(paddingLeft, 0, paddingRight, 14);
					} else {
						text2.setPadding(paddingLeft, 0, paddingRight, 0);
					}
					text2.setText(lines.get(1));
					text2.setTextColor(Color.WHITE);
					roadViewHolder.centerLayout.addView(text2);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_2);
					break;
				case 3:
					addSecondLine(roadViewHolder, textView, lines, showLines);
					// 第三行
					TextView text3 = new TextView(context);
					// addSecondLine added lines one and two without bottom padding, because
					// showLines is 3. This third line carries the 14 pixel gap.
					if (showLines == 3) {
						text3.setPadding(paddingLeft, 0, paddingRight, 14);
					} else {
						text3.setPadding(paddingLeft, 0, paddingRight, 0);
					}
					text3.setText(lines.get(2));
					text3.setTextColor(Color.WHITE);
					roadViewHolder.centerLayout.addView(text3);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_3);
					break;
				case 4:
					this.addThirdLine(roadViewHolder, textView, lines, showLines);
					// 第四行
					TextView text4 = new TextView(this.context);
					// With more than four lines, the fourth loses two characters when it measures
					// wider than the width minus 70, otherwise one, and then gets "...". For
					// example, "ABCDEFGH" measuring too wide becomes "ABCDEF...". A line under two
					// characters would make substring throw.
					text4.setPadding(paddingLeft, 0, paddingRight, 15);
					if (shouldCollapse) {
						if (this.fitsInWidth(textView.getPaint(), lines.get(3), this.activity.displayWidth - this.paddingLeft - this.paddingRight - this.activity.maxVolume - 70)) {
							text4.setText(lines.get(3).substring(0, lines.get(3).length() - 2) + "...");
						} else {
							text4.setText(lines.get(3).substring(0, lines.get(3).length() - 1) + "...");
						}
					} else {
						text4.setText(lines.get(3));
					}
					text4.setTextColor(Color.WHITE);
					roadViewHolder.centerLayout.addView(text4);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
				// Case 4 has no break and runs into default, which does nothing more.
				default:
					break;
				}
				// Bubble padding is set only in this screen branch.
				roadViewHolder.bubbleLayout.setPadding(15, 0, 5, 0);
			} else { // 当不是720*1280屏幕时
				// Other screens use only 10 pixels of slack, and the helpers' bottom padding of 6
				// for the last line.
				lines = AppUtils.wrapText(textView.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 10, mapTopItem.text);
				linesCount = lines.size();
				if (linesCount <= 4) {
					showLines = linesCount;
				} else {
					showLines = 4;
					shouldCollapse = true;
				}
				switch (showLines) {
				case 1: // 第一行
					addFirstLine(roadViewHolder, textView, lines, showLines);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_1);
					break;
				case 2: // 第二行
					addSecondLine(roadViewHolder, textView, lines, showLines);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_2);
					break;
				case 3:
					addThirdLine(roadViewHolder, textView, lines, showLines);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_3);
					break;
				case 4:
					addThirdLine(roadViewHolder, textView, lines, showLines);
					// 第四行
					TextView text4 = new TextView(context);
					// Here a too-wide fourth line loses three characters, otherwise two, before
					// "...".
					text4.setPadding(paddingLeft, 0, paddingRight, 6);
					if (shouldCollapse) {
						if (fitsInWidth(textView.getPaint(), lines.get(3),
								activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 10)) {
							text4.setText(lines.get(3).substring(0, lines.get(3).length() - 3) + "...");
						} else {
							text4.setText(lines.get(3).substring(0, lines.get(3).length() - 2) + "...");
						}
					} else {
						text4.setText(lines.get(3));
					}
					text4.setTextColor(Color.WHITE);
					roadViewHolder.centerLayout.addView(text4);
					roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
				default:
					break;
				}
			}
		} else {
			// Media case: the item has a photo URL, a voice URL, or both.
			ArrayList<String> lines;
			TextView text = new TextView(context);
			if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
				// On 720x1280 the wrap width loses another 30 pixels, and each side of the line
				// gains 15 pixels of padding.
				lines = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 30, mapTopItem.text);
				text.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
			} else {
				lines = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume, mapTopItem.text);
				text.setPadding(paddingLeft, 0, paddingRight, 0);
			}
			roadViewHolder.centerLayout.setOrientation(LinearLayout.VERTICAL);
			text.setTextColor(Color.WHITE);
			// Assumes wrapText returns at least one line. The first line always spans the full
			// width above any media.
			text.setText(lines.get(0));
			roadViewHolder.centerLayout.addView(text);
			// lineCount is the wrapped line count at the full width. Four or more lines fold lines 3 and 4
			// into a narrower column next to the media.
			int lineCount = lines.size();
			// Lines three and four will be rejoined and rewrapped into a column beside the media
			// boxes.
			if (lineCount >= 4) {
				TextView text2 = new TextView(context);
				TextView text3 = new TextView(context);
				TextView text4 = new TextView(context);
				// The third and fourth lines use a small fixed right padding, 20 or 5, because
				// they sit next to the boxes.
				if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
					text2.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
					text3.setPadding(paddingLeft + 15, 0, 20, 0);
					text4.setPadding(paddingLeft + 15, 0, 20, 0);
				} else {
					text2.setPadding(paddingLeft, 0, paddingRight, 0);
					text3.setPadding(paddingLeft, 0, 5, 0);
					text4.setPadding(paddingLeft, 0, 5, 0);
				}
				text2.setTextColor(Color.WHITE);
				text2.setText(lines.get(1));
				roadViewHolder.centerLayout.addView(text2);
				LinearLayout vlayout = new LinearLayout(context);
				LinearLayout voiceLayout = new LinearLayout(context);
				voiceLayout.setOrientation(LinearLayout.VERTICAL);
				text3.setTextColor(Color.WHITE);
				text4.setTextColor(Color.WHITE);
				// Joining lines three and four lets them flow into the narrower column. Wrapped
				// lines past the fourth are not used.
				String showString = lines.get(2) + lines.get(3);
				ArrayList<String> photoStr = null;
				if (!TextUtils.isEmpty(mapTopItem.photoUrl)) {
					ImageView image = new ImageView(context);
					LinearLayout layoutImage = new LinearLayout(context);
					ProgressBar bar = new ProgressBar(context);
					// The progress bar stays hidden until a click listener shows it.
					bar.setVisibility(View.GONE);
					imageLoader.displayImage(mapTopItem.photoUrl, image);
					// If the photo has no local jpg under its cache key, a download is started so
					// the file exists for a later open.
					File cacheFile = fileCache.getFile(mapTopItem.photoCacheKey, ".jpg");
					if (cacheFile == null || !cacheFile.exists()) {
						imageLoader.download(mapTopItem.photoCacheKey, ".jpg");
					}
					image.setOnClickListener(new LongItemPhotoClickListener(MapTopAdapter.this, mapTopItem, image, bar));
					image.setPadding(5, 0, 5, 0);
					layoutImage.addView(image);
					layoutImage.addView(bar);
					// The media box is 95 by 95 pixels on 720x1280 and 63 by 63 elsewhere. The
					// same sizes set the width taken from the text column below.
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(95, 95));
					} else {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(63, 63));
					}
				}
				// The voice box shows a fixed icon, and playback is left to its click listener.
				if (!TextUtils.isEmpty(mapTopItem.voiceUrl)) {
					ImageView image = new ImageView(context);
					LinearLayout layoutImage = new LinearLayout(context);
					ProgressBar progressBar = new ProgressBar(context);
					progressBar.setVisibility(View.GONE);
					image.setBackgroundResource(R.drawable.voice_msg_done);
					image.setOnClickListener(new LongItemVoiceClickListener(MapTopAdapter.this, mapTopItem, image, progressBar));
					// A voice box that follows a photo box gets 15 pixels of left spacing instead
					// of 5 on each side.
					if (!TextUtils.isEmpty(mapTopItem.photoUrl)) {
						image.setPadding(15, 0, 0, 0);
					} else {
						image.setPadding(5, 0, 5, 0);
					}
					layoutImage.addView(image);
					layoutImage.addView(progressBar);
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(95, 95));
					} else {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(63, 63));
					}
				}
				// With both boxes, the column width also loses 190 or 126 pixels, equal to two of
				// the 95 or 63 pixel boxes, plus a margin.
				if (!TextUtils.isEmpty(mapTopItem.photoUrl) && !TextUtils.isEmpty(mapTopItem.voiceUrl)) {
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						photoStr = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190 - 60,
								showString);
						text3.setText(photoStr.get(0));
						// The second rewrapped line always loses its last three characters and
						// gets "...", whatever its length. For example, "defghij" becomes
						// "defg...". Any third rewrapped line is dropped, and the rewrap must
						// yield at least two lines.
						text4.setText(photoStr.get(1).substring(0, photoStr.get(1).length() - 3) + "...");
					} else {
						photoStr = AppUtils
								.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 126 - 25, showString);
						text3.setText(photoStr.get(0));
						text4.setText(photoStr.get(1).substring(0, photoStr.get(1).length() - 3) + "...");
					}
					voiceLayout.addView(text3);
					voiceLayout.addView(text4);
				} else {
					// With one box, only 95 or 63 pixels plus a margin come off the column width.
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						photoStr = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 95 - 60,
								showString);
						text3.setText(photoStr.get(0));
						text4.setText(photoStr.get(1).substring(0, photoStr.get(1).length() - 3) + "...");
					} else {
						photoStr = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 63 - 5,
								showString);
						text3.setText(photoStr.get(0));
						text4.setText(photoStr.get(1).substring(0, photoStr.get(1).length() - 3) + "...");
					}
					voiceLayout.addView(text3);
					voiceLayout.addView(text4);
				}
				// Inserted at index 0 so the text column sits left of the media boxes added
				// earlier.
				vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				roadViewHolder.centerLayout.addView(vlayout);
				// Four or more source lines always use the tallest bubble.
				roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
			} else {
				// Fewer than four lines: how the text splits around the media depends on
				// lineCount.
				LinearLayout vlayout = new LinearLayout(context);
				LinearLayout voiceLayout = new LinearLayout(context);
				voiceLayout.setOrientation(LinearLayout.VERTICAL);
				if (!TextUtils.isEmpty(mapTopItem.photoUrl)) {
					ImageView image = new ImageView(context);
					LinearLayout photoLayout = new LinearLayout(context);
					ProgressBar bar = new ProgressBar(context);
					bar.setVisibility(View.GONE);
					imageLoader.displayImage(mapTopItem.photoUrl, image);
					// Short posts use PhotoClickListener rather than LongItemPhotoClickListener,
					// and no cache download is started here.
					image.setOnClickListener(new PhotoClickListener(MapTopAdapter.this, mapTopItem, image, bar));
					image.setPadding(5, 0, 5, 0);
					photoLayout.addView(image);
					photoLayout.addView(bar);
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						vlayout.addView(photoLayout, new LinearLayout.LayoutParams(95, 95));
					} else {
						vlayout.addView(photoLayout, new LinearLayout.LayoutParams(63, 63));
					}
				}
				if (!TextUtils.isEmpty(mapTopItem.voiceUrl)) {
					ImageView image = new ImageView(context);
					LinearLayout layoutImage = new LinearLayout(context);
					ProgressBar progressBar = new ProgressBar(context);
					progressBar.setVisibility(View.GONE);
					image.setBackgroundResource(R.drawable.voice_msg_done);
					// Short posts use VoiceTapListener for the voice box.
					image.setOnClickListener(new VoiceTapListener(MapTopAdapter.this, mapTopItem, image, progressBar));
					if (!TextUtils.isEmpty(mapTopItem.photoUrl)) {
						image.setPadding(15, 0, 0, 0);
					} else {
						image.setPadding(5, 0, 5, 0);
					}
					layoutImage.addView(image);
					layoutImage.addView(progressBar);
					if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(95, 95));
					} else {
						vlayout.addView(layoutImage, new LinearLayout.LayoutParams(63, 63));
					}
				}
				// Both boxes present: the text is split between full-width lines and a fixed-width
				// column beside the boxes.
				if (!TextUtils.isEmpty(mapTopItem.photoUrl) && !TextUtils.isEmpty(mapTopItem.voiceUrl)) {
					switch (lineCount) {
					// A one-line text with both media: the line added above stays on top, the
					// media boxes go below it.
					case 1:
						roadViewHolder.centerLayout.addView(vlayout);
						roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
						break;
					// Two lines: line one stays full width, and the rest of the text goes into a
					// 420 or 280 pixel column.
					case 2: {
						ArrayList<String> photoText;
						// 第二行
						TextView text2 = new TextView(context);
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190 - 35,
									lines.get(0));
						} else {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 126 - 20,
									lines.get(0));
						}
						// The rest is found by taking the last two characters of line one and
						// cutting the full text after their first match. For example, with "Road
						// closed ahead near exit" and line one "Road closed ah", "ah" is found at
						// index 12, so rest starts at index 14: "ead near exit". If those two
						// characters appear earlier in the text, rest starts there instead.
						String rest = lines.get(0).substring(lines.get(0).length() - 2);
						rest = mapTopItem.text.substring(mapTopItem.text.indexOf(rest) + 2, mapTopItem.text.length());
						// The earlier wrap of line one is discarded. Only the rewrap of rest is
						// displayed.
						photoText.clear();
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190 - 35,
									rest);
							text2.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 126 - 20,
									rest);
							text2.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						text2.setTextColor(Color.WHITE);
						text2.setText(photoText.get(0));
						voiceLayout.addView(text2);
						// At most two rewrapped lines fit in the column, and any further lines are
						// dropped.
						if (photoText.size() > 1) {
							TextView photoTextView = new TextView(context);
							if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
								photoTextView.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
							} else {
								photoTextView.setPadding(paddingLeft, 0, paddingRight, 0);
							}
							photoTextView.setTextColor(Color.WHITE);
							photoTextView.setText(photoText.get(1));
							voiceLayout.addView(photoTextView);
						}
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(420, LinearLayout.LayoutParams.WRAP_CONTENT));
						} else {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						// Vertical padding around the row of media boxes applies only to this
						// two-line case.
						vlayout.setPadding(0, 18, 0, 20);
						roadViewHolder.centerLayout.addView(vlayout);
						roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
						break;
					}
					// Three lines: lines one and two stay full width, and the text after line
					// two's last five characters goes into the column.
					case 3: {
						ArrayList<String> photoText;
						// 第二行
						TextView secondLineTextView = new TextView(context);
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190 - 35,
									lines.get(1));
							secondLineTextView.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 126 - 20,
									lines.get(1));
							secondLineTextView.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						// Line two must have at least five characters. The cut uses the first
						// match of those five in the whole text, so an earlier repeat would move
						// the start back.
						String secondString = lines.get(1).substring(lines.get(1).length() - 5);
						secondString = mapTopItem.text.substring(mapTopItem.text.indexOf(secondString) + 5, mapTopItem.text.length());
						secondLineTextView.setTextColor(Color.WHITE);
						secondLineTextView.setText(lines.get(1));
						roadViewHolder.centerLayout.addView(secondLineTextView);

						TextView thirdLineTextView = new TextView(context);
						// The wrap of line two is only used to size its first pass and is replaced
						// by the wrap of the remainder.
						photoText.clear();
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190 - 35,
									secondString);
							thirdLineTextView.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							photoText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 126 - 20,
									secondString);
							thirdLineTextView.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						thirdLineTextView.setTextColor(Color.WHITE);
						thirdLineTextView.setText(photoText.get(0));
						voiceLayout.addView(thirdLineTextView);
						if (photoText.size() > 1) {
							TextView tv = new TextView(context);
							if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
								tv.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
							} else {
								tv.setPadding(paddingLeft, 0, paddingRight, 0);
							}
							tv.setTextColor(Color.WHITE);
							tv.setText(photoText.get(1));
							voiceLayout.addView(tv);
						}
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(420, LinearLayout.LayoutParams.WRAP_CONTENT));
						} else {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						roadViewHolder.centerLayout.addView(vlayout);
						roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
						break;
					}
					default:
						break;
					}
				} else {
					// Only one box: the text is rewrapped around a single box.
					switch (lineCount) {
					case 1:
						// 第一行
						roadViewHolder.centerLayout.removeAllViews();
						// The full-width first line is removed, and the whole text is rewrapped 68
						// pixels narrower. Only the first rewrapped line is shown, in a 520 or 350
						// pixel column.
						ArrayList<String> voiceText;
						voiceText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 63 - 5,
								mapTopItem.text);
						TextView firstLineTextView = new TextView(context);
						firstLineTextView.setPadding(paddingLeft, 0, paddingRight, 0);
						firstLineTextView.setTextColor(Color.WHITE);
						firstLineTextView.setText(voiceText.get(0));
						voiceLayout.addView(firstLineTextView);
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(520, LinearLayout.LayoutParams.WRAP_CONTENT));
						} else {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						roadViewHolder.centerLayout.addView(vlayout);
						roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_1);
						break;
					// The whole text is rewrapped beside the box. Two lines are shown, or three
					// when the rewrap gives more than two, and any further lines are dropped.
					case 2:
						roadViewHolder.centerLayout.removeAllViews();
						TextView photoTV = new TextView(context);
						TextView voiceTV = new TextView(context);
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							voiceText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 190,
									mapTopItem.text);
							photoTV.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
							voiceTV.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							voiceText = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 63 - 10,
									mapTopItem.text);
							photoTV.setPadding(paddingLeft, 0, paddingRight, 0);
							voiceTV.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						int voiceLine = voiceText.size();
						photoTV.setTextColor(Color.WHITE);
						photoTV.setText(voiceText.get(0));
						voiceTV.setTextColor(Color.WHITE);
						if (voiceLine > 2) {
							voiceTV.setText(voiceText.get(1));
							voiceLayout.addView(photoTV);
							voiceLayout.addView(voiceTV);
							// 第三行
							TextView thirdLineTextView = new TextView(context);
							thirdLineTextView.setTextColor(Color.WHITE);
							thirdLineTextView.setPadding(paddingLeft, 0, paddingRight, 8);
							thirdLineTextView.setText(voiceText.get(2));
							voiceLayout.addView(thirdLineTextView);
						} else {
							voiceTV.setText(voiceText.get(1));
							voiceLayout.addView(photoTV);
							voiceLayout.addView(voiceTV);
						}
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							// Both screen branches give the column the same wrap-content size.
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						} else {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						roadViewHolder.centerLayout.addView(vlayout);
						// Three column lines take the third bubble height, and two take the
						// second.
						if (voiceLine > 2) {
							roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_3);
						} else {
							roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_2);
						}
						break;
					// Three lines: line one stays from the earlier add, and line two is re-added
					// full width. The remainder after line two's last five characters is cut from
					// the text, as in the two-box case, and wrapped beside the box.
					case 3:
						// 第二行
						String voiceString = lines.get(1).substring(lines.get(1).length() - 5);
						voiceString = mapTopItem.text.substring(mapTopItem.text.indexOf(voiceString) + 5, mapTopItem.text.length());
						TextView voiceTextView = new TextView(context);
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							voiceTextView.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							voiceTextView.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						voiceTextView.setTextColor(Color.WHITE);
						voiceTextView.setText(lines.get(1));
						roadViewHolder.centerLayout.addView(voiceTextView);
						// 第三行
						TextView thirdLineTextView = new TextView(context);
						ArrayList<String> thirdLines;
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							thirdLines = AppUtils.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 95, voiceString);
							thirdLineTextView.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
						} else {
							thirdLines = AppUtils
									.wrapText(text.getPaint(), activity.displayWidth - paddingLeft - paddingRight - activity.maxVolume - 63 - 20, voiceString);
							thirdLineTextView.setPadding(paddingLeft, 0, paddingRight, 0);
						}
						thirdLineTextView.setTextColor(Color.WHITE);
						thirdLineTextView.setText(thirdLines.get(0));
						// The line fills the column width set for
						// voiceLayout.
						voiceLayout.addView(thirdLineTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						// Only the first two lines of the remainder are shown.
						if (thirdLines.size() > 1) {
							TextView tv = new TextView(context);
							if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
								tv.setPadding(paddingLeft + 15, 0, paddingRight + 15, 0);
							} else {
								tv.setPadding(paddingLeft, 0, paddingRight, 0);
							}
							tv.setTextColor(Color.WHITE);
							tv.setText(thirdLines.get(1));
							voiceLayout.addView(tv);
						}
						if (activity.screenWidth == 720 && activity.screenHeight == 1280) {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(520, LinearLayout.LayoutParams.WRAP_CONTENT));
						} else {
							vlayout.addView(voiceLayout, 0, new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						roadViewHolder.centerLayout.addView(vlayout);
						roadViewHolder.bubbleLayout.setBackgroundResource(R.drawable.pinbox_bg_4);
						break;

					default:
						break;
					}
				}
			}
		}
		// Requests a redraw of the bubble after its background and children changed.
		roadViewHolder.bubbleLayout.invalidate();
		// The counts are converted to strings by concatenation. Passing a bare int to setText
		// would be read as a resource id.
		roadViewHolder.commentCountText.setText("" + mapTopItem.commentCount);
		roadViewHolder.thanksCountText.setText("" + mapTopItem.thanksCount);
		roadViewHolder.titleText.setText(mapTopItem.userName);
		// Listeners are recreated on each bind, so they hold this position's item and holder
		// rather than those of the row's previous item.
		roadViewHolder.thanksButton.setOnClickListener(new RoadThanksClickListener(MapTopAdapter.this, mapTopItem, roadViewHolder));
		roadViewHolder.closeButton.setOnClickListener(new ResetClickListener(MapTopAdapter.this));

		return convertView;
	}
}
