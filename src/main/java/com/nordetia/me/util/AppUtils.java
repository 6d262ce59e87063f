/*
 * Static helpers shared across the app. They build bitmaps for thumbnails and map markers, run
 * HTTP GET, form POST and multipart POST with fixed 30-second timeouts, and add stored user data
 * and package info to request URLs. They also wrap text by pixel width, show dialogs and toasts,
 * read device and network details, and recompress images in place. Activities registered through
 * addActivity go into one static list, and exitApp later finishes them before ending the process.
 * showUpdateDialog wires its buttons to the listener classes in this package, and ExitListener
 * leads back to exitApp.
 */
package com.nordetia.me.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.nordetia.me.R;
import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.AlertInfo;
import com.nordetia.me.model.RecordResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class AppUtils {
	//自定义圆角矩形头像
	public static Bitmap roundedThumbnail(String path, int width, int height) {
		// Builds a width x height thumbnail in four steps: decode at a reduced sample size, scale
		// it, crop the center, then mask it to rounded corners. This first decode only fills
		// outWidth and outHeight, without allocating pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		opts.inJustDecodeBounds = false;
		int outHeight = opts.outHeight;
		// The sample size is the smaller of the two per-axis ratios, so the decoded image stays at
		// least target-sized on one axis. For example, a 1000x800 file for a 100x100 target gives
		// ratios 10 and 8, so inSampleSize is 8 and the decode is 125x100.
		int widthRatio = opts.outWidth / width;
		int heightRatio = outHeight / height;

		int sampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;

		// A file smaller than the target gives a ratio of 0, which is raised to 1, meaning no
		// subsampling.
		if (sampleSize <= 0)
			sampleSize = 1;

		opts.inSampleSize = sampleSize;

		Bitmap zoom = BitmapFactory.decodeFile(path, opts);

		if (zoom != null) {
			float scale;
			if (zoom.getWidth() < zoom.getHeight())
				scale = (float) width / zoom.getWidth();
			else
				scale = (float) height / zoom.getHeight();

			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);

			float zoomWidth = zoom.getWidth();
			float zoomHeight = zoom.getHeight();

			// 缩放比例在0.9到1.0之间时不再缩放
			if (zoomWidth / zoomHeight > (float) width / (float) height) {
				scale = (float) height / zoomHeight;
				if ((scale < 0.9F) || (scale > 1.0F))
					matrix.setScale(scale, scale);
				else {
					matrix = null;
				}
			} else {
				scale = (float) width / zoomWidth;
				if ((scale < 0.9F) || (scale > 1.0F))
					matrix.setScale(scale, scale);
				else {
					matrix = null;
				}
			}

			Bitmap bitmap;
			if (matrix != null)
				bitmap = Bitmap.createBitmap(zoom, 0, 0, zoom.getWidth(),
						zoom.getHeight(), matrix, true);
			else {
				bitmap = zoom;
			}

			// The intermediate is recycled only when createBitmap made a new object; otherwise it
			// is the bitmap still in use.
			if (bitmap != zoom) {
				zoom.recycle();
			}

			// The excess on each axis is split in half to crop the center. In the example, dw = 25
			// and dh = 0, so the 100x100 crop starts at (12, 0).
			int dw = bitmap.getWidth() - width;
			int dh = bitmap.getHeight() - height;
			dw = Math.max(0, dw);
			dh = Math.max(0, dh);

			zoom = Bitmap.createBitmap(bitmap, dw / 2, dh / 2, width, height);

			if (zoom != bitmap)
				bitmap.recycle();
		} else {
			return null;
		}

		int newW = zoom.getWidth();
		int newH = zoom.getHeight();

		// The result is a new ARGB_4444 bitmap. A filled rounded rectangle with a corner radius of
		// 5 is drawn first, and SRC_IN then keeps image pixels only where that shape has coverage,
		// which leaves the corners transparent.
		Bitmap newBitmap = Bitmap.createBitmap(newW, newH,
				Bitmap.Config.ARGB_4444);
		Canvas bitmapCanvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, zoom.getWidth(), zoom.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		float round = 5.0F;
		bitmapCanvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		bitmapCanvas.drawRoundRect(rectF, round, round, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		bitmapCanvas.drawBitmap(zoom, rect, rect, paint);

		// A 1-pixel stroke along the same rounded outline is drawn over the image as a border.
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0F);
		bitmapCanvas.drawRoundRect(rectF, round, round, paint);

		return newBitmap;
	}

	//旋转头像
	public static Drawable buildRotatedMarker(int direction, Bitmap pin,
			Bitmap arrow, Bitmap highlight, int width, int height) {
		// Each input is copied into a mutable ARGB_8888 bitmap because a Canvas can only draw into
		// a mutable bitmap. The caller's bitmaps are neither changed nor recycled.
		Bitmap pinBitmap = Bitmap.createBitmap(pin, 0, 0,
				pin.getWidth(), pin.getHeight());
		pinBitmap = pinBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap arrowBitmap = Bitmap.createBitmap(arrow, 0, 0,
				arrow.getWidth(), arrow.getHeight());
		arrowBitmap = arrowBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap bulbBitmap = null;

		if (highlight != null) {
			bulbBitmap = Bitmap.createBitmap(highlight, 0, 0,
					highlight.getWidth(), highlight.getHeight());
			bulbBitmap = bulbBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		Canvas myCanvas = new Canvas(pinBitmap);
		Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Draw order matters: the optional highlight goes onto the pin first, then the rotated
		// arrow is drawn on top of it.
		if (bulbBitmap != null)
			myCanvas.drawBitmap(bulbBitmap, 0.0F, 0.0F, myPaint);

		if (arrowBitmap != null) {
			// Each step of direction is 22 degrees, so direction = 3 rotates by 66. The pivot is the arrow's own
			// center at its draw offset, which is (55, 53) on a 720x1280 screen and (24, 22) on
			// any other size.
			direction *= 22;
			if (width == 720 && height == 1280) {
				myCanvas.rotate(direction, 55 + arrowBitmap.getWidth() / 2, 53 + arrowBitmap.getHeight() / 2);
				myCanvas.drawBitmap(arrowBitmap, 55.0F, 53.0F, myPaint);
			} else {
				myCanvas.rotate(direction, 24 + arrowBitmap.getWidth() / 2, 22 + arrowBitmap.getHeight() / 2);
				myCanvas.drawBitmap(arrowBitmap, 24.0F, 22.0F, myPaint);
			}
		}
		// Only the temporary copies are recycled; pinBitmap stays alive inside the returned
		// drawable.
		if (arrowBitmap != null)
			arrowBitmap.recycle();

		if (bulbBitmap != null) {
			bulbBitmap.recycle();
		}

		return toDrawable(pinBitmap);
	}

	public static Drawable buildVoiceMarker(Context context,
			Bitmap faceBitmap, int width, int height) {
		// Both resources are copied to mutable ARGB_8888 so the first can back a Canvas.
		Bitmap pinBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.pin_bleck).copy(
				Bitmap.Config.ARGB_8888, true);
		Bitmap voiceBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.pin_voice).copy(
				Bitmap.Config.ARGB_8888, true);
		Bitmap faceCopy = null;
		if (faceBitmap != null)
			faceCopy = Bitmap.createBitmap(faceBitmap, 0, 0,
					faceBitmap.getWidth(), faceBitmap.getHeight()).copy(
					Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(pinBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The voice icon is placed at an offset chosen by exact screen size. The face, if one is
		// given, is then drawn at the origin over both.
		if (width == 720 && height == 1280)
			canvas.drawBitmap(voiceBitmap, 65, 55, paint);
		else
			canvas.drawBitmap(voiceBitmap, 29, 24, paint);
		if (faceCopy != null)
			canvas.drawBitmap(faceCopy, 0.0F, 0.0F, paint);
		return toDrawable(pinBitmap);
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 获取消息的时间戳 精确到到秒
	 */
	public static String getTimestamp() {
		long time = new Date().getTime();
		// Takes milliseconds since the epoch and keeps the first ten digits. For any 13-digit
		// value this equals whole seconds, so 1234567890123 gives "1234567890".
		return String.valueOf(time).substring(0, 10);
	}

	/**
	 * http的get方法
	 */
	public static String httpGet(String url) throws IOException {

		// Both the connect timeout and the socket read timeout are 30 seconds, and a new client is
		// built for each call.
		BasicHttpParams mHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 30 * 1000); // 连接超时
		HttpConnectionParams.setSoTimeout(mHttpParams, 30 * 1000); // 请求超时
		HttpClient client = new DefaultHttpClient(mHttpParams);

		HttpGet get = new HttpGet(url);
		// The User-Agent header carries AppConfig.userAgent on every request made by this class.
		get.addHeader("User-Agent", AppConfig.userAgent);

		HttpResponse response = client.execute(get);

		int httpStatus = response.getStatusLine().getStatusCode();
		String res = "";
		// Any status other than 200 yields an empty string rather than an error. The body bytes
		// are decoded with the platform default charset.
		if (httpStatus == 200) {
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			if (data != null) {
				res = new String(data);
			}
		}

		return res;
	}

	/**
	 * http的post方法
	 * 
	 * @param url
	 * @param postData
	 *            post请求的参数
	 * @return String
	 */
	public static String httpPost(String url, List postData) throws IOException {
		try {
			BasicHttpParams mHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(mHttpParams, 30 * 1000); // 连接超时
			HttpConnectionParams.setSoTimeout(mHttpParams, 30 * 1000); // 请求超时
			HttpClient client = new DefaultHttpClient(mHttpParams);

			HttpPost post = new HttpPost(url);
			post.addHeader("User-Agent", AppConfig.userAgent);

			// postData must hold NameValuePair items, which are form-encoded as UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
					"utf-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);

			int httpStatus = response.getStatusLine().getStatusCode();
			if (httpStatus == 200) {
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				if (data != null) {
					return new String(data);
				}
			}

			return "";
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String httpPostMultipart(String url, List files,
			List postData) {

		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000); // 连接超时
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000); // 请求超时
		// The request uses HTTP/1.1 with expect-continue turned off, so the body is sent without
		// first waiting for a 100 Continue reply.
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		HttpClient client = new DefaultHttpClient(httpParameters);
		org.apache.http.entity.mime.MultipartEntity entity = new org.apache.http.entity.mime.MultipartEntity();
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader("User-Agent", AppConfig.userAgent);

		// Text fields whose value is null or empty are skipped; the rest are encoded as UTF-8.
		try {
		for (NameValuePair pair : (List<NameValuePair>) postData) {
			if (pair.getValue() != null && pair.getValue().length() > 0) {
				org.apache.http.entity.mime.content.StringBody body = new org.apache.http.entity.mime.content.StringBody(
						pair.getValue(), Charset.forName("UTF-8"));
				entity.addPart(pair.getName(), body);
			}
		}

		// Each file pair holds the part name, with a local file path as its value.
		for (NameValuePair pair : (List<NameValuePair>) files) {
			String value = pair.getValue();
			File file = new File(value);
			org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(file,
					"application/octet-stream");
			entity.addPart(pair.getName(), fileBody);
		}

		httppost.setEntity(entity);
			org.apache.http.HttpResponse resp = client.execute(httppost);
			HttpEntity respEntity = resp.getEntity();
			// The body is returned whatever the status code, and any exception is printed and
			// leads to null. abort() in finally runs only after the body has been read into a
			// string.
			String returnValue = EntityUtils.toString(respEntity);
			return returnValue;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httppost.abort();
		}

		return null;
	}

	/**
	 * 构建重新请求的末尾参数
	 */
	public static StringBuilder buildRequestUrl(String url, Context context) {
		// Appends the user_id, src, ver and os query parameters, giving for example
		// url?user_id=42&src=...&ver=android1.0&os=android9. If no uid is stored, getString
		// returns null and append writes the text null.
		SharedPreferences prefs = context.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packageInfo.versionName;
		String uid = prefs.getString("uid", null);
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		sb.append("user_id=").append(uid);
		sb.append("&src=").append(AppConfig.sourceName); // 项目名名称
		sb.append("&ver=android").append(version); // 版本号
		sb.append("&os=android").append(android.os.Build.VERSION.RELEASE);
		return sb;
	}

	/**
	 * 按像素长度折行文本
	 * 
	 * @param paint
	 *            画笔
	 * @param maxWidth
	 *            像素长度
	 * @param text
	 *            需要折行的文本
	 */
	public static ArrayList<String> wrapText(Paint paint, int maxWidth,
			String text) {
		// Splits text into lines that each fit within maxWidth pixels, as measured by breakText
		// with the given paint.
		ArrayList<String> lines = new ArrayList<String>();
		int textLength = text.length();
		float[] measuredWidth = { 0.0F };
		int start = 0;
		while (start < textLength) {
			int count = paint.breakText(text, start, textLength, true,
					maxWidth, measuredWidth);
			// A newline inside the fitted chunk ends the line early and is consumed. For the chunk
			// "ab\ncd", the line is "ab" and start moves past the newline. A newline at index 0 gives
			// an empty line.
			int newline = text.substring(start, start + count).indexOf('\n');
			if (newline >= 0) {
				lines.add(text.substring(start, start + newline));
				start += newline + 1;
			} else {
				lines.add(text.substring(start, start + count));
				start += count;
			}
		}
		return lines;
	}

	/**
	 * Activities registered for exitApp. Duplicates are kept, and entries are removed only by
	 * exitApp.
	 */
	private static List<Activity> activities = new LinkedList<Activity>();

	// 添加Activity到容器中
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 更新提示
	 */
	public static void showUpdateDialog(Context ctx, AlertInfo alertInfo) {
		// Nothing is shown unless isShown is positive. Buttons are placed by their label text: "退出"
		// becomes the negative button, while "确定" or "更新" becomes the positive one, and any other
		// label is ignored. When both labels map to the same slot, the second button's setter
		// replaces the first's.
		if (alertInfo.isShown > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			if (!TextUtils.isEmpty(alertInfo.titleText)) {
				builder.setTitle(alertInfo.titleText);
			}

			if (!TextUtils.isEmpty(alertInfo.detailText)) {
				builder.setMessage(alertInfo.detailText);

			}

			if (!TextUtils.isEmpty(alertInfo.firstButton)) {
				if (alertInfo.firstButton.equals("退出")) {
					// Choosing this first button ends the whole app through ExitListener.
					builder.setNegativeButton(alertInfo.firstButton,
							new ExitListener());
				}

				if (alertInfo.firstButton.equals("确定")
						|| alertInfo.firstButton.equals("更新")) {
					builder.setPositiveButton(alertInfo.firstButton, new OpenUrlListener(alertInfo, ctx));
				}
			}

			if (!TextUtils.isEmpty(alertInfo.secondButton)) {
				if (alertInfo.secondButton.equals("退出")) {
					builder.setNegativeButton(alertInfo.secondButton,
							new ExitListener());
				}

				if (alertInfo.secondButton.equals("确定")
						|| alertInfo.secondButton.equals("更新")) {
					builder.setPositiveButton(alertInfo.secondButton, new OpenUrlListener(alertInfo, ctx));
				}
			}

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Nothing reads a kept copy of the road info back, so nothing is kept.
	 */
	public static void cacheRoadInfo(Context context, RecordResult roadInfo) {
	}

	/**
	 * 显示Toast吐司
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示对话框
	 */
	public static void showDialog(Context context, String title,
			String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The only button just dismisses the dialog.
		builder.setPositiveButton("确定", new DismissListener());
		builder.show();
	}

	/**
	 * 判断当前是否联网
	 * 
	 * @return true 网络可用 false 网络不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// A network counts only when one is active, available and connected.
		if (networkinfo == null || !networkinfo.isAvailable()
				|| !networkinfo.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * 获取手机 设备相关信息
	 */
	public static Map getDeviceInfo(Context context) {
		Map map = new HashMap();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 手机IMEI
		String deviceId = telephonyManager.getDeviceId();
		// getDeviceId above needs the phone-state permission; its value is stored under
		// mobile_imei.
		map.put("mobile_imei", deviceId);

		// 国家编号
		telephonyManager.getNetworkCountryIso();

		// 运营商名称
		String networkOperator = telephonyManager.getNetworkOperatorName();
		map.put("operators", networkOperator);
		String osVesion = android.os.Build.VERSION.RELEASE;
		map.put("mobile_os_version", osVesion);
		String phoneModel = android.os.Build.MODEL;
		map.put("mobile_model", phoneModel);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The screen size is written height first, for example 1280x720.
		String size = height + "x" + width;
		map.put("mobile_screen", size);
		map.put("mobile_os", "android");
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		// With no active network, networking_mode is left out of the map.
		if (activeNetwork != null)
			map.put("networking_mode", activeNetwork.getTypeName());

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			String pgname = info.packageName;
			int appcode = info.versionCode;
			String appname = info.versionName;
			// Only versionName is stored; if the lookup fails, app_version is left out of the map.
			map.put("app_version", appname);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void exitApp() {
		// Every registered activity is finished, then the list is emptied and System.exit(0) ends
		// the process.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.removeAll(activities);
		activities.clear();
		activities = null;
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 压缩图片
	 * 
	 * @param imageSavePath
	 *            图片路径（将覆盖原图）
	 */
	public static void compressImage(String imageSavePath) {

		Bitmap bm = null;
		FileOutputStream fos = null;
		boolean compress = false;
		try {
			// 获取Options对象
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 设置为true,不获取图片，不分配内存，但是会返回图片的高宽度信息。
			opts.inJustDecodeBounds = true;

			bm = BitmapFactory.decodeFile(imageSavePath, opts);

			opts.inJustDecodeBounds = false;
			// Sample size 2 halves each side, so 2000x1500 becomes 1000x750, before the JPEG is
			// re-encoded at quality 50 over the original file.
			opts.inSampleSize = 2;
			// Decoding must finish before the output stream opens, because opening it truncates
			// the same file that is being read.
			bm = BitmapFactory.decodeFile(imageSavePath, opts);

			// 压缩图片,jpeg格式,压缩率50，存输出流
			if (null != bm) {
				// 构造输出流
				fos = new FileOutputStream(imageSavePath);
				compress = bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				if (compress) {
					fos.flush();
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The decoded bitmap is recycled and the stream closed on every path, since they are
			// only needed until compression.
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 打开图片
	 */
	public static void openImage(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path), "image/*");
		context.startActivity(intent);
	}

}
