/*
 * Plain holder for a named call and its argument array, with no behaviour of its own.
 */
package cn.evvidor.ott.lib;

class Task {
    String name;
    Object[] params;
}
