/*
 * Uploads a new road condition report from RoadConditionActivity off the UI thread: onPreExecute
 * shows progress, doInBackground compresses the chosen photo and posts a multipart form, and
 * onPostExecute reads the JSON reply. A reply whose status is "success" sets RESULT_OK and
 * finishes the activity; a null reply, a JSON error or any other status shows a failure toast. The
 * progress indicator is hidden after either outcome.
 */
package com.nordetia.me.ui;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.me.util.AppUtils;

final class RoadConditionReportTask extends AsyncTask {
    RoadConditionReportTask(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private String submitReport() {
        // photoPath1 wins over photoPath2 here and in the image part below, so the uploaded file
        // is the one that was compressed.
        if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
            AppUtils.compressImage(activity.photoPath1);
        } else if (activity.photoPath2 != null && activity.photoPath2.length() > 0) {
            AppUtils.compressImage(activity.photoPath2);
        }

        List<NameValuePair> basicParams = new ArrayList<NameValuePair>();
        basicParams.add(new BasicNameValuePair("user_id", activity.userId));
        basicParams.add(new BasicNameValuePair("road_name",
                activity.condition.roadName));
        basicParams.add(new BasicNameValuePair("location_id",
                String.valueOf(activity.condition.locationRecordId)));
        basicParams.add(new BasicNameValuePair("type", activity.condition.reportType));
        basicParams.add(new BasicNameValuePair("level",
                String.valueOf(activity.condition.conditionLevel)));
        basicParams.add(new BasicNameValuePair("share_sina", activity.weiboFlag));
        basicParams.add(new BasicNameValuePair("heading",
                String.valueOf(activity.bearingRadians)));

        basicParams.add(new BasicNameValuePair("report_direction",
                activity.direction));
        // The comment text is copied to the activity's comments field as well as sent.
        activity.comments = activity.contentEdit.getText().toString();
        basicParams.add(new BasicNameValuePair("report_comments",
                activity.comments));

        List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
        // The voice clip prefers recordFile over playbackFile; with neither, no "wave" part is
        // sent.
        if (activity.recordFile != null) {
            fileParams.add(new BasicNameValuePair("wave",
                    activity.recordFile.getAbsolutePath()));
        } else if (activity.playbackFile != null) {
            fileParams.add(new BasicNameValuePair("wave",
                    activity.playbackFile.getAbsolutePath()));
        }

        // At most one "image" part is sent, and none when both paths are null or empty.
        if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
            fileParams.add(new BasicNameValuePair("image", activity.photoPath1));
        } else if (activity.photoPath2 != null
                && activity.photoPath2.length() > 0) {
            fileParams.add(new BasicNameValuePair("image", activity.photoPath2));
        }

        String result = null;
        // Any request failure is printed and leaves result null, which onPostExecute reports as a
        // failure.
        try {
            result = AppUtils.httpPostMultipart(
                    "http://api.roadinfo.example/index.php/Mobile/RoadCondition/reportRoadCondition/",
                    fileParams, basicParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitReport();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws JSONException when "status" is missing, which the catch below
                // turns into the same failure toast.
                String status = json.getString("status");
                if (status.equals("success")) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    AppUtils.showToast(activity, "发布失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(activity, "发布失败!");
            }
        } else {
            AppUtils.showToast(activity, "发布失败!");
        }
        // Every path through this method reaches this call, so the progress shown in onPreExecute
        // is hidden.
        activity.hideProgress();
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgress();
        super.onPreExecute();
    }

    final RoadConditionActivity activity;
}
