/*
 * Empty class with no fields or methods.
 */
package cn.evvidor.ott.ui.detail.adapter;

public class ShowAdapter {
}
