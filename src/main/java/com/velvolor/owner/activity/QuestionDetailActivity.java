/*
 * Shows one questionnaire, either as an editable form or as a read-only record of earlier answers,
 * and sends the answers back. onCreate reads the QuestionListBean extra and asks the presenter for
 * one of the two forms. The presenter answers through initUI or submitted, and both rebuild
 * mTitleLayout with one title row per AskBean and one icon row per option. While editing, each
 * AskBean holds its own selection in mNowContent and its option icons in imgList, so the click
 * handlers and submit share state through the beans in mList.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AskBean;
import com.velvolor.owner.model.bean.QuestionListBean;
import com.velvolor.owner.presenter.QuestionDetailPresenter;
import com.velvolor.owner.view.IQuestionDetailView;
import com.velvolor.owner.widget.dialog.BarChartDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends BaseActivity<QuestionDetailPresenter, IQuestionDetailView>
        implements IQuestionDetailView{

    @BindView(R.id.layout)
    LinearLayout mBaseLayout;
    @BindView(R.id.empty_img)
    ImageView mEmptyImg;
    @BindView(R.id.question_title_tv)
    TextView mQuestionTitleTv;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;


    /**
     * Questions currently on screen. initUI or submitted sets it and submit reads it, so it stays
     * null until the presenter has answered.
     */
    private List<AskBean> mList;

    /**
     * Survey chosen by the caller; its id is used both to load and to submit.
     */
    private QuestionListBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        // Binding must follow setContentView, because it looks up the annotated views in the
        // layout just set.
        ButterKnife.bind(this);
        initTitleBar("问卷调查");

        // The extras are read with get and a cast, so the caller must put a QuestionListBean under
        // the key data.
        mData = (QuestionListBean) getIntent().getExtras().get("data");
        if (mData != null) {
            if (mData.getType() == 1) {//已提交
                mPresenter.submitted(mData.getId());
            } else {
                mPresenter.requestInfo(mData.getId());
            }
            mQuestionTitleTv.setText(mData.getName());
        }
    }

    @Override
    protected Class<QuestionDetailPresenter> getPresenterClass() {
        return QuestionDetailPresenter.class;
    }

    @Override
    protected Class<IQuestionDetailView> getViewClass() {
        return IQuestionDetailView.class;
    }

    @Override
    public void initUI(final List<AskBean> list) {
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);
        mList = list;
        mTitleLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final AskBean bean = list.get(i);
            View view = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.list_view_ask_title, null);
            final TextView titleTxt= (TextView) view.findViewById(R.id.ask_title_txt);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            titleTxt.setText((i+1)+".   "+bean.getTitle());
            for (int j = 0; j < bean.getContent().length; j++) {
                View content = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.list_view_ask_content, null);
                final ImageView checkImg = (ImageView) content.findViewById(R.id.check_img);
                TextView contentTxt = (TextView) content.findViewById(R.id.content_txt);
                contentTxt.setText(bean.getContent()[j]);
                bean.getImgList().add(checkImg);
                final int finalJ = j;
                // Preselecting option 0 seeds mNowContent in the same split-array form that the
                // click handler and submit expect.
                if (j ==0) {
                    checkImg.setImageResource(R.mipmap.icon_radio1);
                    bean.setmNowContent(bean.getContent()[j].split("_"));
                } else {
                    checkImg.setImageResource(R.mipmap.icon_radio2);
                }
                checkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds mNowContent into one string, joined by underscores with a
                        // leading underscore and skipping empty entries; selected a and b give
                        // _a_b.
                        String s = "";
                        for (String m : bean.getmNowContent()) {
                            if (!m.equals("")) {
                                s += "_"+m;
                            }
                        }
                        // Clicking an option that is already selected removes it: _a_b minus a
                        // leaves _b, which is stored as the split array of an empty entry and b.
                        // If nothing would remain, the method returns with no change, so the last
                        // chosen option can't be cleared.
                        for (String m : bean.getmNowContent()) {
                            if (m.equals(bean.getContent()[finalJ])) {
                                s = (s + "_").replace("_" + m + "_", "_").replaceAll("_$", "");
                                if (!s.equals("")) {
                                    checkImg.setImageResource(R.mipmap.icon_radio2);
                                    bean.setmNowContent(s.split("_"));
                                }
                                return;
                            }
                        }
                        if (bean.getStatus() == 0) {//单选
                            if (bean.getmNowContent().length == 1 && bean.getmNowContent()[0].equals("")) {
                                checkImg.setImageResource(R.mipmap.icon_radio1);
                                s += "_"+bean.getContent()[finalJ];
                                bean.setmNowContent(s.split("_"));
                            } else if (bean.getmNowContent().length == 1 || (bean.getmNowContent().length > 1 && bean.getmNowContent()[0].equals(""))) {
                                for (ImageView imageView : bean.getImgList()) {
                                    imageView.setImageResource(R.mipmap.icon_radio2);
                                }
                                s = "";
                                bean.setmNowContent(s.split("_"));
                                checkImg.setImageResource(R.mipmap.icon_radio1);
                                s += "_" +bean.getContent()[finalJ];
                                bean.setmNowContent(s.split("_"));
                            }
                        } else {//多选
                            // Multiple choice only appends the clicked option, so clicking b after
                            // _a gives _a_b.
                            checkImg.setImageResource(R.mipmap.icon_radio1);
                            s += "_"+bean.getContent()[finalJ];
                            bean.setmNowContent(s.split("_"));
                        }
                    }
                });
                contentLayout.addView(content);
            }
            mTitleLayout.addView(view);
        }
    }

    @Override
    public void submitSuccess() {
        finish();
        initFinishActivityAnimation();
    }

    @Override
    public void submitted(final List<AskBean> list) {
        mSubmitTxt.setVisibility(View.GONE);
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);
        mList = list;
        mTitleLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final AskBean bean = list.get(i);
            View view = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.list_view_ask_title, null);
            final TextView titleTxt= (TextView) view.findViewById(R.id.ask_title_txt);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            titleTxt.setText((i+1)+".   "+bean.getTitle());
            String[] arr = bean.getUserchoose();
            for (int j = 0; j < bean.getContent().length; j++) {
                View content = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.list_view_ask_content, null);
                final ImageView checkImg = (ImageView) content.findViewById(R.id.check_img);
                final TextView contentTxt = (TextView) content.findViewById(R.id.content_txt);
                contentTxt.setText(bean.getContent()[j]);
                bean.getImgList().add(checkImg);
                // The loop stops at the first match, so an option ends checked if any entry
                // matches and unchecked otherwise. If getUserchoose is empty, the icon is never
                // set here.
                for (int k = 0; k < arr.length; k++) {
                    if (bean.getContent()[j].equals(arr[k])) {
                        checkImg.setImageResource(R.mipmap.icon_radio1);
                        break;
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_radio2);
                    }
                }
                contentLayout.addView(content);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BarChartDialog dialog = new BarChartDialog(QuestionDetailActivity.this, bean);
                    dialog.show();
                }
            });
            mTitleLayout.addView(view);
        }
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        if (mList != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (AskBean bean:mList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("questionId", bean.getId());
                    StringBuffer sb = new StringBuffer();
                    for (int i=0;i<=
                            bean.getmNowContent().length-1;i++) {
                        if (!bean.getmNowContent()[i].equals("")) {
                            sb.append(bean.getmNowContent()[i]);
                            sb.append("_");
                        }
                    }
                    jsonObject.put("content",sb.toString().substring(0,sb.toString().length()-1));;
                    jsonArray.put(jsonObject);
                }
                String s = jsonArray.toString();
                mPresenter.submit(s,mData.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
