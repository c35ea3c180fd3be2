/*
 * Connects an IMountPublishView to a MountPublishModel that the presenter creates itself. Each
 * public request method hands the model a new anonymous Listener whose success callback passes the
 * result to one view method. The shared Listener base routes loading, error, token and network
 * callbacks to the view, so each subclass adds only onResponseSuccess. createOrder picks one of
 * three model calls from payType, and clear cancels through the model.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MountPublishModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IMountPublishView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * 装修申请: the deposit, the region and room lists, and the application sent as a normal order
 * (no deposit due) or as an Alipay / WeChat order paying the deposit.
 */
public class MountPublishPresenter implements IBasePresenter {

    /**
     * Only PAY_ALIPAY and PAY_WECHAT are compared in createOrder. PAY_NORMAL names the default,
     * but any other number also takes the normal path.
     */
    public static final int PAY_NORMAL = 0;
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;

    private IMountPublishView mView;
    private MountPublishModel mModel;

    public MountPublishPresenter(IMountPublishView view) {
        mView = view;
        // The model is created here rather than passed in, so each presenter owns exactly one
        // model and clear acts on that one.
        mModel = new MountPublishModel();
    }

    /** Reports errors to the view; a loading dialog shows while the request runs. */
    private abstract class Listener<T> implements HttpRequestListener<T> {
        @Override
        public void onPerExecute() {
            mView.showLoadingDialog();
        }

        @Override
        public void onPostExecute() {
            mView.cancelLoadingDialog();
        }

        @Override
        public void onResponseError(int errorCode, String result) {
            mView.showToast(result);
        }

        @Override
        public void onTokenError(int errorCode, String result) {
            mView.tokenError();
        }

        @Override
        public void onNetworkError() {
            mView.showNetErrorToast();
        }
    }

    public void requestPublishInfo() {
        mModel.requestPublishInfo(new Listener<Integer>() {
            @Override
            public void onResponseSuccess(int code, Integer deposit) {
                mView.requestInfoSuccess(deposit);
            }
        });
    }

    public void requestRegion() {
        mModel.requestRegion(new Listener<List<KeyValueBean>>() {
            @Override
            public void onResponseSuccess(int code, List<KeyValueBean> list) {
                mView.requestRegionSuccess(list);
            }
        });
    }

    /**
     * regionId goes to the model unchecked, so 0 or an id not taken from requestRegion is sent as
     * is.
     */
    public void requestRoom(int regionId) {
        mModel.requestRoom(regionId, new Listener<List<KeyValueBean>>() {
            @Override
            public void onResponseSuccess(int code, List<KeyValueBean> list) {
                mView.requestRoomSuccess(list);
            }
        });
    }

    /**
     * Dispatches on payType. With 1 it calls createAlipayOrder and sends the AliBean to
     * createAliOrderSuccess, and with 2 it calls createWechatOrder and sends the WxBean to
     * createWxOrderSuccess. Any other value, such as 0 or 5, calls createNormalOrder and sends the
     * String to createNormalOrderSuccess. All three calls take the same eleven form arguments in
     * the same order, so a new form field must be added to each of them.
     */
    public void createOrder(int payType, String name, int regionId, int roomId, String area, String phone, String company,
                            long startTime, long endTime, int deposit, String remark, String images) {
        if (payType == PAY_ALIPAY) {
            mModel.createAlipayOrder(name, regionId, roomId, area, phone, company, startTime, endTime, deposit, remark,
                    images, new Listener<AliBean>() {
                        @Override
                        public void onResponseSuccess(int code, AliBean bean) {
                            mView.createAliOrderSuccess(bean);
                        }
                    });
        } else if (payType == PAY_WECHAT) {
            mModel.createWechatOrder(name, regionId, roomId, area, phone, company, startTime, endTime, deposit, remark,
                    images, new Listener<WxBean>() {
                        @Override
                        public void onResponseSuccess(int code, WxBean bean) {
                            mView.createWxOrderSuccess(bean);
                        }
                    });
        } else {
            mModel.createNormalOrder(name, regionId, roomId, area, phone, company, startTime, endTime, deposit, remark,
                    images, new Listener<String>() {
                        @Override
                        public void onResponseSuccess(int code, String desc) {
                            mView.createNormalOrderSuccess(desc);
                        }
                    });
        }
    }

    @Override
    public void clear() {
        // Delegates entirely to the model's cancelRequest, since the presenter itself keeps no
        // request state to reset.
        mModel.cancelRequest();
    }
}
