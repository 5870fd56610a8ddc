package comment;

import com.torlenex.game.datareport.core.api.JDataManager;

import org.json.JSONObject;

import common.EventParamBuilder;

/** The game's user comment info: a JSON object's properties, or the text as "info". */
public class CommentReporter {
    public void report(String commentInfo) {
        JSONObject params;
        try {
            params = new JSONObject(commentInfo);
        } catch (Exception e) {
            params = new EventParamBuilder().put("info", commentInfo).build();
        }
        JDataManager.thinking.eventTracking("s_user_comment_info", params);
    }
}
