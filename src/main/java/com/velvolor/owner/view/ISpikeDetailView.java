/*
 * Contract fed JPush IM Message objects, either as a full list or as one appended message.
 */
package com.velvolor.owner.view;

import cn.jpush.im.android.api.model.Message;

import com.velvolor.owner.base.IBaseView;

import java.util.List;

public interface ISpikeDetailView extends IBaseView {

    void setList(List<Message> list);

    void appendList(Message message);

}
