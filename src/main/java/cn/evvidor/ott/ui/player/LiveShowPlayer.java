/*
 * Empty class with no fields or methods.
 */
package cn.evvidor.ott.ui.player;

public class LiveShowPlayer {
}
