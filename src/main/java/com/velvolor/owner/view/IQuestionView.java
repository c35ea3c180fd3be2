/*
 * Contract with one callback that delivers a list of QuestionListBean items.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.QuestionListBean;

import java.util.List;

public interface IQuestionView extends IBaseView {

    void onSuccessList(List<QuestionListBean> beanRoot);
}
