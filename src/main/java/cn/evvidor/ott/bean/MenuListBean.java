/*
 * Declares an empty type with no fields and no methods.
 */
package cn.evvidor.ott.bean;

public class MenuListBean {
}
