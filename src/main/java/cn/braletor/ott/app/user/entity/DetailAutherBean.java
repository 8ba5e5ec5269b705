/*
 * Extends the detail page's class of the same simple name, which is why the parent is named in
 * full, and adds only productId, which reads 0 until set.
 */
package cn.braletor.ott.app.user.entity;

/**
 * The product check request of the pay page: the detail page's check (series and type) plus the
 * product being bought.
 */
public class DetailAutherBean extends cn.braletor.ott.app.detail.beans.DetailAutherBean {
    private int productId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
