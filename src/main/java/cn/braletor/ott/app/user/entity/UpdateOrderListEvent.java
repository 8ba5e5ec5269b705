/*
 * An immutable event carrying one flag, fixed at construction. It has no setter.
 */
package cn.braletor.ott.app.user.entity;

/**
 * Posted after a payment so the order and product lists reload.
 */
public class UpdateOrderListEvent {
    private boolean update;

    public UpdateOrderListEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
