/*
 * Stand-in server, questionnaires: the community's questionnaires (/app/questionnaire/*) and the
 * older single questionnaire (/aibilin/questionnaire/*). Answers are kept per user; the charts
 * count them per option.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

class QuestionApi {

    private final StubServer s;

    private QuestionApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        QuestionApi api = new QuestionApi(server);
        server.on("/app/questionnaire/list", true, api::list);
        server.on("/app/questionnaire/info", true, r -> api.questions(r, false));
        server.on("/app/questionnaire/showBarChart", true, r -> api.questions(r, true));
        server.on("/app/questionnaire/commit", true, api::commit);
        server.on("/aibilin/questionnaire/show", true, api::askShow);
        server.on("/aibilin/questionnaire/showBarChart", true, api::askBarChart);
        server.on("/aibilin/questionnaire/commit", true, api::askCommit);
    }

    /** The user's choices in this questionnaire ({questionId: [option…]}), null when not answered. */
    private static JSONObject answerOf(JSONObject questionnaire, JSONObject user) {
        JSONObject answer = StubServer.find(questionnaire.optJSONArray("answers"), "userId", user.optInt("userId"));
        return answer == null ? null : answer.optJSONObject("choices");
    }

    /** The questionnaire of the user's community with this id. */
    private JSONObject questionnaire(StubServer.Request r, String idParam) {
        JSONObject q = StubServer.find(s.data.optJSONArray("questionnaires"), "id", r.integer(idParam));
        return q != null && q.optInt("villageId") == r.user.optInt("villageId") && r.user.optInt("villageId") > 0 ? q : null;
    }

    private Object list(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("questionnaires");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.optInt("villageId") == r.user.optInt("villageId")) {
                list.put(new JSONObject().put("id", q.getInt("id")).put("name", q.getString("name"))
                        .put("img", StubServer.link(r, q.optString("img"))).put("createtime", q.optString("createtime"))
                        .put("type", answerOf(q, r.user) == null ? 0 : 1));
            }
        }
        return StubServer.ok().put("anQuestionList", list);
    }

    /** The questions as the app reads them; with counts, also the user's choices and per-option totals. */
    private static JSONArray questionList(StubServer.Request r, JSONObject q, boolean counts) throws Exception {
        JSONArray questions = q.getJSONArray("questions");
        JSONObject mine = answerOf(q, r.user);
        JSONArray answers = q.getJSONArray("answers");
        JSONArray result = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String id = question.getString("questionId");
            JSONArray options = question.getJSONArray("options");
            JSONObject item = new JSONObject().put("questionId", question.getInt("questionId"))
                    .put("title", question.getString("title")).put("status", question.optInt("status"))
                    .put("content", String.join("_", strings(options)));
            if (counts) {
                JSONArray population = new JSONArray();
                for (int j = 0; j < options.length(); j++) {
                    int number = 0;
                    for (int k = 0; k < answers.length(); k++) {
                        JSONArray chosen = answers.getJSONObject(k).getJSONObject("choices").optJSONArray(id);
                        number += chosen != null && strings(chosen).contains(options.getString(j)) ? 1 : 0;
                    }
                    population.put(new JSONObject().put("number", number));
                }
                item.put("population", population);
                JSONArray chosen = mine == null ? null : mine.optJSONArray(id);
                item.put("userchoose", chosen == null ? "" : String.join("_", strings(chosen)));
            }
            result.put(item);
        }
        return result;
    }

    private Object questions(StubServer.Request r, boolean counts) throws Exception {
        JSONObject q = questionnaire(r, "infoId");
        if (q == null) {
            return StubServer.error(2, "问卷不存在");
        }
        return StubServer.ok().put("type", answerOf(q, r.user) == null ? 0 : 1)
                .put("questionnaireList", questionList(r, q, counts));
    }

    /**
     * Records the user's answers: contentArr holds one {questionId, content} per question, content
     * being the chosen options joined by separator; one option for a single-choice question (status 0).
     */
    private static Object record(StubServer.Request r, JSONObject q, String separator) throws Exception {
        if (answerOf(q, r.user) != null) {
            return StubServer.error(2, "您已提交过问卷");
        }
        JSONArray sent;
        try {
            sent = new JSONArray(r.str("contentArr"));
        } catch (Exception e) {
            return StubServer.error(2, "参数错误");
        }
        JSONArray questions = q.getJSONArray("questions");
        JSONObject choices = new JSONObject();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            JSONObject answer = StubServer.find(sent, "questionId", question.getInt("questionId"));
            List<String> options = strings(question.getJSONArray("options"));
            List<String> chosen = answer == null || answer.optString("content").isEmpty() ? null
                    : Arrays.asList(answer.optString("content").split(separator, -1));
            if (chosen == null || !options.containsAll(chosen) || question.optInt("status") == 0 && chosen.size() != 1) {
                return StubServer.error(2, "请完整回答第" + (i + 1) + "题");
            }
            choices.put(question.getString("questionId"), new JSONArray(chosen));
        }
        q.getJSONArray("answers").put(new JSONObject().put("userId", r.user.getInt("userId")).put("choices", choices));
        return StubServer.ok();
    }

    private Object commit(StubServer.Request r) throws Exception {
        JSONObject q = questionnaire(r, "anquestionid");
        return q == null ? StubServer.error(2, "问卷不存在") : record(r, q, "_");
    }

    // The older questionnaire: one for everybody (its questions take any number of options).

    private Object askShow(StubServer.Request r) throws Exception {
        JSONObject q = s.data.getJSONObject("askQuestionnaire");
        if (answerOf(q, r.user) != null) {
            return StubServer.ok().put("type", 1);
        }
        return StubServer.ok().put("type", 0).put("questionnaireList", questionList(r, q, false));
    }

    private Object askBarChart(StubServer.Request r) throws Exception {
        return StubServer.ok().put("questionnaireList", questionList(r, s.data.getJSONObject("askQuestionnaire"), true));
    }

    private Object askCommit(StubServer.Request r) throws Exception {
        return record(r, s.data.getJSONObject("askQuestionnaire"), ",");
    }

    private static List<String> strings(JSONArray array) {
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return Arrays.asList(result);
    }
}
