/*
 * Holds one ReserveBean, possibly null, set only through the constructor.
 */
package cn.braletor.ott.livebean;

public class ReserveBeanHolder {
    private ReserveBean reserveBean = null;

    public ReserveBeanHolder(ReserveBean reserveBean){
        this.reserveBean = reserveBean;
    }

    public ReserveBean getReserveBean(){
        return reserveBean;
    }

}
