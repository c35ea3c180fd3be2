/*
 * Shows questionnaire results as bar charts, one per question. onCreate asks the presenter for the
 * statistics, and initUI is the view method that receives them. Up to fifteen charts are declared
 * in the layout. initUI reveals one chart per question and hands it to a BarChartManager, along
 * with that question's title, choice labels and one bar colour.
 */
package com.velvolor.owner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AskBean;
import com.velvolor.owner.presenter.AskPresenter;
import com.velvolor.owner.utils.BarChartManager;
import com.velvolor.owner.view.IAskView;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AskBarChartActivity extends BaseActivity<AskPresenter,IAskView> implements IAskView {
    @BindView(R.id.base_layout)
    LinearLayout mBaseLayout;
    @BindView(R.id.empty_img)
    ImageView mEmptyImg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_bar_chart);
        initTitleBar("问卷统计");
        // Starts loading the statistics; the per-question list comes back through initUI.
        mPresenter.requestAskBarChartInfo();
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
        BarChart mBarChart1=(BarChart)findViewById(R.id.bar_chart1);
        BarChart mBarChart2=(BarChart)findViewById(R.id.bar_chart2);
        BarChart mBarChart3=(BarChart)findViewById(R.id.bar_chart3);
        BarChart mBarChart4=(BarChart)findViewById(R.id.bar_chart4);
        BarChart mBarChart5=(BarChart)findViewById(R.id.bar_chart5);
        BarChart mBarChart6=(BarChart)findViewById(R.id.bar_chart6);
        BarChart mBarChart7=(BarChart)findViewById(R.id.bar_chart7);
        BarChart mBarChart8=(BarChart)findViewById(R.id.bar_chart8);
        BarChart mBarChart9=(BarChart)findViewById(R.id.bar_chart9);
        BarChart mBarChart10=(BarChart)findViewById(R.id.bar_chart10);
        BarChart mBarChart11=(BarChart)findViewById(R.id.bar_chart11);
        BarChart mBarChart12=(BarChart)findViewById(R.id.bar_chart12);
        BarChart mBarChart13=(BarChart)findViewById(R.id.bar_chart13);
        BarChart mBarChart14=(BarChart)findViewById(R.id.bar_chart14);
        BarChart mBarChart15=(BarChart)findViewById(R.id.bar_chart15);
        // Charts are kept in id order, so question k always goes to bar_chart(k + 1).
        ArrayList<BarChart>mBarChartList=new ArrayList<BarChart>(){{
            add(mBarChart1);
            add(mBarChart2);
            add(mBarChart3);
            add(mBarChart4);
            add(mBarChart5);
            add(mBarChart6);
            add(mBarChart7);
            add(mBarChart8);
            add(mBarChart9);
            add(mBarChart10);
            add(mBarChart11);
            add(mBarChart12);
            add(mBarChart13);
            add(mBarChart14);
            add(mBarChart15);
        }};
        // At most fifteen questions fit. A sixteenth index would make mBarChartList.get(k) throw
        // IndexOutOfBoundsException.
        for(int k=0;k<list.size();k++){
            BarChart mBarChart=mBarChartList.get(k);
            // Only charts that receive a question are made visible; the others keep their layout
            // visibility.
            mBarChart.setVisibility(View.VISIBLE);
            BarChartManager mBarChartManager=new BarChartManager(mBarChart);
            ArrayList<Float> xValues= new ArrayList<>();
            // X positions are the choice indexes; three choices give 0.0, 1.0 and 2.0.
            for(int i=0;i<list.get(k).getContent().length;i++){
                xValues.add((float) i);
            }
            List<Float> yValue= new ArrayList<>();
            int mPeopleNum=list.get(k).getmPeopleNum().size();
            for (int j=0;j<mPeopleNum;j++){
                yValue.add((float) list.get(k).getmPeopleNum().get(j));
            }
            List<Integer> colours=new ArrayList<>();
            colours.add(Color.GREEN);
            colours.add(Color.BLUE);
            colours.add(Color.RED);
            colours.add(Color.CYAN);
            int min=0;
            int max=3;
            Random random=new Random();
            // nextInt(3) yields 0 to 2, and % 4 and + 0 leave it unchanged. So only GREEN, BLUE or
            // RED is picked, and CYAN at index 3 never is.
            int num=random.nextInt(max)%(max+1)+min;
            // Each chart is drawn with the question title as its label and the choice texts as its
            // bar names.
            mBarChartManager.showBarChart(xValues,yValue,list.get(k).getTitle(),list.get(k).getContent(),colours.get(num));
            mBarChartManager.setDescription("");
        }
    }

    @Override
    public void submitSuccess() {

    }
}
