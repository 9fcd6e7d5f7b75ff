/*
 * Builds Volley requests for the feedback, support-ticket conversation and image-upload calls and
 * puts them on the NetworkReqQueue, reporting each outcome through the caller's ResponseListener.
 * Each public method collects form fields into a HashMap and wraps them in a NetworkRequest typed
 * to the class the reply is parsed into. The listeners pass success to onSuccess and the
 * VolleyError to onError. The two post methods also merge an optional JSON metaData string into
 * their fields. UploadFile instead sends a multipart request whose file bytes come from
 * fullyReadFileToBytes. Every method returns right after enqueueing, so results reach the listener
 * later.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.CaptureImage.QNCImages;
import com.bridalin.Pojo.CaptureImage.imageUploadData;
import com.bridalin.Pojo.Inbox.FeedBackData;
import com.bridalin.Pojo.Inbox.conversationData;
import com.bridalin.Pojo.Inbox.newTicketData;
import com.bridalin.network.MultiPartRequest.VolleyMultipartRequest;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state between calls; the only shared state it reads is the Profile
 * singleton, and only in UploadFile.
 */
public class WriteToUsServerCallWrapper {

    /**
     * Fetches the feedback list for the user key passed as Can and hands the parsed FeedBackData
     * object to onSuccess unchanged; the tag goes to the queue with the request.
     */
    public static void GetFeedBack(String Can, Context context, String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("user_key",Can);
        NetworkRequest req = new NetworkRequest<FeedBackData>(Request.Method.GET, UtilPushNotification.FEEDBACKLIST,param, FeedBackData.class, new Response.Listener<FeedBackData>(){
            @Override
            public void onResponse(FeedBackData obj){
                callback.onSuccess(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context).addToRequestQueue(req,tag);
    }

    /**
     * Loads one ticket's conversation, keyed only by ticket_id, and delivers it parsed as
     * conversationData.
     */
    public static void getQueryConversationData(Context context,String ticket_id,String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("ticket_id",ticket_id);
        NetworkRequest req = new NetworkRequest<conversationData>(Request.Method.GET,RMLConstantURL.GET_CONVERSATIONS,param, conversationData.class, new Response.Listener<conversationData>(){
            @Override
            public void onResponse(conversationData obj){
                callback.onSuccess(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context).addToRequestQueue(req,tag);
    }

    /**
     * Posts a rating with the user's key, mobile number and device mode, and reduces the reply to
     * its status code, sent to onSuccess as a string.
     */
    public static void SendFeedBackData(Context context, String userkey, String mobileno, int rating, String mobilemodel, String id,String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("user_key",userkey);
        param.put("mobile_no",mobileno);
        // The rating travels as its decimal text, so 4 is sent as "4".
        param.put("rating",rating+"");
        param.put("mode",mobilemodel);
        param.put("id",id);
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.POST,RMLConstantURL.SEND_FEEDBACK,param, JSONObject.class, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject obj){
                // Starting at 0 means a null reply, or one where getInt("status") fails, still
                // reaches onSuccess as "0" rather than onError; a reply of {"status":1} yields
                // "1".
                int status =0 ;
                if(obj!= null){
                    try {
                        status= obj.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(status+"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context).addToRequestQueue(req,tag);
    }

    /**
     * Appends a text message from userID to the ticket's conversation; the raw JSONObject reply
     * goes to onSuccess without being inspected.
     */
    public static void addMessageToConversation(Context context,String ticket_id,String message, String userID,String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("ticket_id",ticket_id);
        param.put("text",message);
        param.put("user_id",userID);
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.POST,RMLConstantURL.ADD_NOTE_CONVERSATION,param, JSONObject.class, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject obj){
                callback.onSuccess(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context).addToRequestQueue(req,tag);
    }

    /**
     * Posts a feedback message with user key, language and type, plus an optional attachment URL
     * and any metaData fields, and passes the reply parsed as newTicketData to onSuccess.
     */
    public static void postFeedbackData(String userKey,String type, String message,String lang, Context context,String attachmentUrl,String metaData,String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("user_key",userKey);
        param.put("lang",lang);
        param.put("type",type);
        param.put("content",message);
        // When StringUtils.isEmpty reports the attachment URL empty, the field is left out instead
        // of being sent blank.
        if(!StringUtils.isEmpty(attachmentUrl)){
            param.put("attachmentUrl",attachmentUrl);
        }

        // Same merge as in postFeedbackData's sibling: JSON object keys become form fields (the
        // form body encodes their values), added after the fixed fields, so they can replace "type",
        // "content" or "lang".
        if(!StringUtils.isEmpty(metaData)){
            JSONObject jobj;
            try {
                jobj = new JSONObject(metaData);
                Iterator<String> itr = jobj.keys();
                while(itr.hasNext()){
                    String key = itr.next();
                    // Each value is turned into text with toString, so a number is sent as its
                    // digits and a nested object or array as its JSON text;
                    // {"crop":"rice","qty":3} adds crop=rice and qty=3.
                    param.put(key,jobj.get(key).toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NetworkRequest req = new NetworkRequest<newTicketData>(Request.Method.POST, RMLConstantURL.SEND_FEEDBACK_EMAIL,param, newTicketData.class, new Response.Listener<newTicketData>(){
            @Override
            public void onResponse(newTicketData obj){
                // Writes the reply to the log at error level before handing it on, so
                // obj.toString() runs ahead of onSuccess.
                Log.e("postFeedbackData-Resp",""+obj.toString());
                callback.onSuccess(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req,tag);
    }

    /**
     * Posts farm image content under the fixed type "Content - Farm Images" with the farm and crop
     * life cycle ids, then merges metaData the same way as postFeedbackData; the reply is parsed
     * into BaseResponse.
     */
    public static void postFarmImages(String message,String farmId,String cropLife,String metaData, Context context,String attachmentUrl, String tag, ResponseListener callback){
        Map<String,String> param = new HashMap<>();
        param.put("type","Content - Farm Images");
        param.put("content",message);
        param.put("farm_id",farmId);
        param.put("crop_life_cycle_id",cropLife);
        if(!StringUtils.isEmpty(attachmentUrl)){
            param.put("attachmentUrl",attachmentUrl);
        }

        // metaData must be a JSON object string; each key becomes a form field, encoded once by
        // the form body. These keys are put after the fixed fields, so a key such as "type"
        // or "content" replaces that value. If parsing fails partway, keys already added stay and
        // the request is still sent.
        if(!StringUtils.isEmpty(metaData)){
            JSONObject jobj;
            try {
                jobj = new JSONObject(metaData);
                Iterator<String> itr = jobj.keys();
                while(itr.hasNext()){
                    String key = itr.next();
                    param.put(key,jobj.get(key).toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NetworkRequest req = new NetworkRequest<BaseResponse>(Request.Method.POST, RMLConstantURL.POST_FARM_IMAGES,param, BaseResponse.class, new Response.Listener<BaseResponse>(){
            @Override
            public void onResponse(BaseResponse obj){
                callback.onSuccess(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        } );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req,tag);
    }

    /**
     * Uploads the image at currentImage's local path to url as a multipart POST. On success the
     * same QNCImages object gets the server URL and the uploaded flag and is then passed to
     * onSuccess, so any other reference the caller holds sees the change.
     */
    public static void UploadFile(Context context, String url, final QNCImages currentImage, final ResponseListener callback){
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, imageUploadData.class, new Response.Listener<imageUploadData>()
        {
            @Override
            public void onResponse(imageUploadData imageData)
            {
                currentImage.setImgUrlServer(imageData.getUrl());
                currentImage.setUploded(true);
                callback.onSuccess(currentImage);

            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        callback.onError(error);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();

                // This runs when the request asks for its params, not when UploadFile is called,
                // so the user key read from Profile is the one current at that time.
                params.put("user_key", Profile.getInstance().getUserKey());

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError
            {
                Map<String, DataPart> params = new HashMap<>();
                try
                {
                    // If the file cannot be read, the request fails and the error goes to
                    // onError.
                    byte[] profileImage = fullyReadFileToBytes(new File(currentImage.getImgUrlLocal()));
                    // The part's file name is the user's Can value plus ".jpg" and the content
                    // type is fixed to image/jpeg, whatever the local file actually holds.
                    params.put("file_upload", new DataPart(Profile.getInstance().getCan() + ".jpg", profileImage, "image/jpeg"));
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    // getByteData is declared to throw only AuthFailureError, so the IOException
                    // is wrapped in one and kept as its cause.
                    throw new AuthFailureError("Could not read image file", e);
                }
                return params;
            }
        };
        // Unlike the other methods, no tag is given here, so this upload is queued without one.
        NetworkReqQueue.getInstance(context).addToRequestQueue(multipartRequest);

    }

    /**
     * Reads the whole file into one array sized from f.length(), which is cast from long to int,
     * so the length must fit in an int. An IOException from opening or reading the file goes
     * to the caller.
     */
    private static byte[] fullyReadFileToBytes(File f) throws IOException
    {
        // Both buffers are sized from the file length read at this moment; bytes holds the result
        // and tmpBuff takes any later partial reads.
        int size = (int) f.length();
        byte bytes[] = new byte[size];
        byte tmpBuff[] = new byte[size];
        FileInputStream fis = new FileInputStream(f);
        try
        {
            // One read may return fewer bytes than asked for. The loop then reads the remaining
            // count into tmpBuff and copies each chunk to offset size - remain. For a 10-byte file
            // whose first read returns 6, remain is 4 and the next chunk lands at index 6.
            int read = fis.read(bytes, 0, size);
            if(read < size)
            {
                int remain = size - read;
                while(remain > 0)
                {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // Rethrows after printing, so the caller still gets the failure.
            throw e;
        }
        finally
        {
            // Runs on both the normal and the exception path, so the stream is closed either way.
            fis.close();
        }
        return bytes;
    }

}
