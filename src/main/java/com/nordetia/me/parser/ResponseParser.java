/*
 * Turns JSON response strings from a server into the app's model objects, such as a record result
 * with map items and live cars, a location condition, a user profile, and lists of photo records,
 * comments and replies. Each public method parses the string once and branches on the top-level
 * "status" value: "success" fills fresh model objects field by field, while "error" and "failure"
 * go to the shared failure reader. The two private helpers, parseNotification and parseFailure,
 * write into an object the caller passes in and hand it back, so the caller casts it to its own
 * model type. None of the methods keep state between calls. A missing required key or a malformed
 * string ends the whole call with JSONException, so callers get either a complete result or an
 * exception.
 */
package com.nordetia.me.parser;

import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.model.ConditionInfo;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.model.RecordResult;
import com.nordetia.me.model.UserInfo;
import com.nordetia.me.model.AlertInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse methods; every method builds new model objects per call, so
 * calls from several threads share nothing here.
 */
public final class ResponseParser {

    /**
     * Copies the optional popup fields from a "notification" object into the object passed in,
     * then returns that same object. Because it returns its argument, the callers' downcasts to
     * RecordResult, ConditionInfo or UserInfo succeed for the object they passed.
     */
    private static AlertInfo parseNotification(JSONObject json, AlertInfo alertinfo)
            throws JSONException {

        // "isShown" is required: if the notification object lacks it, getInt throws JSONException
        // and the caller's whole parse fails.
        alertinfo.isShown = json.getInt("isShown");

        // The text and button fields are read only when isShown is positive; with 0 or a negative
        // value they keep the model's defaults. For example {"isShown":1,"titleText":"T"} sets
        // only titleText, while {"isShown":0,"titleText":"T"} sets nothing beyond isShown.
        if (alertinfo.isShown > 0) {
            if (json.has("openUrl")) {
                alertinfo.openUrl = json.getString("openUrl");
            }

            if (json.has("titleText")) {
                alertinfo.titleText = json.getString("titleText");
            }

            if (json.has("detailText")) {
                alertinfo.detailText = json.getString("detailText");
            }

            if (json.has("firstButtonText")) {
                alertinfo.firstButton = json.getString("firstButtonText");
            }

            if (json.has("secondButtonText")) {
                alertinfo.secondButton = json.getString("secondButtonText");
            }
        }

        return alertinfo;
    }

