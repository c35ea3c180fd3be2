/*
 * Drives the questionnaire screens under Robolectric against the server data kept by ServerTest. A
 * test logs in, launches the list, opens a row into QuestionDetailActivity or AskActivity, taps
 * option check images and submits. The helpers find rows and options by layout position. They tell
 * option states apart by the resource the check icon was created from, and they read stored
 * choices and chart bar heights back. Each test asserts on both the screen and server.data, so
 * expectations depend on the questionnaires, answers and user ids that data starts with.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.velvolor.owner.activity.AskActivity;
import com.velvolor.owner.activity.AskBarChartActivity;
import com.velvolor.owner.activity.QuestionActivity;
import com.velvolor.owner.activity.QuestionDetailActivity;
import com.velvolor.owner.model.bean.QuestionListBean;
import com.velvolor.owner.widget.dialog.BarChartDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionTest extends ServerTest {

    /**
     * Returns the list only after its adapter holds exactly rows items. Rows load after launch, so
     * reading them earlier could see an empty adapter.
     */
    private static ListView awaitList(QuestionActivity activity, int rows) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** The intent the list gives for row position. */
    private static Intent openRow(QuestionActivity activity, ListView list, int position) {
        // The row view is built from the adapter at that position. Position is passed as both
        // position and id, so a listener reading either sees the same number. nextStarted then
        // yields the intent the click started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted(activity);
    }

    /** The option row j of question i of a questionnaire form. */
    private static View option(Activity activity, int i, int j) {
        // title_layout holds one child per question in order, and each question's content_layout
        // holds its options in order. For example, (0, 2) is the third option of the first
        // question.
        ViewGroup question = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_layout)).getChildAt(i);
        return ((ViewGroup) question.findViewById(R.id.content_layout)).getChildAt(j);
    }

    private static int icon(View option) {
        // Asks the shadow drawable which resource it was created from. Tests can then compare it
        // with R.mipmap.icon_radio1 or icon_radio2 instead of pixels.
        return shadowOf(((ImageView) option.findViewById(R.id.check_img)).getDrawable()).getCreatedFromResId();
    }

    private static String choices(JSONObject questionnaire, int userId) throws Exception {
        // Picks the answers entry whose userId matches, then compares its choices object as a
        // string. The assertions therefore fix both the question keys and the order of the chosen
        // values.
        return StubServer.find(questionnaire.getJSONArray("answers"), "userId", userId).getJSONObject("choices").toString();
    }

    private static float[] bars(BarChart chart) {
        // Only the first data set is read. y[i] is the height of bar i, so counts 1, 0 and 2 come
        // back as [1.0, 0.0, 2.0].
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        float[] y = new float[set.getEntryCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = set.getEntryForIndex(i).getY();
        }
        return y;
    }

    @Test
    public void listShowsTheCommunitysQuestionnairesAndOpensOne() {
        login("13800000001");
        QuestionActivity activity = launch(QuestionActivity.class);
        ListView list = awaitList(activity, 2);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the questionnaire this user has already answered, and row 0 is the one not yet
        // answered.
        assertEquals("物业服务评价", text(row, R.id.name_txt));
        assertEquals("已参与", text(row, R.id.type_txt));
        assertEquals("未参与", text(list.getAdapter().getView(0, null, list), R.id.type_txt));

        Intent detail = openRow(activity, list, 0);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's QuestionListBean under "data", and row 0 has id 1.
        assertEquals(1, ((QuestionListBean) detail.getExtras().get("data")).getId());
    }

    @Test
    public void answerAQuestionnaireOnceSingleAndMultipleChoice() throws Exception {
        login("13800000001");
        QuestionActivity list = launch(QuestionActivity.class);
        Intent open = openRow(list, awaitList(list, 2), 0);
        QuestionDetailActivity detail = launch(QuestionDetailActivity.class, open);
        await(() -> ((ViewGroup) detail.findViewById(R.id.title_layout)).getChildCount() == 2);
        assertEquals("小区环境满意度调查", text(detail.getWindow().getDecorView(), R.id.question_title_tv));

        option(detail, 0, 2).findViewById(R.id.check_img).performClick();   // single: 不满意 replaces 满意
        option(detail, 0, 2).findViewById(R.id.check_img).performClick();   // the last choice stays
        option(detail, 1, 2).findViewById(R.id.check_img).performClick();   // multiple: + 停车位
        // After the single-choice selection moved to the third option, the first option shows
        // icon_radio2.
        assertEquals(R.mipmap.icon_radio2, icon(option(detail, 0, 0)));
        click(detail, R.id.submit_txt);
        await(detail::isFinishing);
        // Stored answers are keyed by question id, and the logged-in account's answer is found
        // under userId 1.
        JSONObject questionnaire = server.data.getJSONArray("questionnaires").getJSONObject(0);
        assertEquals("{\"101\":[\"不满意\"],\"102\":[\"健身器材\",\"停车位\"]}", choices(questionnaire, 1));

        // The same open intent is reused, so the form reloads the questionnaire just answered. The
        // answers array still has 2 entries, so the refused second submit stored nothing.
        QuestionDetailActivity again = launch(QuestionDetailActivity.class, open);
        await(() -> ((ViewGroup) again.findViewById(R.id.title_layout)).getChildCount() == 2);
        click(again, R.id.submit_txt);
        awaitToast("您已提交过问卷");
        assertEquals(2, questionnaire.getJSONArray("answers").length());
    }

    @Test
    public void uncheckingAnOptionKeepsTheLongerOneItBegins() throws Exception {
        JSONObject questionnaire = server.data.getJSONArray("questionnaires").getJSONObject(0);
        // The second question's options are replaced before login and launch, so the form loads
        // two options where one name begins the other. Unchecking the shorter must remove only it,
        // and the stored choice keeps the longer one.
        questionnaire.getJSONArray("questions").getJSONObject(1).put("options", new JSONArray(Arrays.asList("游泳", "游泳池")));
        login("13800000001");
        QuestionActivity list = launch(QuestionActivity.class);
        QuestionDetailActivity detail = launch(QuestionDetailActivity.class, openRow(list, awaitList(list, 2), 0));
        await(() -> ((ViewGroup) detail.findViewById(R.id.title_layout)).getChildCount() == 2);
        option(detail, 1, 1).findViewById(R.id.check_img).performClick();   // + 游泳池
        option(detail, 1, 0).findViewById(R.id.check_img).performClick();   // - 游泳
        click(detail, R.id.submit_txt);
        await(detail::isFinishing);
        assertEquals("{\"101\":[\"满意\"],\"102\":[\"游泳池\"]}", choices(questionnaire, 1));
    }

    @Test
    public void answeredQuestionnaireShowsMyAnswersAndCounts() {
        login("13800000001");
        QuestionActivity list = launch(QuestionActivity.class);
        // Row 1 is already answered, so the form opens read-only. Submit is hidden and each
        // option's icon reflects the stored choice.
        QuestionDetailActivity detail = launch(QuestionDetailActivity.class, openRow(list, awaitList(list, 2), 1));
        awaitToast("您已评价，点击标题可查看统计数据");
        assertEquals(View.GONE, detail.findViewById(R.id.submit_txt).getVisibility());
        assertEquals(R.mipmap.icon_radio1, icon(option(detail, 1, 0)));
        assertEquals(R.mipmap.icon_radio2, icon(option(detail, 1, 1)));
        assertEquals(R.mipmap.icon_radio1, icon(option(detail, 1, 2)));

        ((ViewGroup) detail.findViewById(R.id.title_layout)).getChildAt(1).performClick();
        // Tapping a question's title row opens a BarChartDialog of how many answers picked each
        // option. X value 1 is formatted as the label of the second option.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BarChartDialog);
        BarChart chart = (BarChart) dialog.findViewById(R.id.bar_chart);
        assertEquals("[1.0, 0.0, 2.0]", Arrays.toString(bars(chart)));
        assertEquals("安保", chart.getXAxis().getValueFormatter().getFormattedValue(1f));
    }

    @Test
    public void olderQuestionnaireIsAnsweredThenShowsItsCharts() throws Exception {
        login("13800000001");
        AskActivity ask = launch(AskActivity.class);
        await(() -> ((ViewGroup) ask.findViewById(R.id.title_layout)).getChildCount() == 2);
        // Per the comment, this click leaves the first question with no choice, so submit is
        // refused. The toast numbers questions from 1, while option() counts from 0.
        option(ask, 0, 0).findViewById(R.id.check_img).performClick();     // nothing chosen
        click(ask, R.id.submit_txt);
        awaitToast("请完整回答第1题");

        option(ask, 0, 1).findViewById(R.id.check_img).performClick();     // 30-50岁
        option(ask, 1, 2).findViewById(R.id.check_img).performClick();     // 物业缴费 + 快递
        click(ask, R.id.submit_txt);
        await(ask::isFinishing);
        // This questionnaire lives under askQuestionnaire in the server data rather than in the
        // questionnaires array, with question keys 1 and 2.
        assertEquals("{\"1\":[\"30-50岁\"],\"2\":[\"物业缴费\",\"快递\"]}",
                choices(server.data.getJSONObject("askQuestionnaire"), 1));

        // A successful submit also starts AskBarChartActivity. Its second chart shows the
        // per-option counts of question 2 and is labelled with that question. The third chart
        // stays hidden.
        Intent charts = nextStarted(ask);
        assertEquals(AskBarChartActivity.class.getName(), charts.getComponent().getClassName());
        AskBarChartActivity chartActivity = launch(AskBarChartActivity.class, charts);
        BarChart second = (BarChart) chartActivity.findViewById(R.id.bar_chart2);
        await(() -> second.getVisibility() == View.VISIBLE);
        assertEquals("[1.0, 1.0, 2.0]", Arrays.toString(bars(second)));
        assertEquals("您常用哪些社区服务？", second.getData().getDataSetByIndex(0).getLabel());
        assertEquals(View.GONE, chartActivity.findViewById(R.id.bar_chart3).getVisibility());

        // Once answered, AskActivity shows a toast, finishes at once and forwards straight to the
        // chart screen.
        AskActivity again = launch(AskActivity.class);
        awaitToast("您已提交过问卷");
        assertTrue(again.isFinishing());
        assertEquals(AskBarChartActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
