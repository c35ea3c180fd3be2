/*
 * Shows a questionnaire, lets the user tick answers, and submits them. onCreate asks the presenter
 * for the questions, and initUI is the view method that receives them. initUI builds one numbered
 * block per question, with one check row per choice. Each question's AskBean keeps the current
 * selection in its mNowContent array, and the click listeners rewrite that array. submit reads
 * every bean's mNowContent, turns it into a JSON array of questionId and content pairs, and passes
 * it to the presenter. submitSuccess then moves on to the statistics screen.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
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
import com.velvolor.owner.presenter.AskPresenter;
import com.velvolor.owner.view.IAskView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskActivity extends BaseActivity<AskPresenter,IAskView> implements IAskView {
    @BindView(R.id.layout)
    LinearLayout mBaseLayout;
    @BindView(R.id.empty_img)
    ImageView mEmptyImg;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;

    /**
     * Questions received by the last initUI call; it stays null until then, so submit does nothing
     * before any data has arrived.
     */
    private List<AskBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        ButterKnife.bind(this);
        initTitleBar("问卷调查");
        // Starts loading the questionnaire; the question list comes back through initUI.
        mPresenter.requestInfo();
    }

    @Override
    protected Class<AskPresenter> getPresenterClass() {
        return AskPresenter.class;
    }

    @Override
    protected Class<IAskView> getViewClass() {
        return IAskView.class;
    }

    @Override
    public void initUI(List<AskBean>list) {
        // Data has arrived, so the empty-state image is hidden and the content layout is shown.
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);
        mList=list;
        // Clears rows from any earlier call so a second initUI does not stack duplicate questions.
        mTitleLayout.removeAllViews();
        for (int i=0;i<list.size();i++){
            final AskBean bean=list.get(i);
            final View titleView= LayoutInflater.from(this).inflate(R.layout.list_view_ask_title,null);
            TextView titleTxt= (TextView) titleView.findViewById(R.id.ask_title_txt);
            LinearLayout contentLayout=(LinearLayout)titleView.findViewById(R.id.content_layout);
            // Question numbers are 1-based: index 0 shows as "1." followed by the title.
            titleTxt.setText(i+1+".   "+bean.getTitle());
            for (int j=0;j<bean.getContent().length;j++){
                final View contentView= LayoutInflater.from(this).inflate(R.layout.list_view_ask_content,null);
                final ImageView checkImg=(ImageView)contentView.findViewById(R.id.check_img);
                TextView contentTxt=(TextView)contentView.findViewById(R.id.content_txt);
                contentTxt.setText(bean.getContent()[j]);
                // Every choice's check image is also added to the bean's image list, in choice
                // order.
                bean.getImgList().add(checkImg);
                // The first choice starts checked, and the selection is seeded with its text split
                // on "_"; every other choice starts unchecked.
                if(j==0){
                    checkImg.setImageResource(R.mipmap.icon_radio1);
                    bean.setmNowContent(bean.getContent()[j].split("_"));
                }else{
                    checkImg.setImageResource(R.mipmap.icon_radio2);
                }
                final int finalJ = j;
                checkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the selection as one string, putting "_" before each non-empty
                        // entry. For example, ["", "A", "B"] becomes "_A_B"; the empty entries
                        // that split leaves behind are skipped.
                        String finalS="";
                        for (String s : bean.getmNowContent()) {
                            if(!s.equals("")){
                                finalS+="_"+ s;
                            }
                        }
                        String[]ss=bean.getmNowContent();
                        for (String s : ss) {
                            // The tapped choice is already selected, so it is unchecked. The joined
                            // string is rebuilt without its entry and split back into the
                            // array. For example, "_A" becomes "", and that splits to [""].
                            if(s.equals(bean.getContent()[finalJ])){
                                checkImg.setImageResource(R.mipmap.icon_radio2);
                                finalS="";
                                for (String t : ss) {
                                    if(!t.equals("") && !t.equals(s)){
                                        finalS+="_"+t;
                                    }
                                }
                                bean.setmNowContent(finalS.split("_"));
                                return;
                            }
                        }
                        // The tapped choice was not selected, so it is checked and appended. For
                        // example, "_A" plus B gives "_A_B", which splits to ["", "A", "B"].
                        checkImg.setImageResource(R.mipmap.icon_radio1);
                        finalS+="_"+bean.getContent()[finalJ];
                        bean.setmNowContent(finalS.split("_"));
                    }
                });
                contentLayout.addView(contentView);
            }
            mTitleLayout.addView(titleView);
        }
    }

    @Override
    public void submitSuccess() {
        // Opens the bar chart screen and finishes this one, so Back does not return to the
        // answered form.
        Intent intent=new Intent(this,AskBarChartActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.submit_txt)
    public void submit(){
        // Without questions from initUI there is nothing to send, so the tap is ignored.
        if(mList!=null){
            try {
                JSONArray array=new JSONArray();
                for (AskBean bean : mList) {
                    JSONObject object=new JSONObject();
                    object.put("questionId",bean.getId());
                    StringBuffer sb=new StringBuffer();
                    // Empty entries are skipped. A comma is appended after each non-empty entry
                    // except the last one, so ["", "A", "B"] gives "A,B".
                    for(int i=0;i<=bean.getmNowContent().length-1;i++){
                        if(!bean.getmNowContent()[i].equals("")){
                            sb.append(bean.getmNowContent()[i]);
                            if(i!=bean.getmNowContent().length-1){
                                sb.append(",");
                            }
                        }
                    }
                    object.put("content",sb.toString());
                    array.put(object);
                }
                String s=array.toString();
                // Sends the array as one string, shaped like [{"questionId":...,"content":"..."}],
                // to the presenter.
                mPresenter.submit(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