    /**
     * Builds a RecordResult holding the notification, banner texts, the map items from "records"
     * and the live cars from "live_car". A null or empty string, or a status other than the three
     * known values, returns the fresh default RecordResult. An "error" or "failure" status returns
     * the result of parseFailure, which is null when "isShownAlert" is absent.
     */
    public static RecordResult parseRecordResult(String result) throws JSONException {
        RecordResult recordresult = new RecordResult();

        // Empty input skips parsing entirely, so the caller gets an object with only default
        // values rather than an exception.
        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            // "status" is required; if it is missing, getString throws before any branch runs.
            if (json.getString("status").equals("success")) {
                // Notification parsing runs first and writes into the same recordresult, so the
                // fields set below are added on top of the popup fields.
                if (json.has("notification")) {
                    recordresult = (RecordResult) parseNotification(json.getJSONObject("notification"),
                            recordresult);
                }

                if (json.has("barshow")) {
                    recordresult.toastMessage = json.getString("barshow");
                }

                if (json.has("talkshow")) {
                    recordresult.announcement = json.getString("talkshow");
                }

                // "records" is required on success; if it is absent the method throws here, before
                // "alert" and the live cars are read.
                JSONArray records = json.getJSONArray("records");
                int len = records.length();

                // "alert" is only read after the records array has been fetched, so a response
                // without "records" never reaches this assignment.
                if (json.has("alert")) {
                    recordresult.alert = json.getInt("alert");
                }

                // Each entry becomes one MapTopItem appended to topItems in the same order as the
                // array, except entries skipped by the "ask" check below.
                for (int i = 0; i < len; i++) {
                    JSONObject jo = records.getJSONObject(i);
                    MapTopItem record = new MapTopItem();

                    if (jo.has("type")) {
                        record.type = jo.getString("type");
                    }
                    
                    // Entries whose type is "ask" are dropped before any other field is read, so
                    // they do not need recordId, photo, name or addTime. The comparison runs even
                    // when "type" was absent, using whatever default MapTopItem gives the field.
                    if (record.type.equals("ask")) {
                        continue; 
                    }

                    // recordId is required; a missing or non-numeric value throws JSONException
                    // and aborts the whole response, not just this entry.
                    record.recordId = jo.getInt("recordId");

                    if (jo.has("level")) {
                        record.level = jo.getInt("level");
                    }

                    // "photo" and "name" are required like recordId, whereas the other fields
                    // below are optional and keep their defaults when absent.
                    record.photo = jo.getString("photo");
                    record.userName = jo.getString("name");

                    if (jo.has("thanksCount")) {
                        record.thanksCount = jo.getInt("thanksCount");
                    }

                    if (jo.has("commentCount")) {
                        record.commentCount = jo.getInt("commentCount");
                    }

                    if (jo.has("latitude")) {
                        record.latitude = jo.getDouble("latitude");
                    }

                    if (jo.has("longitude")) {
                        record.longitude = jo.getDouble("longitude");
                    }

                    if (jo.has("status")) {
                        // The entry's "status" key holds the item's text here, unlike the
                        // top-level "status", which holds the outcome.
                        record.text = jo.getString("status");
                    }

                    if (jo.has("BgPicture")) {
                        record.bgPicture = jo.getString("BgPicture");
                    }

                    if (jo.has("DirectionId")) {
                        record.direction = jo.getInt("DirectionId");
                    }

                    if (jo.has("imageThumb")) {
                        record.photoUrl = jo.getString("imageThumb");
                    }

                    if (jo.has("image")) {
                        record.photoCacheKey = jo.getString("image");
                    }

                    if (jo.has("wave")) {
                        record.voiceUrl = jo.getString("wave");
                    }

                    if (jo.has("PinPicture")) {
                        record.pinImage = jo.getString("PinPicture");
                    }

                    if (jo.has("canThanks")) {
                        record.canThanks = jo.getString("canThanks");
                    }

                    // "addTime" is required for map items in this method, so an item without it
                    // fails the whole parse.
                    record.addTime = jo.getString("addTime");

                    // An item is added only after all its required keys were read, so a partly
                    // filled item never reaches the list.
                    recordresult.topItems.add(record);
                }

                // "live_car" is required on success, even when the records array was empty.
                JSONArray live_car = json.getJSONArray("live_car");
                int livecar_count = live_car.length();

                // Every live-car field is optional, so an empty object {} still adds one LiveCar
                // with default values.
                for (int i = 0; i < livecar_count; i++) {
                    JSONObject jo = live_car.getJSONObject(i);
                    LiveCar livecar = new LiveCar();

                    if (jo.has("longitude")) {
                        livecar.longitude = jo.getDouble("longitude");
                    }

                    if (jo.has("latitude")) {
                        livecar.latitude = jo.getDouble("latitude");
                    }

                    if (jo.has("altitude")) {
                        livecar.altitude = jo.getDouble("altitude");
                    }

                    if (jo.has("name")) {
                        livecar.userName = jo.getString("name");
                    }

                    if (jo.has("photo")) {
                        livecar.headUrl = jo.getString("photo");
                    }

                    if (jo.has("level")) {
                        livecar.level = jo.getString("level");
                    }

                    if (jo.has("othericon")) {
                        livecar.otherIcon = jo.getString("othericon");
                    }

                    if (jo.has("longitudeGg")) {
                        livecar.longitudeGg = jo.getDouble("longitudeGg");
                    }

                    if (jo.has("latitudeGg")) {
                        livecar.latitudeGg = jo.getDouble("latitudeGg");
                    }

                    if (jo.has("userId")) {
                        livecar.userId = jo.getInt("userId");
                    }

                    if (jo.has("reportCount")) {
                        livecar.publishCount = jo.getInt("reportCount");
                    }

                    if (jo.has("thanksCount")) {
                        livecar.thanksCount = jo.getInt("thanksCount");
                    }

                    if (jo.has("newsCount")) {
                        livecar.newsCount = jo.getInt("newsCount");
                    }

                    recordresult.liveCars.add(livecar);
                }
            } else if (json.getString("status").equals("error")) {
                // The failure object is recordresult itself, which still holds only defaults at
                // this point because the success branch did not run. If "isShownAlert" is missing,
                // recordresult becomes null and null is returned.
                recordresult = (RecordResult) parseFailure(json, recordresult);
            } else if (json.getString("status").equals("failure")) {
                recordresult = (RecordResult) parseFailure(json, recordresult);
            }
        }

