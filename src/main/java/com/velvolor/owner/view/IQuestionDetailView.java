/*
 * Contract receiving AskBean lists through initUI and through submitted, plus a submission success
 * signal.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AskBean;

import java.util.List;

public interface IQuestionDetailView extends IBaseView {


    void submitSuccess();

    void submitted(List<AskBean> beanRoot);

    void initUI(List<AskBean> beanRoot);
}
