/*
 * Posts a reply as a multipart request on a background thread and reports the outcome to the
 * activity's handler. The target is the first non-null of thanksInfo, userInfo, messageInfo and
 * liveCarInfo, checked in that order; each branch adds ids, optional text and at most one voice
 * file and one image, then posts to its own endpoint. The JSON status then picks message 0 or 2,
 * and any exception posts 1.
 */
package com.nordetia.me.ui;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.nordetia.me.util.AppUtils;

final class ReplySubmitThread extends Thread {

    final ReplyRoadConditionAcitvity activity;

    ReplySubmitThread(ReplyRoadConditionAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String response = null;
            // params carries the text fields; fileList pairs a part name with a local file path
            // and is passed to httpPostMultipart separately.
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            ArrayList<BasicNameValuePair> fileList = new ArrayList<BasicNameValuePair>();

            if (activity.thanksInfo != null) {

                // In this branch user_id comes from thanksInfo and author_id is the activity's
                // uid; the userInfo and messageInfo branches send uid as user_id instead.
                params.add(new BasicNameValuePair("user_id", String.valueOf(activity.thanksInfo.userId)));
                params.add(new BasicNameValuePair("author_id", String.valueOf(activity.uid)));
                // The message field is left out when the text box is empty, so a voice-only or
                // image-only reply sends no message key.
                if (activity.contentEdit.getText().length() > 0) {
                    params.add(new BasicNameValuePair("message", String.valueOf(activity.contentEdit.getText())));
                }

                // voiceFile wins over voiceFileAlt, so at most one "wave" part is sent.
                if (activity.voiceFile != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFile.getAbsolutePath()));
                } else if (activity.voiceFileAlt != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFileAlt.getAbsolutePath()));
                }

                // Likewise only one "image" part: photoPath1 when it is non-null and non-empty,
                // otherwise photoPath2 under the same test.
                if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath1));
                } else if (activity.photoPath2 != null && activity.photoPath2.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath2));
                }
                // thanksInfo and liveCarInfo replies both go to this addMail endpoint.
                response = AppUtils.httpPostMultipart("http://api.roadshare.example/index.php/Mobile/User/addMail/",
                        fileList, params);

            } else if (activity.userInfo != null) { // 如果是一条路况信息
                // A road condition reply keys the post by record_id from userInfo and sends uid as
                // user_id.
                params.add(new BasicNameValuePair("user_id", activity.uid));
                params.add(new BasicNameValuePair("record_id", String.valueOf(activity.userInfo.recordId)));

                if (activity.contentEdit.getText().length() > 0) {
                    params.add(new BasicNameValuePair("message", String.valueOf(activity.contentEdit.getText())));
                }

                if (activity.voiceFile != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFile.getAbsolutePath()));
                } else if (activity.voiceFileAlt != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFileAlt.getAbsolutePath()));
                }

                if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath1));
                } else if (activity.photoPath2 != null && activity.photoPath2.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath2));
                }

                response = AppUtils.httpPostMultipart("http://api.roadshare.example/index.php/Mobile/RoadCondition/addComment/", fileList, params);

            } else if (activity.messageInfo != null) {
                // Same fields as the userInfo branch, but record_id comes from messageInfo and the
                // post goes to replyNews.
                params.add(new BasicNameValuePair("user_id", activity.uid));
                params.add(new BasicNameValuePair("record_id", String.valueOf(activity.messageInfo.recordId)));

                if (activity.contentEdit.getText().length() > 0) {
                    params.add(new BasicNameValuePair("message", String.valueOf(activity.contentEdit.getText())));
                }

                if (activity.voiceFile != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFile.getAbsolutePath()));
                } else if (activity.voiceFileAlt != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFileAlt.getAbsolutePath()));
                }

                if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath1));
                } else if (activity.photoPath2 != null && activity.photoPath2.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath2));
                }

                response = AppUtils.httpPostMultipart("http://api.roadshare.example/index.php/Mobile/User/replyNews",
                        fileList, params);

            } else if (activity.liveCarInfo != null) {

                // Mirrors the thanksInfo branch, with user_id taken from liveCarInfo.
                params.add(new BasicNameValuePair("user_id", String.valueOf(activity.liveCarInfo.userId)));
                params.add(new BasicNameValuePair("author_id", String.valueOf(activity.uid)));

                if (activity.contentEdit.getText().length() > 0) {
                    params.add(new BasicNameValuePair("message", String.valueOf(activity.contentEdit.getText())));
                }

                if (activity.voiceFile != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFile.getAbsolutePath()));
                } else if (activity.voiceFileAlt != null) {
                    fileList.add(new BasicNameValuePair("wave", activity.voiceFileAlt.getAbsolutePath()));
                }

                if (activity.photoPath1 != null && activity.photoPath1.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath1));
                } else if (activity.photoPath2 != null && activity.photoPath2.length() > 0) {
                    fileList.add(new BasicNameValuePair("image", activity.photoPath2));
                }

                response = AppUtils.httpPostMultipart("http://api.roadshare.example/index.php/Mobile/User/addMail/",
                        fileList, params);

            }
            // getString throws JSONException when status is missing, and the catch turns that into
            // message 1.
            JSONObject resObject = new JSONObject(response);
            String status = resObject.getString("status");
            // Only an exact "success" posts 0; any other status posts 2 with the server's text, and
            // exceptions post 1.
            if (status.equals("success")) {
                // Message 0 makes the handler toast, set RESULT_OK and finish the activity.
                activity.handler.sendEmptyMessage(0);
            } else {
                // Stored before the message is sent, because the handler's case 2 toasts
                // errorMessage.
                activity.errorMessage = resObject.optString("alertDetail");
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
