/*
 * Namespace for the question-and-answer reply types. Its nested GameInfoBean has the same simple
 * name as model.bean.GameInfoBean, so a file that uses both must qualify one of them.
 */
package com.quavizo.btgame.model.bean.innerbean.question;

/**
 * The user's questions and answers, by game.
 */
public class UserQuestionAnswerBean {

    /** A game the user played, with the number of the user's answers about it. */
    public static class GameInfoBean {
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        /**
         * answer_count is an int and reads 0 when the reply omits it.
         */
        private int answer_count;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGame_type() {
            return game_type;
        }

        public int getAnswer_count() {
            return answer_count;
        }
    }
}
