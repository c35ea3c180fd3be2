/*
 * Fetches one page of community posts and builds a CommunityFragmentBean from banner pictures and
 * post entries. requestList posts the page size and page number. OnResponse always creates both
 * lists, filling them from outPicList and communityList when those arrays exist, and each post
 * gets its own picture list from urlPicList. Reply code 0 yields success with the bean, 1 a token
 * error and other codes a response error. cancelRequest cancels by TAG_REQUEST_LIST.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityFragmentBean;
import com.velvolor.owner.model.bean.CommunityListBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityModel extends BaseModel {

    /**
     * This value differs from the tag of the activities list model, so each list can be cancelled
     * on its own.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_community_list";

    public void requestList(int pageSize,int pageNo,final HttpRequestListener<CommunityFragmentBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/community/show",TAG_REQUEST_LIST);
        request.setMethod(1);
        request.addParam("pageSize",pageSize);
        request.addParam("currPage",pageNo);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null){
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when "code" is missing, which lands in the success branch below.
                int code = response.optInt("code");
                String des = response.optString("description");
                if(code == 0){
                    CommunityFragmentBean fragmentBean = new CommunityFragmentBean();
                    JSONArray array = response.optJSONArray("outPicList");
                    // The list is created before the null check, so a missing outPicList gives an
                    // empty list on the bean rather than none.
                    List<AutoPicBean> picList = new ArrayList<AutoPicBean>();
                    if(array != null){
                        for(int i = 0; i < array.length(); i++){
                            JSONObject obj = array.getJSONObject(i);
                            AutoPicBean bean = new AutoPicBean();
                            bean.setImgUrl(obj.optString("thumb"));
                            bean.setWebUrl(obj.optString("url"));
                            bean.setDesc(obj.optString("picTitle"));
                            picList.add(bean);
                        }
                    }
                    fragmentBean.setPicList(picList);
                    JSONArray commArray = response.optJSONArray("communityList");
                    List<CommunityListBean> cList = new ArrayList<CommunityListBean>();
                    if(commArray != null){
                        for(int i = 0; i < commArray.length(); i++){
                            JSONObject obj = commArray.getJSONObject(i);
                            CommunityListBean bean = new CommunityListBean();
                            bean.setId(obj.optInt("id"));
                            bean.setTitle(obj.optString("title"));
                            // The server's brief feeds content and createTimeStr feeds time; the
                            // listener sees these renamed fields only.
                            bean.setContent(obj.optString("brief"));
                            bean.setTime(obj.optString("createTimeStr"));
                            
                            // Each entry's url is stored as imgUrl, and no other field of these
                            // AutoPicBeans is set. A missing urlPicList still sets an empty list
                            // on the post.
                            JSONArray picArray = obj.optJSONArray("urlPicList");
                            List<AutoPicBean> beanList = new ArrayList<AutoPicBean>();
                            if(picArray != null){
                                for(int j = 0; j < picArray.length(); j++) {
                                    JSONObject obj2 = picArray.getJSONObject(j);
                                    AutoPicBean bean2 = new AutoPicBean();
                                    bean2.setImgUrl(obj2.optString("url"));
                                    beanList.add(bean2);
                                }
                            }
                            bean.setUrlPicList(beanList);
                            bean.setUrl(obj.optString("url"));
                            bean.setAuthor(obj.optString("author"));
                            bean.setTypeId(obj.optInt("typeId"));

                            cList.add(bean);
                        }
                    }
                    fragmentBean.setListBean(cList);

                    // Both lists were just assigned as new non-null lists, so unless the bean's
                    // getters return something other than what was set, this reduces to the
                    // listener check.
                    if(listener != null && fragmentBean.getPicList() != null && fragmentBean.getListBean() != null) {
                        listener.onResponseSuccess(code,fragmentBean);
                    }
                }else if(code == 1){
                    if(listener != null){
                        listener.onTokenError(code,des);
                    }
                }else{
                    if(listener != null){
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null){
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null){
                    listener.onPostExecute();
                }
            }
        });

        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
