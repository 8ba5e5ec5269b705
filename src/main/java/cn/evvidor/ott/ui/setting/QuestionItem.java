/*
 * Holds a question string, resId and a long timeStamp.
 */
package cn.evvidor.ott.ui.setting;

class QuestionItem {
    String question;
    int resId;
    long timeStamp;
}