        return recordresult;
    }

    /**
     * Parses a list of MapTopItem entries and returns it as a raw ArrayList. On "error" or
     * "failure" the list instead holds one element from parseFailure, which may be null, so
     * callers must check element types before use.
     */
    public static ArrayList parseRecordList(String result, String keywords) throws JSONException {
        ArrayList records = new ArrayList(); // 有关键字时读取 info，否则读取 records

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                JSONArray result_records;

                // Any non-empty keywords selects the "info" array, and null or "" selects
                // "records". For example keywords "abc" reads json.info and keywords "" reads
                // json.records; the chosen key is required and throws if absent.
                if (keywords != null && keywords.length() > 0) {
                    result_records = json.getJSONArray("info");
                } else {
                    result_records = json.getJSONArray("records");
                }

                int len = result_records.length();

                for (int i = 0; i < len; i++) {
                    JSONObject result_jo = result_records.getJSONObject(i);
                    MapTopItem result_record = new MapTopItem();

                    // Unlike parseRecordResult, the "ask" check here runs only when "type" is
                    // present, so an entry without "type" is never skipped.
                    if (result_jo.has("type")) {
                        result_record.type = result_jo.getString("type");
                        if (result_record.type.equals("ask")) {
                            continue;
                        }
                    }
                    
                    // recordId, photo, name and addTime are required for each kept entry; one bad
                    // entry fails the whole list.
                    result_record.recordId = result_jo.getInt("recordId");

                    if (result_jo.has("level")) {
                        result_record.level = result_jo.getInt("level");
                    }

                    result_record.photo = result_jo.getString("photo");
                    result_record.userName = result_jo.getString("name");

                    if (result_jo.has("thanksCount")) {
                        result_record.thanksCount = result_jo.getInt("thanksCount");
                    }

                    if (result_jo.has("commentCount")) {
                        result_record.commentCount = result_jo.getInt("commentCount");
                    }

                    if (result_jo.has("latitude")) {
                        result_record.latitude = result_jo.getDouble("latitude");
                    }

                    if (result_jo.has("longitude")) {
                        result_record.longitude = result_jo.getDouble("longitude");
                    }

                    if (result_jo.has("status")) {
                        result_record.text = result_jo.getString("status");
                    }

                    if (result_jo.has("BgPicture")) {
                        result_record.bgPicture = result_jo.getString("BgPicture");
                    }

                    if (result_jo.has("DirectionId")) {
                        result_record.direction = result_jo.getInt("DirectionId");
                    }

                    if (result_jo.has("imageThumb")) {
                        result_record.photoUrl = result_jo.getString("imageThumb");
                    }

                    if (result_jo.has("image")) {
                        result_record.photoCacheKey = result_jo.getString("image");
                    }

                    if (result_jo.has("wave")) {
                        result_record.voiceUrl = result_jo.getString("wave");
                    }

                    if (result_jo.has("PinPicture")) {
                        result_record.pinImage = result_jo.getString("PinPicture");
                    }

                    if (result_jo.has("canThanks")) {
                        result_record.canThanks = result_jo.getString("canThanks");
                    }

                    // Items are added in array order after their last required key is read, so
                    // skipped "ask" entries leave no gap in the list.
                    result_record.addTime = result_jo.getString("addTime");

                    records.add(result_record);
                }
            } else if (json.getString("status").equals("error")) {
                // The list gets exactly one element here: the parsed failure, or null when
                // "isShownAlert" is absent.
                records.add((MapTopItem) parseFailure(json, new MapTopItem()));
            } else if (json.getString("status").equals("failure")) {
                records.add((MapTopItem) parseFailure(json, new MapTopItem()));
            }
        }

        return records;
    }

    /**
     * Reads an alert popup from an error or failure response into the object passed in. It returns
     * that object only when the response has "isShownAlert", and null otherwise, so callers that
     * cast or add the return value may hold null.
     */
    private static AlertInfo parseFailure(JSONObject json, AlertInfo alertinfo) throws JSONException {
        AlertInfo failure = null;

        // Without "isShownAlert" nothing is written to alertinfo and failure stays null.
        if (json.has("isShownAlert")) {
            alertinfo.isShownAlert = json.getInt("isShownAlert");

            // alertTitle and alertDetail are required only when isShownAlert is positive; with 0
            // the object is still returned, but without title or message.
            if (alertinfo.isShownAlert > 0) {
                alertinfo.title = json.getString("alertTitle");
                alertinfo.message = json.getString("alertDetail");
            }

            // The returned object is the caller's own argument, which is why the callers' casts to
            // their model types succeed.
            failure = alertinfo;
        }

        return failure;
    }

    /**
     * Parses a location report into a ConditionInfo. Unlike the other methods, a null or empty
     * input returns null instead of a default object. On "error" or "failure" it returns the
     * result of parseFailure, which is null when "isShownAlert" is absent.
     */
    public static ConditionInfo parseLocation(String result) throws JSONException {
        ConditionInfo locationinfo = new ConditionInfo();

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                if (json.has("notification")) {
                    locationinfo = (ConditionInfo) parseNotification(json.getJSONObject("notification"),
                            locationinfo);
                }

                // On success "locationRecordID" is required and is read after the notification
                // fields, so they share one object.
                locationinfo.locationRecordId = json.getInt("locationRecordID");

                JSONArray nearbyRoads = json.getJSONArray("nearbyRoads");
                // count keeps the number of nearby roads, but only the first road's name is stored
                // below. For example, with three roads count is 3 and roadName comes from index 0.
                locationinfo.count = nearbyRoads.length();

                // An empty "nearbyRoads" array has no index 0, so getJSONObject throws
                // JSONException and the whole call fails.
                locationinfo.roadName = nearbyRoads.getJSONObject(0).getString("roadName");
                // "speedLevel" is read from the top level of the response, not from the road
                // entry.
                locationinfo.conditionLevel = json.getInt("speedLevel");
            } else if (json.getString("status").equals("error")) {
                locationinfo = (ConditionInfo) parseFailure(json, new ConditionInfo());
            } else if (json.getString("status").equals("failure")) {
                locationinfo = (ConditionInfo) parseFailure(json, new ConditionInfo());
            }
        } else {
            // Null or empty input returns null here, so callers of this method must handle null
            // separately from the failure case.
            locationinfo = null;
        }

        return locationinfo;
    }

    /**
     * Parses the profile of one user from the "info" object. Every profile field is optional, but
     * "info" itself is required on success.
     */
    public static UserInfo parseUserInfo(String result) throws JSONException {
        UserInfo userinfo = new UserInfo();

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                // "info" is fetched before the notification is applied, so a missing "info" throws
                // even when a notification is present.
                JSONObject info = json.getJSONObject("info");

                if (json.has("notification")) {
                    // The returned object is userinfo itself, so the profile fields set below go
                    // into the same instance as the popup fields.
                    userinfo = (UserInfo) parseNotification(json.getJSONObject("notification"), userinfo);
                }

                if (info.has("userId")) {
                    userinfo.userId = info.getInt("userId");
                }

                if (info.has("name")) {
                    userinfo.name = info.getString("name");
                }

                if (info.has("photo")) {
                    userinfo.photo = info.getString("photo");
                }

                if (info.has("myicon")) {
                    userinfo.myIcon = info.getString("myicon");
                }

                if (info.has("level")) {
                    userinfo.level = info.getString("level");
                }

                if (info.has("reportCount")) {
                    userinfo.reportCount = info.getInt("reportCount");
                }

                if (info.has("thanksCount")) {
                    userinfo.thanksCount = info.getInt("thanksCount");
                }

                if (info.has("newsCount")) {
                    userinfo.newsCount = info.getInt("newsCount");
                }
            } else if (json.getString("status").equals("error")) {
                // The same userinfo instance is handed to parseFailure; it still has only defaults
                // here, and it becomes null when "isShownAlert" is absent.
                userinfo = (UserInfo) parseFailure(json, userinfo);
            } else if (json.getString("status").equals("failure")) {
                userinfo = (UserInfo) parseFailure(json, userinfo);
            }
        }

        return userinfo;
    }

    /**
     * Parses the "info" array into PhotoRecord objects in array order. Only recordId is required
     * per entry; "ask" entries are kept, unlike the map-item parsers. On "error" or "failure" the
     * list holds one element from parseFailure, which may be null.
     */
    public static ArrayList parsePhotoRecords(String result) throws JSONException {
        ArrayList photorecords = new ArrayList();

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                JSONArray photo_records = json.getJSONArray("info");
                int len = photo_records.length();

                for (int i = 0; i < len; i++) {
                    JSONObject result_jo = photo_records.getJSONObject(i);
                    PhotoRecord photo_record = new PhotoRecord();

                    // recordId is the only required key in each entry; a missing one aborts the
                    // whole list.
                    photo_record.recordId = result_jo.getInt("recordId");

                    if (result_jo.has("level")) {
                        photo_record.level = result_jo.getInt("level");
                    }

                    if (result_jo.has("type")) {
                        photo_record.type = result_jo.getString("type");
                    }

                    if (result_jo.has("photo")) {
                        photo_record.userImageUrl = result_jo.getString("photo");
                    }

                    if (result_jo.has("name")) {
                        photo_record.userName = result_jo.getString("name");
                    }

                    if (result_jo.has("thanksCount")) {
                        photo_record.thanksCount = result_jo.getInt("thanksCount");
                    }

                    if (result_jo.has("commentCount")) {
                        photo_record.commentCount = result_jo.getInt("commentCount");
                    }

                    if (result_jo.has("latitude")) {
                        photo_record.latitude = result_jo.getDouble("latitude");
                    }

                    if (result_jo.has("longitude")) {
                        photo_record.longitude = result_jo.getDouble("longitude");
                    }

                    if (result_jo.has("status")) {
                        photo_record.content = result_jo.getString("status");
                    }

                    if (result_jo.has("BgPicture")) {
                        photo_record.bgPicture = result_jo.getString("BgPicture");
                    }

                    if (result_jo.has("DirectionId")) {
                        photo_record.directionId = result_jo.getInt("DirectionId");
                    }

                    if (result_jo.has("imageThumb")) {
                        photo_record.imageUrl = result_jo.getString("imageThumb");
                    }

                    if (result_jo.has("image")) {
                        photo_record.imageName = result_jo.getString("image");
                    }

                    if (result_jo.has("wave")) {
                        photo_record.soundUrl = result_jo.getString("wave");
                    }

                    if (result_jo.has("PinPicture")) {
                        photo_record.pinPicture = result_jo.getString("PinPicture");
                    }

                    if (result_jo.has("canThanks")) {
                        photo_record.canThanks = result_jo.getString("canThanks");
                    }

                    // Here "addTime" is optional, unlike in the two MapTopItem parsers.
                    if (result_jo.has("addTime")) {
                        photo_record.time = result_jo.getString("addTime");
                    }

                    photorecords.add(photo_record);
                }
            } else if (json.getString("status").equals("error")) {
                // One failure element replaces the list contents; it is null when "isShownAlert"
                // is absent.
                photorecords.add((PhotoRecord) parseFailure(json, new PhotoRecord()));
            } else if (json.getString("status").equals("failure")) {
                photorecords.add((PhotoRecord) parseFailure(json, new PhotoRecord()));
            }
        }

        return photorecords;
    }

    /**
     * Builds one CommentRecord per entry of "info", combining the comment itself with the record
     * it points to under "parent". A success response without "info" returns an empty list instead
     * of throwing. On "error" or "failure" the list holds one element from parseFailure, which may
     * be null.
     */
    public static ArrayList parseCommentList(String result) throws JSONException {
        ArrayList commentlist = new ArrayList();

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                // Checking for "info" first makes an empty success return an empty list instead of
                // an exception.
                if (json.has("info")) {
                    JSONArray category_array = json.getJSONArray("info");
                    int len = category_array.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject jo = category_array.getJSONObject(i);
                        CommentRecord commentrecord = new CommentRecord();

                        if (jo.has("name")) {
                            commentrecord.userName = jo.getString("name");
                        }

                        if (jo.has("photo")) {
                            commentrecord.avatarUrl = jo.getString("photo");
                        }

                        if (jo.has("status")) {
                            commentrecord.content = jo.getString("status");
                        }

                        if (jo.has("authorId")) {
                            commentrecord.userId = jo.getInt("authorId");
                        }

                        // Every comment must carry a "parent" object; one entry without it throws
                        // and discards the whole list.
                        JSONObject recordobject = jo.getJSONObject("parent");

                        if (recordobject.has("recordId")) {
                            commentrecord.id = recordobject.getInt("recordId");
                        }

                        if (recordobject.has("level")) {
                            commentrecord.level = recordobject.getInt("level");
                        }

                        if (recordobject.has("type")) {
                            commentrecord.type = recordobject.getString("type");
                        }

                        // The parent record's photo and name are required and stored as
                        // yourAvatarUrl and yourName, separate from the commenter's avatarUrl and
                        // userName read above.
                        commentrecord.yourAvatarUrl = recordobject.getString("photo");
                        commentrecord.yourName = recordobject.getString("name");

                        if (recordobject.has("thanksCount")) {
                            commentrecord.thanksCount = recordobject.getInt("thanksCount");
                        }

                        if (recordobject.has("commentCount")) {
                            commentrecord.commentCount = recordobject.getInt("commentCount");
                        }

                        if (recordobject.has("latitude")) {
                            commentrecord.latitude = recordobject.getDouble("latitude");
                        }

                        if (recordobject.has("longitude")) {
                            commentrecord.longitude = recordobject.getDouble("longitude");
                        }

                        // The parent's "status" text is required and stored as yourContent, while
                        // the comment's own "status" above went into content.
                        commentrecord.yourContent = recordobject.getString("status");

                        if (recordobject.has("BgPicture")) {
                            commentrecord.bgPicture = recordobject.getString("BgPicture");
                        }

                        if (recordobject.has("DirectionId")) {
                            commentrecord.directionId = recordobject.getInt("DirectionId");
                        }

                        if (recordobject.has("imageThumb")) {
                            commentrecord.thumbnailUrl = recordobject.getString("imageThumb");
                        }

                        if (recordobject.has("image")) {
                            commentrecord.imageUrl = recordobject.getString("image");
                        }

                        if (recordobject.has("wave")) {
                            commentrecord.soundUrl = recordobject.getString("wave");
                        }

                        if (recordobject.has("PinPicture")) {
                            commentrecord.pinPicture = recordobject.getString("PinPicture");
                        }

                        if (recordobject.has("canThanks")) {
                            commentrecord.canThanks = recordobject.getString("canThanks");
                        }

                        if (recordobject.has("addTime")) {
                            commentrecord.yourTime = recordobject.getString("addTime");
                        }

                        // Each record is appended only after its parent fields have been read, so
                        // it always has both halves filled.
                        commentlist.add(commentrecord);
                    }
                }
            } else if (json.getString("status").equals("error")) {
                // One failure element is added in place of comments; it is null when
                // "isShownAlert" is absent.
                commentlist.add((CommentRecord) parseFailure(json, new CommentRecord()));
            } else if (json.getString("status").equals("failure")) {
                commentlist.add((CommentRecord) parseFailure(json, new CommentRecord()));
            }
        }

        return commentlist;
    }

    /**
     * Builds one MessageInfo per entry of "info", holding the reply and, when present, the record
     * it answers. Unlike parseCommentList, "parent" is optional here and its presence is marked by
     * hasParent. On "error" or "failure" the list holds one element from parseFailure, which may
     * be null.
     */
    public static ArrayList parseReplyList(String result) throws JSONException {
        ArrayList replylist = new ArrayList();

        if (result != null && result.length() > 0) {
            JSONObject json = new JSONObject(result);

            if (json.getString("status").equals("success")) {
                // As in parseCommentList, a success response without "info" returns an empty list.
                if (json.has("info")) {
                    JSONArray category_array = json.getJSONArray("info");
                    int len = category_array.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject jo = category_array.getJSONObject(i);
                        MessageInfo messageinfo = new MessageInfo();

                        if (jo.has("name")) {
                            messageinfo.replyName = jo.getString("name");
                        }

                        if (jo.has("photo")) {
                            messageinfo.replyAvatarUrl = jo.getString("photo");
                        }

                        if (jo.has("status")) {
                            messageinfo.replyContent = jo.getString("status");
                        }

                        if (jo.has("authorId")) {
                            messageinfo.authorId = jo.getInt("authorId");
                        }

                        if (jo.has("imageThumb")) {
                            messageinfo.replyThumbnailUrl = jo.getString("imageThumb");
                        }

                        if (jo.has("image")) {
                            messageinfo.replyImageUrl = jo.getString("image");
                        }

                        if (jo.has("wave")) {
                            messageinfo.replyVoiceUrl = jo.getString("wave");
                        }

                        if (jo.has("addTime")) {
                            messageinfo.replyTime = jo.getString("addTime");
                        }
                        
                        if (jo.has("recordId")) {
                            messageinfo.recordId = jo.getInt("recordId");
                        }
                        
                        // hasParent is set only when "parent" exists, so callers can tell whether
                        // the parent fields below were filled or still hold defaults.
                        if (jo.has("parent")) {
                            messageinfo.hasParent = true;
                            JSONObject parentrecord = jo.getJSONObject("parent");

                            // Inside a parent, recordId, photo, name and status are required; if
                            // any is missing the whole reply list fails, not only this entry.
                            messageinfo.parentRecordId = parentrecord.getInt("recordId");
                            
                            if (parentrecord.has("level")) {
                                messageinfo.parentLevel = parentrecord.getInt("level");
                            }
                            
                            if (parentrecord.has("type")) {
                                messageinfo.parentType = parentrecord.getString("type");
                            }
                            
                            // The parent's photo and name fill avatarUrl and nickname, separate
                            // from the replier's replyAvatarUrl and replyName.
                            messageinfo.avatarUrl = parentrecord.getString("photo");
                            messageinfo.nickname = parentrecord.getString("name");
                            
                            if (parentrecord.has("thanksCount")) {
                                messageinfo.parentThanksCount = parentrecord.getInt("thanksCount");
                            }
                            
                            if (parentrecord.has("commentCount")) {
                                messageinfo.parentCommentCount = parentrecord.getInt("commentCount");
                            }
                            
                            if (parentrecord.has("latitude")) {
                                messageinfo.parentLatitude = parentrecord.getDouble("latitude");
                            }
                            
                            if (parentrecord.has("longitude")) {
                                messageinfo.parentLongitude = parentrecord.getDouble("longitude");
                            }
                            
                            // The parent's "status" text goes to content, while the reply's own
                            // text went to replyContent.
                            messageinfo.content = parentrecord.getString("status");
                            
                            if (parentrecord.has("BgPicture")) {
                                messageinfo.parentBgPicture = parentrecord.getString("BgPicture");
                            }
                            
                            if (parentrecord.has("DirectionId")) {
                                messageinfo.parentDirectionId = parentrecord.getInt("DirectionId");
                            }
                            
                            if (parentrecord.has("imageThumb")) {
                                // The parent's media go to the unprefixed thumbnailUrl, imageUrl
                                // and voiceUrl fields, and the reply's own media went to the
                                // reply-prefixed fields.
                                messageinfo.thumbnailUrl = parentrecord.getString("imageThumb");
                            }
                            
                            if (parentrecord.has("image")) {
                                messageinfo.imageUrl = parentrecord.getString("image");
                            }
                            
                            if (parentrecord.has("wave")) {
                                messageinfo.voiceUrl = parentrecord.getString("wave");
                            }
                            
                            if (parentrecord.has("PinPicture")) {
                                messageinfo.parentPinPicture = parentrecord.getString("PinPicture");
                            }
                            
                            if (parentrecord.has("canThanks")) {
                                messageinfo.parentCanThanks = parentrecord.getString("canThanks");
                            }
                            
                            if (parentrecord.has("addTime")) {
                                messageinfo.time = parentrecord.getString("addTime");
                            }
                        }

                        // Replies with and without a parent are both appended in array order.
                        replylist.add(messageinfo);
                    }
                }
            } else if (json.getString("status").equals("error")) {
                // One failure element is added in place of replies; it is null when "isShownAlert"
                // is absent.
                replylist.add((MessageInfo) parseFailure(json, new MessageInfo()));
            } else if (json.getString("status").equals("failure")) {
                replylist.add((MessageInfo) parseFailure(json, new MessageInfo()));
            }
        }

        return replylist;
    }
}
