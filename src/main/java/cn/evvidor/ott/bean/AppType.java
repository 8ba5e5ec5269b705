/*
 * Three app variants; name() returns haokan, chan or gwtv exactly as written, in lower case.
 */
package cn.evvidor.ott.bean;

public enum AppType {
    haokan, chan, gwtv
}
