package cn.evvidor.ott.ui.setting;

/**
 * One row of a settings list. name and value are the two display texts; hasMany chooses which
 * arrows are shown.
 */
class GeneralItem {
    String name;
    String value;
    /**
     * The values are 0, 1 and 2. The adapter ignores any other value.
     */
    int hasMany; // 0 : 有 , 1 : 单独一个下一层(item有回车键) , 2 : 无
}
