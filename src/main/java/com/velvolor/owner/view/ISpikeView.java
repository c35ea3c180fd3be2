/*
 * Contract with one callback that hands the screen a list of JPush IM conversations.
 */
package com.velvolor.owner.view;

import cn.jpush.im.android.api.model.Conversation;

import com.velvolor.owner.base.IBaseView;

import java.util.List;

public interface ISpikeView extends IBaseView {
    void setList(List<Conversation> list);

}
